/*
 * Each create method starts from request(path) and chains its own parameters onto the BaseRequest
 * that request returns. The shared fields are read from FusionSdkContext when the method runs, so
 * a request built before login, or before a server id is stored, carries whatever the context
 * holds at that moment. Numbers and flags are turned into strings before they are added. JSON
 * arguments go in as their text, and a null one becomes an empty string. The class keeps no state
 * of its own, and the caller runs the returned request, as RedBateGetDialog does through
 * OkHttpAsyncTask.
 */
package com.valrovan.sdk.oknet;

import com.valrovan.official.dto.BaseRequest;
import com.valrovan.sdk.common.Constant.Api;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.vo.GameRoleBean;

import org.json.JSONObject;

/**
 * Builds the fusion server's requests: one path each, with its parameters. Every request also
 * carries the fusion app id, version, channel, language and the current fusion user.
 */
public class NetMsgHandler {

	/**
	 * Common part of every request below; the create methods chain their put calls onto what this
	 * returns.
	 */
	private static BaseRequest request(String path) {
		return new BaseRequest(path)
				.put("app_id", FusionSdkContext.fusionAppId)
				.put("ver", FusionSdkContext.fusionVer)
				.put("channel", FusionSdkContext.channel)
				.put("lang", FusionSdkContext.language)
				.put("user_id", FusionSdkContext.curUserId)
				.put("token", FusionSdkContext.curToken);
	}

	/**
	 * The init call also sends the app key, ad version, source and game id from the context; only
	 * adverExt comes from the caller.
	 */
	public static BaseRequest createInitRequest(String adverExt) {
		return request(Api.INIT)
				.put("app_key", FusionSdkContext.fusionAppKey)
				.put("ad_ver", FusionSdkContext.fusionAdVer)
				.put("adver_ext", adverExt)
				.put("source", FusionSdkContext.source)
				.put("game_id", FusionSdkContext.gameId);
	}

	public static BaseRequest createCompatUpdateRequest() {
		return request(Api.CHECK_UPDATE_COMPAT);
	}

	/**
	 * The login exchange: the account layer's user and token for a fusion user and token.
	 */
	public static BaseRequest createLoginRequest(String userId, String userName, String loginToken, JSONObject loginParam) {
		// login_param goes as the JSON text of loginParam, or as "" when it is null.
		return request(Api.LOGIN)
				.put("user_id", userId)
				.put("user_name", userName)
				.put("login_token", loginToken)
				.put("login_param", loginParam == null ? "" : loginParam.toString());
	}

	public static BaseRequest createOrderRequest(long amount, String extension, String roleLevel, String orderId,
			String goodName, String roleId, String roleName, String serverId, String notifyUrl, String flag,
			boolean forceDefaultPlatformPay, String channelAdver) {
		// The amount goes as its decimal text, so 600 becomes "600"; the game's orderId goes as
		// cp_order_id, and forceDefaultPlatformPay becomes "1" or "0".
		return request(Api.ORDER)
				.put("amount", String.valueOf(amount))
				.put("extension", extension)
				.put("role_level", roleLevel)
				.put("cp_order_id", orderId)
				.put("good_name", goodName)
				.put("role_id", roleId)
				.put("role_name", roleName)
				.put("server_id", serverId)
				.put("notify_url", notifyUrl)
				.put("flag", flag)
				.put("force_default_pay", forceDefaultPlatformPay ? "1" : "0")
				.put("channel_adver", channelAdver);
	}

	public static BaseRequest createCollectRoleRequest(GameRoleBean role, String adverExt) {
		// role must not be null, since each field is read through its getters; power is taken from
		// getSword.
		return request(Api.COLLECT_ROLE)
				.put("type", role.getType())
				.put("role_id", role.getRoleid())
				.put("role_name", role.getRolename())
				.put("level", role.getLevel())
				.put("power", role.getSword())
				.put("vip", role.getVip())
				.put("server_id", role.getServer_id())
				.put("server_name", role.getServer_name())
				.put("role_create_time", role.getRoleCreateTime())
				.put("ext", role.getExt())
				.put("adver_ext", adverExt);
	}

	public static BaseRequest createOnlineRequest(String roleId, String serverId, String channel, long onlineTime) {
		// The channel argument goes under role_channel, apart from the common channel key;
		// onlineTime goes as text, so 120 becomes "120".
		return request(Api.ONLINE_UPLOAD)
				.put("role_id", roleId)
				.put("server_id", serverId)
				.put("role_channel", channel)
				.put("online_time", String.valueOf(onlineTime));
	}

	public static BaseRequest createVerifyQrCodeRequest(String qrcode, String gameExt, JSONObject sdkExt) {
		// sdk_ext is the JSON text of sdkExt, or "" when it is null.
		return request(Api.VERIFY_QRCODE)
				.put("qrcode", qrcode)
				.put("game_ext", gameExt)
				.put("sdk_ext", sdkExt == null ? "" : sdkExt.toString());
	}

	public static BaseRequest createRedirectUrlRequest(String url) {
		return request(Api.REDIRECT_URL).put("url", url);
	}

	public static BaseRequest createCheckReBateRequest(String rebateTk, String type, String ext) {
		return request(Api.CHECK_REBATE)
				.put("rebate_tk", rebateTk)
				.put("type", type)
				.put("ext", ext);
	}

	/** The rebate session of the current user on the current game server. */
	public static BaseRequest createRebateActRequest() {
		// server_id is whatever FusionSdkContext.serverId holds when the request is built.
		return request(Api.REBATE_ACT).put("server_id", FusionSdkContext.serverId);
	}

	/** Claims the reward of tk in the current rebate session. */
	public static BaseRequest createGetRebateRequest(String tk, String type) {
		// The session's rebate_tk comes from FusionSdkContext rather than from an argument, while
		// tk and type pick the reward.
		return request(Api.GET_REBATE)
				.put("rebate_tk", FusionSdkContext.rebate_tk)
				.put("tk", tk)
				.put("type", type);
	}

	public static BaseRequest createPicPopupRequest() {
		// Uses the same context server id as the rebate session request.
		return request(Api.PIC_POPUP).put("server_id", FusionSdkContext.serverId);
	}

	/** behavior: "1" shown, "2" its picture tapped. */
	public static BaseRequest createPicPopupBehaviorRequest(String id, String behavior) {
		return request(Api.PIC_POPUP_BEHAVIOR)
				.put("id", id)
				.put("behavior", behavior);
	}

	public static BaseRequest createRefundWarnRequest() {
		return request(Api.REFUND_WARN);
	}
}
