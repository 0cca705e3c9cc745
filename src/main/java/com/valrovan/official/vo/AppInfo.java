/*
 * Plain holder of the game's init values, written through setters and read back through getters.
 * source_language has only a getter, so this class offers no way to set it. Every field but
 * clound_game starts as null.
 */
package com.valrovan.official.vo;

/** What the game tells the official SDK at init. */
public class AppInfo {
	private String appId;
	private String appSeceret;
	private String adVer;
	private String host;
	private String language;
	private String source_language;
	/**
	 * Starts as "0", so getClound_game gives "0" and not null when setClound_game is never called.
	 */
	private String clound_game = "0";

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSeceret() {
		return appSeceret;
	}

	public void setAppSeceret(String appSeceret) {
		this.appSeceret = appSeceret;
	}

	public String getAdVer() {
		return adVer;
	}

	public void setAdVer(String adVer) {
		this.adVer = adVer;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getSource_language() {
		return source_language;
	}

	public String getClound_game() {
		return clound_game;
	}

	public void setClound_game(String clound_game) {
		this.clound_game = clound_game;
	}
}
