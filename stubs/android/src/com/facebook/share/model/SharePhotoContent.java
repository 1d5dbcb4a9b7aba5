// Stand-in for the Facebook SDK: photos to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
	private final List<SharePhoto> photos;

	private SharePhotoContent(List<SharePhoto> photos) {
		this.photos = photos;
	}

	/**
	 * Unlike the Facebook SDK, which refuses over six photos, this sets no maximum.
	 */
	@Override
	public String problem() {
		if (photos.isEmpty()) {
			return "photo content needs a photo";
		}
		for (SharePhoto photo : photos) {
			if (photo.bitmap == null) {
				return "photo has no image";
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return photos.size() + " photo(s)";
	}

	public static class Builder {
		private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

		public Builder addPhoto(SharePhoto photo) {
			if (photo != null) {
				photos.add(photo);
			}
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(new ArrayList<SharePhoto>(photos));
		}
	}
}
