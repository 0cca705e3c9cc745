/*
 * Groups SDK-wide constants into nested classes. Api holds server endpoint paths and returns host
 * lists, chosen for general calls by FusionSdkContext.host. Message holds user-facing texts, and
 * Persistence holds names for stored data. The Message fields and the outer SDK_VERSION start as
 * null and are filled only when Message.init reads them from the app's string resources. Any code
 * that shows these texts therefore depends on init having run first.
 */
package com.valrovan.sdk.common;

import android.content.res.Resources;

import com.valrovan.sdk.util.ResourcesUtil;

import java.util.List;

public class Constant {

	/**
	 * Public and non-final, so any code can switch it at runtime; it starts as true.
	 */
	public static boolean DEBUG = true;
	// 是否为debug版本

	public static String SDK_VERSION;
	// SDK版本号

	public static final class Api {

		/**
		 * Returns the host list registered under FusionSdkContext.host; when that value is not a
		 * key in HostList.HOSTS, the default list from HostList.getDefault is returned instead.
		 */
		public static List<HostList.Host> getHosts(){
			if(HostList.HOSTS.containsKey(FusionSdkContext.host)){
				return HostList.HOSTS.get(FusionSdkContext.host);
			} else {
				return HostList.getDefault();
			}
		}

		/**
		 * Protocol hosts ignore FusionSdkContext.host and always come from
		 * HostList.getProtocolHost.
		 */
		public static List<HostList.Host> getProtocolHosts(){
			return HostList.getProtocolHost();
		}

		/**
		 * Every endpoint below is a path that starts with a slash and carries no scheme or host.
		 */
		public static final String PIC_POPUP_BEHAVIOR ="/sdk/popup/recordBehavior"; //图片点击率数据上报

		public static final String PIC_POPUP ="/sdk/popup/sdkPushPopup"; //是否有首页图片弹框

		public static final String REBATE_ACT ="/sdk/app/getRebateActV2"; //返利礼包会话

		public static final String REDIRECT_URL ="/sdk/user/redirect";

		public static final String GET_REBATE ="/sdk/app/getRebateV2"; //领取返利礼包

		public static final String REPORT_BUG ="/sdk/report/bug"; //上报错误异常

		public static final String SAVE_FIRE_TOKEN ="/sdk/push/recordPushLog"; //上报推送

		public static final String COLLECT_ROLE ="/sdk/role/collect"; //游戏数据收集

		public final static String INIT = "/sdk/app/initialize";
		public final static String CHECK_UPDATE = "/sdk/check/update";
		public final static String CHECK_UPDATE_COMPAT = "/sdk/check/compatupdate";  //兼容版下载
		public final static String CHECK_UPDATE_DIFF = "/sdk/check/diff";
		public final static String LOGIN = "/sdk/user/login";
		public final static String CHECK_LOGIN = "/sdk/user/check";
		public final static String ORDER = "/sdk/pay/request";
		public final static String CHECK_PAY = "/sdk/pay/check";
		public final static String ONLINE_UPLOAD = "/sdk/user/online";
		/**
		 * This is the only path here under /pc rather than /sdk.
		 */
		public final static String VERIFY_QRCODE = "/pc/user/checkQrcode";
		public final static String YSDK_PAY_NOTIFY = "/sdk/ysdk/notify";
		public final static String GOOGLE_PAY_CONSUME = "/sdk/google/notify";

		public final static String ONESTORE_PAY_NOTIFY = "/sdk/onestore/notify";

		public final static String SX_PAY_SUCCESS = "/sdk/Samsung/notify"; // Samsung 支付
		public final static String SX_OVERSEA_CONSUME = "/sdk/Samsung/repair";

		public final static String REFUND_WARN = "/sdk/popup/refundWarnPopup"; // 退款警告

		public final static String ACTIVATE = "/sdk/app/logo";

		public final static String CHECK_REBATE = "/sdk/app/checkRebateFinish"; // 礼包领取的判断

		public final static String GOOGLE_PAY_LOG= "/sdk/android/sdkLog"; // Google订单错误日志记录
	}

	/**
	 * All fields stay null until init runs; reading one earlier gives null, not a fallback text.
	 */
	public static final class Message {
		public static String DEFAULT_APPNAME;

		public static  String FORCE_UPDATE;
		
		public static String GLOBAL_NOTICE;
		
		public static String INIT_NO_APPID;
		public static String INIT_NO_APPID_TIPS;
		public static String INIT_NO_APPSECRET;
		public static String INIT_NO_APPSECRET_TIPS;
		public static String INIT_NO_AD;
		public static String INIT_NO_AD_TIPS;
		public static String INIT_NO_ADVERSION;
		public static String INIT_NO_ADVERSION_TIPS;
		
		public static String NOT_INIT;
		public static String ORDER_FAIL;
		
		public static String NO_PAYMENT;
		
		public static String PLATFORM_INIT_FAIL;
		public static String PLATFORM_LOGIN_FAIL;
		public static String PLATFORM_PAY_FAIL;
		
		public static String UPDATE_CHECK_FAIL;
		public static String UPDATE_VERIFY_FAIL;
		public static String UPDATE_PATCHING;
		public static String UPDATE_PATCH_FAIL;
		
		public static  String PAY_REQUEST_FAIL;
		public static  String AUTO_LOGIN_FAIL;
		
		public static String HTTP_ERROR;
		public static String HTTP_PARSE_ERROR;
		public static String HTTP_CANCEL;
		public static String HTTP_JSON_ERROR;
		public static String HTTP_UNKNOW_ERROR;
		public static String HTTP_DOWNLOAD_ERROR;
		public static String HTTP_STATUS_ERROR;
		public static String HTTP_CONNECT_ERROR;
		public static String HTTP_SERVER_ERROR;
		public static String HTTP_TIPS_TITLE;
		public static String HTTP_TIPS_MESSAGE;
		public static String HTTP_TIPS_RETRY;
		public static String HTTP_TIPS_CANCEL;
		
		public static String MCRYPT_NULL_ERROR;
		public static String MCRYPT_ENCRYPT_ERROR;
		public static String MCRYPT_DECRYPT_ERROR;
		/**
		 * Set only by init and read by lookupString, so lookupString works only after init has
		 * assigned it.
		 */
		private static Resources resources;

		/**
		 * Most resource names are ln_fusion_ plus the field name in lower case; for example,
		 * HTTP_TIPS_RETRY reads ln_fusion_http_tips_retry. SDK_VERSION is the exception and reads
		 * ln_fusion_version. Fields are filled in the order written, so if one lookup throws,
		 * every field after it keeps its previous value.
		 */
		public static void init() {
			resources = ResourcesUtil.get().getResources();

			// Fills the outer class's SDK_VERSION, so Constant.SDK_VERSION is also null until
			// Message.init has run.
			SDK_VERSION = lookupString("ln_fusion_version");

			ORDER_FAIL = lookupString("ln_fusion_order_fail");
			NOT_INIT = lookupString("ln_fusion_not_init");

			PLATFORM_INIT_FAIL = lookupString("ln_fusion_platform_init_fail");
			PLATFORM_LOGIN_FAIL = lookupString("ln_fusion_platform_login_fail");
			PLATFORM_PAY_FAIL = lookupString("ln_fusion_platform_pay_fail");
			DEFAULT_APPNAME = lookupString("ln_fusion_default_appname");
			UPDATE_CHECK_FAIL=  lookupString("ln_fusion_update_check_fail");
			UPDATE_VERIFY_FAIL  = lookupString("ln_fusion_update_verify_fail");
			UPDATE_PATCHING = lookupString("ln_fusion_update_patching");
			UPDATE_PATCH_FAIL = lookupString("ln_fusion_update_patch_fail");
			INIT_NO_APPSECRET = lookupString("ln_fusion_init_no_appsecret");
			INIT_NO_APPSECRET_TIPS = lookupString("ln_fusion_init_no_appsecret_tips");
			INIT_NO_APPID = lookupString("ln_fusion_init_no_appid");
			INIT_NO_APPID_TIPS = lookupString("ln_fusion_init_no_appid_tips");
			INIT_NO_AD = lookupString("ln_fusion_init_no_ad");
			INIT_NO_AD_TIPS = lookupString("ln_fusion_init_no_ad_tips");
			INIT_NO_ADVERSION = lookupString("ln_fusion_init_no_adversion");
			INIT_NO_ADVERSION_TIPS = lookupString("ln_fusion_init_no_adversion_tips");
			FORCE_UPDATE = lookupString("ln_fusion_force_update");
			GLOBAL_NOTICE = lookupString("ln_fusion_global_notice");
			PAY_REQUEST_FAIL = lookupString("ln_fusion_pay_request_fail");
			AUTO_LOGIN_FAIL = lookupString("ln_fusion_auto_login_fail");
			NO_PAYMENT	= lookupString("ln_fusion_no_payment");
			
			HTTP_ERROR = lookupString("ln_fusion_http_error");
			HTTP_PARSE_ERROR = lookupString("ln_fusion_http_parse_error");
			HTTP_CANCEL = lookupString("ln_fusion_http_cancel");
			HTTP_JSON_ERROR = lookupString("ln_fusion_http_json_error");
			HTTP_UNKNOW_ERROR = lookupString("ln_fusion_http_unknow_error");
			HTTP_DOWNLOAD_ERROR = lookupString("ln_fusion_http_download_error");
			HTTP_STATUS_ERROR = lookupString("ln_fusion_http_status_error");
			HTTP_CONNECT_ERROR = lookupString("ln_fusion_http_connect_error");
			HTTP_SERVER_ERROR = lookupString("ln_fusion_http_server_error");
			HTTP_TIPS_TITLE = lookupString("ln_fusion_http_tips_title");
			HTTP_TIPS_MESSAGE = lookupString("ln_fusion_http_tips_message");
			HTTP_TIPS_RETRY = lookupString("ln_fusion_http_tips_retry");
			HTTP_TIPS_CANCEL = lookupString("ln_fusion_http_tips_cancel");
			
			MCRYPT_NULL_ERROR = lookupString("ln_fusion_mcrypt_null_error");
			MCRYPT_ENCRYPT_ERROR = lookupString("ln_fusion_mcrypt_encrypt_error");
			MCRYPT_DECRYPT_ERROR = lookupString("ln_fusion_mcrypt_decrypt_error");
		}

		/**
		 * Works in two steps: the name is turned into a resource id through
		 * ResourcesUtil.get().getString, then the text is read from the cached resources.
		 * Resources.getString throws Resources.NotFoundException when the id matches no string.
		 */
		private static String lookupString(String name) {
			return resources.getString(ResourcesUtil.get().getString(name));
		}
	}
	
	/**
	 * Several entries come in pairs of a container name and a key name, such as
	 * PREFERENCE_ERROR_FILE and PREFERENCE_ERROR_KEY; the two values differ, so one cannot stand
	 * in for the other.
	 */
	public static final class Persistence{
		public static final String PROTOCOL = "protocol";
		
		public static final String DATA_BASE = "valrovan.db";

		public static final String CACHE_FOLDER = "valrovan";
		
		public static final String DATA_PREFERENCE_DEVICE_ID = "deviceId";
		public static final String DATA_PREFERENCE_DEVICE_ID_KEY = "fusion_ln_uuid";

		public static final String IS_FIRST_OPEN = "is_first_open";
		public static final String IS_FIRST_OPEN_KEY = "is_first_open_key";

		public static final String PREFERENCE_ERROR_FILE = "fusion_error_log";
		public static final String PREFERENCE_ERROR_KEY = "fusion_error_msg";

		public static final String PREFERENCE_TIME_RECORD_FILE = "time_record";
	}
}
