/*
 * Mutable record of one user: identity (account, union_uid, login_token), credentials (password,
 * sms_code), login kind, and flags. sms_code has only a getter, and bind, bindEmail, guest and
 * emailBind have only setters, so this class never reads those four flags back. type and
 * account_type start at 0, which is none of the listed login kinds, and last_time starts at 0.
 */
package com.valrovan.official.vo;

/**
 * A logged-in or stored user. type is the login kind (11 account, 12 guest, 13 SMS, 4 third party,
 * 5 email code); account_type is the server's account kind.
 */
public class UserBean {
	private String account;
	private String union_uid;
	private String login_token;
	private String password;
	private String sms_code;
	/**
	 * Compared as a plain int: 11 and 12 are different kinds, and an unset bean gives 0.
	 */
	private int type;
	private int account_type;
	private long last_time;
	private boolean bind;
	private boolean bindEmail;
	private boolean guest;
	private boolean emailBind;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUnion_uid() {
		return union_uid;
	}

	public void setUnion_uid(String union_uid) {
		this.union_uid = union_uid;
	}

	public String getLogin_token() {
		return login_token;
	}

	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSms_code() {
		return sms_code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAccount_type() {
		return account_type;
	}

	public void setAccount_type(int account_type) {
		this.account_type = account_type;
	}

	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	/**
	 * bindEmail and emailBind are two separate fields; setting one leaves the other unchanged.
	 */
	public void setBindEmail(boolean bindEmail) {
		this.bindEmail = bindEmail;
	}

	public void setGuest(boolean guest) {
		this.guest = guest;
	}

	public void setEmailBind(boolean emailBind) {
		this.emailBind = emailBind;
	}
}
