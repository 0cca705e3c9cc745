package com.valrovan.official.dto;

/** Answer of the red-dot request: is_show 1 when the user centre has news. */
public class RedDotResponse extends BaseResponse {
	public Data data;

	public static class Data {
		/**
		 * 0 when missing from the reply, which reads as nothing new.
		 */
		private int is_show;

		public int getIs_show() {
			return is_show;
		}
	}
}
