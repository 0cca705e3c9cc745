/*
 * Carries the reply to every login request, with code and msg from BaseResponse plus a data block.
 * That block holds the account, its token, uid and status flags, all as strings. The data fields
 * are private and have getters only, so they are filled solely from the parsed reply.
 */
package com.valrovan.official.dto;

/** Answer of every login request. */
public class LoginResponse extends BaseResponse {
	/**
	 * The snake_case names of the fields below mirror the reply's keys. Renaming one, e.g.
	 * is_bind, leaves it unfilled.
	 */
	public Data data;

	/** The logged-in account (values as the server sends them: flags "1"/"0"). */
	public static class Data {
		private String account;
		private String token;
		private String uid;
		private String passwd;
		private String is_bind;
		private String is_bind_email;
		private String is_guest;
		private String account_type;
		private String is_force_cert;
		private String force_cert_status;
		private String uc_url;
		private String show_float_type;
		private String is_reg;

		public String getAccount() {
			return account;
		}

		public String getToken() {
			return token;
		}

		public String getUid() {
			return uid;
		}

		public String getPasswd() {
			return passwd;
		}

		public String getIs_bind() {
			return is_bind;
		}

		public String getIs_bind_email() {
			return is_bind_email;
		}

		public String getIs_guest() {
			return is_guest;
		}

		public String getAccount_type() {
			return account_type;
		}

		public String getIs_force_cert() {
			return is_force_cert;
		}

		public String getForce_cert_status() {
			return force_cert_status;
		}

		public String getUc_url() {
			return uc_url;
		}

		public String getShow_float_type() {
			return show_float_type;
		}

		public String getIs_reg() {
			return is_reg;
		}
	}
}
