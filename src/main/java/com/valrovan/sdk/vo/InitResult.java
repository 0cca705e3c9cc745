/*
 * Gson fills the private fields by matching their names to the keys of the JSON answer; the class
 * offers only getters. A key missing from the answer leaves the Java default: null for strings,
 * false for booleans and 0 for alive.
 */
package com.valrovan.sdk.vo;

/**
 * The fusion server's initialize answer (filled by Gson): switches, notices, protocol, tokens, and
 * the area, country code and address the server sees the request come from.
 */
public class InitResult {
	/**
	 * isMail, like is_show_yf and protocal_version, is kept as a String, so callers compare it as
	 * text.
	 */
	private String isMail;
	private String protocal_version;
	private String protocal_url;
	private boolean openLogin;
	private boolean openPay;
	private String loginNotice;
	private boolean antiAddiction;
	private int alive;
	private String accessToken;
	private String vertifyKey;
	private boolean vertify;
	private String h5Url;
	/**
	 * With Gson's default naming the key matched is isSilentLogin; its getter is getIsSilentLogin.
	 */
	private boolean isSilentLogin;
	private String is_show_yf;
	private String ip_area;
	private String ip_area_new;
	private String ipInfo;

	public String getIsMail() {
		return isMail;
	}

	public String getProtocal_version() {
		return protocal_version;
	}

	public String getProtocal_url() {
		return protocal_url;
	}

	public boolean isOpenLogin() {
		return openLogin;
	}

	public boolean isOpenPay() {
		return openPay;
	}

	public String getLoginNotice() {
		return loginNotice;
	}

	public boolean isAntiAddiction() {
		return antiAddiction;
	}

	public int getAlive() {
		return alive;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getVertifyKey() {
		return vertifyKey;
	}

	public boolean isVertify() {
		return vertify;
	}

	public String getH5Url() {
		return h5Url;
	}

	public boolean getIsSilentLogin() {
		return isSilentLogin;
	}

	public String getIs_show_yf() {
		return is_show_yf;
	}

	public String getIp_area() {
		return ip_area;
	}

	public String getIp_area_new() {
		return ip_area_new;
	}

	public String getIpInfo() {
		return ipInfo;
	}
}
