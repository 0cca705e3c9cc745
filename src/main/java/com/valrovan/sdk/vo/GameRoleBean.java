package com.valrovan.sdk.vo;

/**
 * The game's current role as the game hands it to the fusion setRoleData: the account layer's
 * role fields (type "1" a new role, "3" entering a server) and the server name, role creation time
 * and ext that only the fusion layer reports.
 */
public class GameRoleBean extends com.valrovan.official.vo.GameRoleBean {

	/**
	 * These three fields are sent by createCollectRoleRequest as server_name, role_create_time and
	 * ext. Any left unset are null.
	 */
	private String server_name;
	private String roleCreateTime;
	private String ext;

	public String getServer_name() {
		return server_name;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
