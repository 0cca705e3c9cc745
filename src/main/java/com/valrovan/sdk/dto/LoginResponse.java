package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the fusion login exchange: the fusion user, its token, and whether the account logged
 * in for the first time.
 */
public class LoginResponse extends BaseResponse {
	/**
	 * Null when the answer carries no data, so check it before reading the fields.
	 */
	public Data data;

	public static class Data {
		private String user_id;
		private String token;
		/**
		 * An int flag from the server, not a boolean.
		 */
		private int is_new_user;

		public String getUser_id() {
			return user_id;
		}

		public String getToken() {
			return token;
		}

		public int getIs_new_user() {
			return is_new_user;
		}
	}
}
