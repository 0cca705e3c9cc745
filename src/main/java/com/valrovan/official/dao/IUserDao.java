package com.valrovan.official.dao;

import com.valrovan.official.vo.UserBean;

import java.util.List;

/** The users that logged in on this device, one record per account. */
public interface IUserDao {

	/** Adds the user, or replaces the stored record of the same account. */
	void saveOrUpdateUser(UserBean user);

	/**
	 * All stored users, one per account; the order is not defined.
	 */
	List<UserBean> findUserInfos();

	/** The stored user of that account, or null. */
	UserBean getUserByUserName(String account);

	/** True when a stored user was deleted. */
	boolean delUserByUserName(String account);

	/** The user that logged in last, or null. */
	UserBean getAutoLoginUser();
}
