package com.valrovan.official.common;

import android.content.Context;

import com.valrovan.official.util.ResourcesUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The API hosts, tried in turn. They come from the setting ln_host_url in
 * assets/channel.properties: comma-separated base URLs.
 */
public class HostList {

	public static final String SETTING_FILE = "channel.properties";
	public static final String SETTING_KEY = "ln_host_url";
	/** Read timeout in seconds (the connect timeout is twice this). */
	public static final int DEFAULT_TIMEOUT = 10;

	/**
	 * One API base URL with its own timeout and optional header value.
	 */
	public static class Host {
		public String url;
		/**
		 * In seconds; the setting's hosts all get DEFAULT_TIMEOUT.
		 */
		public int timeout;
		/** Sent as the LNHost header when not empty. */
		public String lnHost;

		public Host(String url, int timeout, String lnHost) {
			this.url = url;
			this.timeout = timeout;
			this.lnHost = lnHost;
		}
	}

	/**
	 * Built once and kept; the order of the setting is the order hosts are tried.
	 */
	private static List<Host> sHosts;

	/** The hosts of the setting, read once; empty when the setting is missing. */
	public static synchronized List<Host> getHosts() {
		if (sHosts == null) {
			List<Host> hosts = new ArrayList<Host>();
			// Example: "a, ,b," gives two hosts, "a" and "b"; blank entries and spaces are
			// dropped.
			for (String url : readSetting().split(",")) {
				if (url.trim().length() > 0) {
					// Hosts from the setting never carry an LNHost header.
					hosts.add(new Host(url.trim(), DEFAULT_TIMEOUT, null));
				}
			}
			// Assigned only when complete; with synchronized, no caller sees a half-built list.
			sHosts = hosts;
		}
		return sHosts;
	}

	private static String readSetting() {
		// Before context is set, the application found by reflection reads the assets.
		Context context = ValroVanContext.context != null ? ValroVanContext.context
				: ResourcesUtil.getApplicationByReflection();
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(SETTING_FILE);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties.getProperty(SETTING_KEY, "");
	}
}
