/*
 * Builds each account-server request as a BaseRequest naming its Api path, then chains put calls
 * for its fields. Every builder starts from request(), so app_id and lang go with all of them.
 * Requests made on behalf of the logged-in user add the token from currentToken(), and initialize
 * and guest login add a device id. Most Context parameters are unused; createInitializeRequest is
 * the one builder that reads its own.
 */
package com.valrovan.official.oknet;

import android.content.Context;

import com.valrovan.official.common.Constant.Api;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.GameRoleBean;

/**
 * Builds the account server's requests: one path each, with its parameters. Every request also
 * carries the app id and the language.
 */
public class NetMsgHandler {

	/**
	 * app_id falls back to "" while ValroVanContext.appInfo is not set; lang is sent as
	 * ValroVanContext.language holds it.
	 */
	private static BaseRequest request(String path) {
		return new BaseRequest(path)
				.put("app_id", ValroVanContext.appInfo == null ? "" : ValroVanContext.appInfo.getAppId())
				.put("lang", ValroVanContext.language);
	}

	/** The token of the logged-in user, or "" before login. */
	private static String currentToken() {
		// Read each time a request is built, so the token is that of whoever is logged in at that
		// moment.
		return ValroVanContext.currentUser == null ? "" : ValroVanContext.currentUser.getLogin_token();
	}

	/**
	 * A null context falls back to the application found by ResourcesUtil, so callers without a
	 * context still get an id.
	 */
	private static String deviceId(Context context) {
		return AndroidUtil.getUniqueID(context != null ? context : ResourcesUtil.getApplicationByReflection());
	}

	/**
	 * ad_ver likewise falls back to "" while appInfo is not set.
	 */
	public static BaseRequest createInitializeRequest(Context context) {
		return request(Api.INIT)
				.put("ad_ver", ValroVanContext.appInfo == null ? "" : ValroVanContext.appInfo.getAdVer())
				.put("device_id", deviceId(context));
	}

	/**
	 * Account and password are sent as given; the Context is not used.
	 */
	public static BaseRequest createAccountRegRequest(Context context, String uname, String upsw) {
		return request(Api.ACCOUNT_REG).put("account", uname).put("password", upsw);
	}

	public static BaseRequest createEmailRegRequest(Context context, String email, String psw) {
		return request(Api.EMAIL_REG).put("email", email).put("password", psw);
	}

	public static BaseRequest createMobileRegRequest(Context context, String mobileNo, String authCode, String psw) {
		return request(Api.MOBILE_REG).put("mobile", mobileNo).put("code", authCode).put("password", psw);
	}

	public static BaseRequest createEmailRegisterRequest(Context context, String email, String code, String upass) {
		return request(Api.EMAIL_REGISTER).put("email", email).put("code", code).put("password", upass);
	}

	public static BaseRequest createEmailFindPswRequest(Context context, String email, String code, String upass) {
		return request(Api.EMAIL_FIND_PSW).put("email", email).put("code", code).put("password", upass);
	}

	public static BaseRequest createForgotPwdRequest(Context context, String phoneNo, String code, String password) {
		return request(Api.FORGOT_PWD).put("mobile", phoneNo).put("code", code).put("password", password);
	}

	/**
	 * The caller's token is sent here rather than currentToken().
	 */
	public static BaseRequest createAutoLoginRequest(String loginToken) {
		return request(Api.AUTO_LOGIN).put("token", loginToken);
	}

	/**
	 * Guest login carries the device id alone, read through ValroVanContext.context.
	 */
	public static BaseRequest createGuestLoginRequest() {
		return request(Api.GUEST_LOGIN).put("device_id", deviceId(ValroVanContext.context));
	}

	public static BaseRequest createLoginRequest(String account, String password) {
		return request(Api.LOGIN).put("account", account).put("password", password);
	}

	/**
	 * The account is sent under the key mobile.
	 */
	public static BaseRequest createSmsLoginRequest(String account, String smsCode) {
		return request(Api.SMS_LOGIN).put("mobile", account).put("code", smsCode);
	}

	public static BaseRequest createEmailCodeLoginRequest(String email, String code) {
		return request(Api.EMAIL_CODE_LOGIN).put("email", email).put("code", code);
	}

	public static BaseRequest createGoogleLoginRequest(String uid, String token) {
		return request(Api.GOOGLE_LOGIN).put("uid", uid).put("token", token);
	}

	public static BaseRequest createFaceBookLoginRequest(String token) {
		return request(Api.FACEBOOK_LOGIN).put("token", token);
	}

	/**
	 * The refresh token goes out under the key refer_token.
	 */
	public static BaseRequest createNaverLoginRequest(String token, String refreshToken) {
		return request(Api.NAVER_LOGIN).put("token", token).put("refer_token", refreshToken);
	}

	public static BaseRequest createKaKaoLoginRequest(String accessToken) {
		return request(Api.KAKAO_LOGIN).put("token", accessToken);
	}

	/**
	 * Bind requests also take the token from the caller rather than from currentUser.
	 */
	public static BaseRequest createBindPhoneNoRequest(String mobileNo, String code, String loginToken) {
		return request(Api.BIND_MOBILE).put("mobile", mobileNo).put("code", code).put("token", loginToken);
	}

	/**
	 * type is passed through untouched as a string.
	 */
	public static BaseRequest createBindEmailRequest(String email, String code, String loginToken, String type) {
		return request(Api.BIND_EMAIL).put("email", email).put("code", code).put("token", loginToken).put("type", type);
	}

	/** type: "1" login, "4" bind (any other the screens send). */
	public static BaseRequest createEmailSendCodeRequest(String email, String type) {
		return request(Api.EMAIL_SEND_CODE).put("email", email).put("type", type);
	}

	/** type: "1" login, "2" register, "3" forgotten password, "4" bind. */
	public static BaseRequest createSendSmsRequest(Context context, String phoneNo, String type) {
		// Sends mobile and type only; the Context is not used.
		return request(Api.SMS_SEND_CODE).put("mobile", phoneNo).put("type", type);
	}

	public static BaseRequest createQueryIsBindRequest(String account) {
		return request(Api.QUERY_IS_BIND).put("account", account);
	}

	/**
	 * Unlike the bind requests, the token here comes from currentToken().
	 */
	public static BaseRequest createCertificationRequest(String realname, String mobile, String idnum, String type) {
		return request(Api.CERTIFICATION).put("realname", realname).put("mobile", mobile).put("idnum", idnum)
				.put("type", type).put("token", currentToken());
	}

	/**
	 * amount is sent as its decimal string, e.g. 600 as "600"; the other order fields go out as
	 * given.
	 */
	public static BaseRequest createWebOrderRequest(String cp_order_number, String goodName, long amount,
			String server_number, String role_id, String role_name, String role_level, String extension,
			String product_id) {
		return request(Api.WEB_ORDER).put("token", currentToken()).put("cp_order_number", cp_order_number)
				.put("goods_name", goodName).put("amount", String.valueOf(amount)).put("server_number", server_number)
				.put("role_id", role_id).put("role_name", role_name).put("role_level", role_level)
				.put("extension", extension).put("product_id", product_id);
	}

	/**
	 * role must be non-null, since its getters are called directly.
	 */
	public static BaseRequest createCollectRoleRequest(GameRoleBean role) {
		return request(Api.COLLECT_ROLE).put("token", currentToken()).put("roleid", role.getRoleid())
				.put("rolename", role.getRolename()).put("level", role.getLevel()).put("server_id", role.getServer_id())
				.put("vip", role.getVip()).put("balance", role.getBalance()).put("partyname", role.getPartyname())
				.put("channel", role.getChannel()).put("mount", role.getMount()).put("sex", role.getSex())
				.put("sword", role.getSword()).put("type", role.getType());
	}

	/** Whether the logged-in user's user centre has news. */
	public static BaseRequest createRedDotRequest() {
		return request(Api.RED_DOT).put("token", currentToken());
	}

	/**
	 * type is sent as its decimal string, e.g. 2 as "2"; this request carries no token.
	 */
	public static BaseRequest createReportGameLogRequest(int type, String msg) {
		return request(Api.GAME_LOG).put("type", String.valueOf(type)).put("msg", msg);
	}
}
