package com.valrovan.official.common;

import android.content.Context;

import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.UserBean;

/**
 * Global state of the official SDK, shared through static fields.
 */
public class ValroVanContext {
	/**
	 * HostList reads its assets through this, or through the application when it is null.
	 */
	public static Context context;
	public static Context applicationContext;
	public static String language;

	public static AppInfo appInfo;
	public static String host;
	public static String source_language;
	/** "2" is a cloud game package. */
	public static String clound_game = "0";
	public static String is_mail = "0";
	public static String is_show_yf = "0";

	/** 0 not started, 1 running, 2 succeeded, 3 failed. */
	public static int initStatus = 0;
	/** The initialize answer's switches; empty until init succeeds. */
	public static InitializeResponse.Data initResultBean = new InitializeResponse.Data();

	public static boolean isLogin;
	public static UserBean currentUser;
	public static CertResult certResult;
	public static String floatUrl;
	public static String isFullOpen;
	public static String is_bind_email;
	public static int is_reg;
	public static int account_type;

	/**
	 * Only status 2 counts; a running init (1) is not a success.
	 */
	public static boolean isInitSucc() {
		return initStatus == 2;
	}
}
