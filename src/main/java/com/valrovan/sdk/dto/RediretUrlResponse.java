package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the redirect request: the address to open instead of the one asked for.
 */
public class RediretUrlResponse extends BaseResponse {
	public Data data;

	/**
	 * Holds only the url, which is opened in place of the requested address.
	 */
	public static class Data {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
