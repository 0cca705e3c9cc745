package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

import java.util.List;

/**
 * Answer of the rebate check: whether rewards of the asked type are ready (is_finish "1"), and
 * those rewards.
 */
public class CheckReBateResponse extends BaseResponse {
	public Data data;

	public static class Data {
		private String code;
		/**
		 * is_finish is a String, so compare it with "1" using equals, not ==.
		 */
		private String is_finish;
		/**
		 * Check this for null before iterating: the class itself never fills it.
		 */
		private List<RedContent> content;
		private String type;

		public String getCode() {
			return code;
		}

		public String getIs_finish() {
			return is_finish;
		}

		public List<RedContent> getContent() {
			return content;
		}

		public String getType() {
			return type;
		}
	}

	public static class RedContent {
		private String id;
		private String desc;
		private String tk;

		public String getId() {
			return id;
		}

		public String getDesc() {
			return desc;
		}

		public String getTk() {
			return tk;
		}
	}
}
