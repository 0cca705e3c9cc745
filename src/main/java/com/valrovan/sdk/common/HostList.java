package com.valrovan.sdk.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fusion server's hosts: the account layer's HostList (the ln_host_url setting) under the
 * fusion layer's name. One setting serves every ln_host key, so HOSTS names none and
 * Constant.Api.getHosts() answers getDefault().
 */
public class HostList extends com.valrovan.official.common.HostList {

	/**
	 * This map is empty: a lookup by key finds nothing here.
	 */
	public static final Map<String, List<Host>> HOSTS = new HashMap<String, List<Host>>();

	/**
	 * getDefault and getProtocolHost both give the same single list.
	 */
	public static List<Host> getDefault() {
		return getHosts();
	}

	public static List<Host> getProtocolHost() {
		return getHosts();
	}
}
