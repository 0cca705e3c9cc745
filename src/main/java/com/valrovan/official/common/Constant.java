/*
 * Holds the API paths and the localized message texts. Api.getHosts passes on HostList's cached
 * hosts, and the path constants are joined to one of them. SDK_VERSION and every Message field
 * stay null until Message.init fills them from string resources in the locale that ResourcesUtil
 * sets up. Calling init again after a language change reassigns them all.
 */
package com.valrovan.official.common;

import android.content.res.Resources;

import com.valrovan.official.util.ResourcesUtil;

import java.util.List;

public class Constant {

	// SDK版本号
	public static String SDK_VERSION;

	public static final class Api {

		/**
		 * HostList reads the setting only once and caches it, so each call returns the same list.
		 */
		public static List<HostList.Host> getHosts() {
			return HostList.getHosts();
		}

		/** Paths under a host of getHosts(). */
		public static final String INIT = "/api/app/initialize";
		public static final String ACCOUNT_REG = "/api/user/register";
		public static final String EMAIL_REG = "/api/user/emailReg";
		public static final String MOBILE_REG = "/api/user/mobileReg";
		public static final String EMAIL_REGISTER = "/api/email/register";
		public static final String EMAIL_FIND_PSW = "/api/email/findPassword";
		public static final String FORGOT_PWD = "/api/user/forgotPassword";
		public static final String AUTO_LOGIN = "/api/user/autoLogin";
		public static final String GUEST_LOGIN = "/api/user/guestLogin";
		public static final String LOGIN = "/api/user/login";
		public static final String SMS_LOGIN = "/api/user/smsLogin";
		public static final String EMAIL_CODE_LOGIN = "/api/email/login";
		public static final String GOOGLE_LOGIN = "/api/google/login";
		public static final String FACEBOOK_LOGIN = "/api/facebook/login";
		public static final String NAVER_LOGIN = "/api/naver/login";
		public static final String KAKAO_LOGIN = "/api/kakao/login";
		public static final String BIND_MOBILE = "/api/user/bindMobile";
		public static final String BIND_EMAIL = "/api/user/bindEmail";
		public static final String EMAIL_SEND_CODE = "/api/email/sendCode";
		public static final String SMS_SEND_CODE = "/api/sms/sendCode";
		public static final String QUERY_IS_BIND = "/api/user/isBind";
		public static final String CERTIFICATION = "/api/user/certification";
		public static final String WEB_ORDER = "/api/pay/webOrder";
		public static final String COLLECT_ROLE = "/api/role/collect";
		public static final String RED_DOT = "/api/user/redDot";
		public static final String GAME_LOG = "/api/game/log";
	}

	public static final class Message {
		public static String LOGIN_DISABLE_TITLE;
		public static String LOGIN_DISABLE_MESSAGE;
		public static String BULLETIN;
		public static String INIT_NULL;
		public static String INIT_NOT_INIT;
		public static String LOGIN_INIT_FAIL;
		public static String PAY_DISABLE_TITLE;
		public static String PAY_DISABLE_MESSAGE;

		public static String USER_ACCOUNT_FORMAT;
		public static String USER_ACCOUNT_OVERLONG;
		public static String USER_PSW_FORMAT;
		public static String USER_PSW_INVALID;
		public static String USER_CHECK_OK;
		public static String USER_AUTHCODE_INVALID;
		public static String USER_EMAIL_NULL;
		public static String USER_EMAIL_INVALID;
		public static String USER_BAN_LOGIN2;

		public static String HTTP_UNKNOW_ERROR;
		public static String HTTP_STATUS_ERROR;
		public static String HTTP_CONNECT_ERROR;
		public static String HTTP_SERVER_ERROR;
		public static String HTTP_PARSE_ERROR;

		/**
		 * Set only by init; lookupString used before init would fail on a null reference.
		 */
		private static Resources resources;

		/** Reads the texts in the current language (call after ValroVanContext.language is set). */
		public static void init() {
			// The locale must be set before getResources, so the Resources object and every text
			// read below follow ValroVanContext.language.
			ResourcesUtil.get().setupLocale();
			resources = ResourcesUtil.get().getResources();

			// This fills the outer class's SDK_VERSION, which is therefore also null until
			// Message.init has run.
			SDK_VERSION = lookupString("ln_ovs_version");

			LOGIN_DISABLE_TITLE = lookupString("ln_ovs_login_disable_title");
			LOGIN_DISABLE_MESSAGE = lookupString("ln_ovs_login_disable_message");
			BULLETIN = lookupString("ln_ovs_bulletin");
			INIT_NULL = lookupString("ln_ovs_init_null");
			INIT_NOT_INIT = lookupString("ln_ovs_init_not_init");
			LOGIN_INIT_FAIL = lookupString("ln_ovs_login_init_fail");
			PAY_DISABLE_TITLE = lookupString("ln_ovs_py_disable_title");
			PAY_DISABLE_MESSAGE = lookupString("ln_ovs_py_disable_message");

			USER_ACCOUNT_FORMAT = lookupString("ln_ovs_user_account_format");
			USER_ACCOUNT_OVERLONG = lookupString("ln_ovs_user_account_overlong");
			USER_PSW_FORMAT = lookupString("ln_ovs_user_psw_format");
			USER_PSW_INVALID = lookupString("ln_ovs_user_psw_invalid");
			USER_CHECK_OK = lookupString("ln_ovs_user_check_ok");
			USER_AUTHCODE_INVALID = lookupString("ln_ovs_user_authcode_invalid");
			USER_EMAIL_NULL = lookupString("ln_ovs_user_email_null");
			USER_EMAIL_INVALID = lookupString("ln_ovs_user_email_invalid");
			USER_BAN_LOGIN2 = lookupString("ln_ovs_user_ban_login2");

			HTTP_UNKNOW_ERROR = lookupString("ln_ovs_http_unknow_error");
			HTTP_STATUS_ERROR = lookupString("ln_ovs_http_status_error");
			HTTP_CONNECT_ERROR = lookupString("ln_ovs_http_connect_error");
			HTTP_SERVER_ERROR = lookupString("ln_ovs_http_server_error");
			HTTP_PARSE_ERROR = lookupString("ln_ovs_http_parse_error");
		}

		private static String lookupString(String name) {
			// ResourcesUtil maps the name to a resource id, and Resources turns it into text; a
			// name without a valid id makes Resources.getString throw, leaving the later fields
			// unset.
			return resources.getString(ResourcesUtil.get().getString(name));
		}
	}
}
