// Stand-in for the Facebook SDK: a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
	private final Uri contentUrl;

	private ShareLinkContent(Uri contentUrl) {
		this.contentUrl = contentUrl;
	}

	@Override
	public String problem() {
		return contentUrl == null || contentUrl.getScheme() == null ? "link content needs a URL: " + contentUrl : null;
	}

	@Override
	public String toString() {
		return "link " + contentUrl;
	}

	public static class Builder {
		private Uri contentUrl;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(contentUrl);
		}
	}
}
