package com.valrovan.official.dto;

/** Answer of the initialize request; its data becomes ValroVanContext.initResultBean. */
public class InitializeResponse extends BaseResponse {
	/**
	 * Null when the reply has no data field.
	 */
	public Data data;

	/** The switches and texts the server sets for this app. */
	public static class Data {
		public String skin;
		public boolean faceBookOnline;
		public boolean googleOnline;
		public String login_notice;
		public boolean is_login;
		public boolean is_pay;
		public String pay_notice;
		public int login_sec;
		public boolean is_autologin;
		public boolean isGuest;
		public boolean isAntiAddiction;
		public String protocalUrl;
		public String protocalVersion;
		public String fusion_login_notice;
	}
}
