package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the refund warning request: the warning text and an optional page about it.
 */
public class RefundWarnResponse extends BaseResponse {
	public Data data;

	public static class Data {
		/**
		 * A null or empty url hides the dialog's jump button; content is always set.
		 */
		private String content;
		private String url;

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}
	}
}
