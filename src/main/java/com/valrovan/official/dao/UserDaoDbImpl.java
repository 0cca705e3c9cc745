/*
 * Keeps one row per account in the table user, with account as primary key, so saving an account
 * again overwrites its row. Every read goes through query(), which maps the seven columns in
 * COLUMNS order onto a UserBean. The auto-login user is the row with the greatest last_time.
 * Access is through a process-wide singleton whose methods are synchronized on it.
 */
package com.valrovan.official.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

/** The user store in an SQLite database. */
public class UserDaoDbImpl extends SQLiteOpenHelper implements IUserDao {

	private static final String DB_NAME = "ln_ovs_user.db";
	private static final String TABLE = "user";
	private static final String[] COLUMNS = {"account", "union_uid", "login_token", "password", "type",
			"account_type", "last_time"};

	private static UserDaoDbImpl sInstance;

	public static synchronized IUserDao getInstance(Context context) {
		if (sInstance == null) {
			// Holding the application context keeps the long-lived singleton from pinning an
			// activity.
			sInstance = new UserDaoDbImpl(context.getApplicationContext());
			// Opening the database at once creates the file and runs onCreate here, rather than on
			// the first read or write.
			sInstance.getWritableDatabase();
		}
		return sInstance;
	}

	private UserDaoDbImpl(Context context) {
		// Schema version 1; onUpgrade does nothing.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, union_uid TEXT, login_token TEXT,"
				+ " password TEXT, type INTEGER, account_type INTEGER, last_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void saveOrUpdateUser(UserBean user) {
		ContentValues values = new ContentValues();
		values.put("account", user.getAccount());
		values.put("union_uid", user.getUnion_uid());
		values.put("login_token", user.getLogin_token());
		values.put("password", user.getPassword());
		values.put("type", user.getType());
		values.put("account_type", user.getAccount_type());
		values.put("last_time", user.getLast_time());
		// CONFLICT_REPLACE on the account key deletes the old row and inserts this one, so the
		// stored record becomes exactly this user, not a merge with it.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public synchronized List<UserBean> findUserInfos() {
		return query(null, null, null);
	}

	@Override
	public synchronized UserBean getUserByUserName(String account) {
		List<UserBean> users = query("account = ?", new String[]{account}, null);
		// The account is the primary key, so at most one row matches.
		return users.isEmpty() ? null : users.get(0);
	}

	@Override
	public synchronized boolean delUserByUserName(String account) {
		// delete returns the number of rows removed; above 0 means the account was stored.
		return getWritableDatabase().delete(TABLE, "account = ?", new String[]{account}) > 0;
	}

	@Override
	public synchronized UserBean getAutoLoginUser() {
		// The orderBy string carries the limit too, giving ORDER BY last_time DESC LIMIT 1. With
		// equal last_time values, which row comes back is up to SQLite.
		List<UserBean> users = query(null, null, "last_time DESC LIMIT 1");
		return users.isEmpty() ? null : users.get(0);
	}

	private List<UserBean> query(String selection, String[] args, String orderBy) {
		List<UserBean> users = new ArrayList<UserBean>();
		// The getString/getInt/getLong indexes below follow COLUMNS order, so a column added to
		// one must be added to both in the same place.
		Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				UserBean user = new UserBean();
				user.setAccount(cursor.getString(0));
				user.setUnion_uid(cursor.getString(1));
				user.setLogin_token(cursor.getString(2));
				user.setPassword(cursor.getString(3));
				user.setType(cursor.getInt(4));
				user.setAccount_type(cursor.getInt(5));
				user.setLast_time(cursor.getLong(6));
				users.add(user);
			}
		} finally {
			// In finally so the cursor is closed even if mapping a row throws.
			cursor.close();
		}
		return users;
	}
}
