package com.valrovan.sdk.dto;

import com.google.gson.ln.JsonObject;
import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the order request: the order as the server made it (order_id, check_pay, gold, ext,
 * config.sku ...), kept as JSON for the platform that pays it.
 */
public class OrderResponse extends BaseResponse {
	/**
	 * Kept as raw JSON so every field the server sends passes to the paying platform.
	 */
	private JsonObject data;

	public JsonObject getData() {
		return data;
	}
}
