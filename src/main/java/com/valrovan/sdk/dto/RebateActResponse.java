package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the rebate session request: the session tk and the rebate page.
 */
public class RebateActResponse extends BaseResponse {
	public Data data;

	public static class Data {
		/**
		 * Stored as FusionSdkContext.rebate_tk; url is the page the rebate float opens.
		 */
		private String rebate_tk;
		private String url;

		public String getRebate_tk() {
			return rebate_tk;
		}

		public String getUrl() {
			return url;
		}
	}
}
