// Stand-in for Google Mobile Ads' AdRequest: an ad request (test devices are taken and not kept).
package com.google.android.gms.ads;

public class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private AdRequest() {
	}

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
