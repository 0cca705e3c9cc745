/*
 * Stand-in for Kakao's key-value store interface: edits are kept until commit().
 */
package com.kakao.sdk.common.util

interface PersistentKVStore {
    fun getString(key: String): String?
    fun putString(key: String, value: String): PersistentKVStore
    fun remove(key: String): PersistentKVStore
    fun commit()
}
