// Stand-in for the in-app billing helper's Purchase: a paid Google Play order.
package com.android.vending.billing;

public class Purchase {
	private final String orderId;
	private final String sku;
	private final String token;
	private final String developerPayload;

	Purchase(String orderId, String sku, String token, String developerPayload) {
		this.orderId = orderId;
		this.sku = sku;
		this.token = token;
		this.developerPayload = developerPayload;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
