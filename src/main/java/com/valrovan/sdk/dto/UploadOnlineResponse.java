package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the online-time upload: the role's total online time and the anti-addiction state.
 */
public class UploadOnlineResponse extends BaseResponse {
	public Data data;

	/**
	 * Public fields, read directly; the times are longs, and is_allow_online and is_refund_popup
	 * are int flags.
	 */
	public static class Data {
		public long current_time;
		public long online_time;
		public long limit_time;
		public int is_allow_online;
		public String cert_msg;
		public long expire_time;
		public int type;
		public int is_refund_popup;
	}
}
