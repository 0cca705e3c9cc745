package com.valrovan.official.dto;

/** Answer of the web order request. */
public class WebOrderResponse extends BaseResponse {
	/**
	 * Null when the reply has no data; url and hackjs may each be null too.
	 */
	public Data data;

	/** The pay page to open and the script it runs. */
	public static class Data {
		private String url;
		private String hackjs;

		public String getUrl() {
			return url;
		}

		public String getHackjs() {
			return hackjs;
		}
	}
}
