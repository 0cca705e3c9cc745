/*
 * Stores each user as a Gson JSON string keyed by its account in a private preference file.
 * findUserInfos reads every entry back as a UserBean. getAutoLoginUser scans those for the largest
 * last_time. Writes use commit, so they finish before the call returns. The singleton's methods
 * are synchronized on it.
 */
package com.valrovan.official.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.ln.Gson;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

/** The user store in SharedPreferences: one JSON record per account. */
public class UserDaoPrefImpl implements IUserDao {

	private static final String PREF_NAME = "ln_ovs_user";

	private static UserDaoPrefImpl sInstance;

	private final SharedPreferences mPreferences;
	private final Gson mGson = new Gson();

	public static synchronized IUserDao getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UserDaoPrefImpl(context.getApplicationContext());
		}
		return sInstance;
	}

	private UserDaoPrefImpl(Context context) {
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public synchronized void saveOrUpdateUser(UserBean user) {
		// Same account, same key: a second save replaces the earlier JSON in full.
		mPreferences.edit().putString(user.getAccount(), mGson.toJson(user)).commit();
	}

	@Override
	public synchronized List<UserBean> findUserInfos() {
		List<UserBean> users = new ArrayList<UserBean>();
		for (Object json : mPreferences.getAll().values()) {
			// Every value in this file is taken to be a user's JSON. The list order follows
			// getAll's map order, which is unspecified.
			users.add(mGson.fromJson(String.valueOf(json), UserBean.class));
		}
		return users;
	}

	@Override
	public synchronized UserBean getUserByUserName(String account) {
		String json = mPreferences.getString(account, null);
		return json == null ? null : mGson.fromJson(json, UserBean.class);
	}

	@Override
	public synchronized boolean delUserByUserName(String account) {
		// Checked before the removal, since remove and commit do not tell whether the key existed.
		boolean stored = mPreferences.contains(account);
		mPreferences.edit().remove(account).commit();
		return stored;
	}

	@Override
	public synchronized UserBean getAutoLoginUser() {
		UserBean last = null;
		for (UserBean user : findUserInfos()) {
			// Strict greater-than: among users with equal last_time, the first one met in getAll
			// order wins.
			if (last == null || user.getLast_time() > last.getLast_time()) {
				last = user;
			}
		}
		return last;
	}
}
