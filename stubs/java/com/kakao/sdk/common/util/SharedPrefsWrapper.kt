/*
 * Stand-in for Kakao's PersistentKVStore over SharedPreferences.
 */
package com.kakao.sdk.common.util

import android.content.SharedPreferences

/**
 * Reads go straight to the preferences; puts and removes wait in one editor until commit().
 */
class SharedPrefsWrapper(private val preferences: SharedPreferences) : PersistentKVStore {
    private val editor: SharedPreferences.Editor = preferences.edit()

    override fun getString(key: String): String? = preferences.getString(key, null)

    override fun putString(key: String, value: String): PersistentKVStore {
        editor.putString(key, value)
        return this
    }

    override fun remove(key: String): PersistentKVStore {
        editor.remove(key)
        return this
    }

    override fun commit() {
        editor.commit()
    }
}
