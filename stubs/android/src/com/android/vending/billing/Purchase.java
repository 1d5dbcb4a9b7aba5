// Stand-in for the in-app billing helper's Purchase: a paid Google Play order.
package com.android.vending.billing;

public class Purchase {
	private final String orderId;
	private final String sku;
	private final String token;

	public Purchase(String orderId, String sku, String token) {
		this.orderId = orderId;
		this.sku = sku;
		this.token = token;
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
}
