/*
 * Stores the app's simple settings in an MMKV store with ID "pet", opened in multi-process mode.
 * putSp and getSp pick the typed MMKV call from the runtime type of the value or default, so
 * callers use one put and one get for every supported type. Search history is kept as one
 * comma-joined string under "searchHistory". It is newest first and capped at eight entries, and
 * every history method reads or rewrites that single key.
 */
package com.quanono.yook.utils

import com.tencent.mmkv.MMKV

object SpHelper {
    private val sp = MMKV.mmkvWithID("pet", MMKV.MULTI_PROCESS_MODE)

    fun getAll(): MutableMap<String, *> {
        return sp.all
    }

    /**
     * Only String, Int, Long, Double, Float and Boolean are written; a value of any other type
     * matches no branch and nothing is stored.
     */
    fun putSp(key: String, anything: Any) {
        when (anything) {
            is String -> sp.encode(key, anything)
            is Int -> sp.encode(key, anything)
            is Long -> sp.encode(key, anything)
            is Double -> sp.encode(key, anything)
            is Float -> sp.encode(key, anything)
            is Boolean -> sp.encode(key, anything)
        }
    }

    /**
     * The default's type decides how the stored bytes are decoded, so it must match the type used
     * in putSp for that key. For any other default type, a stored string or null comes back.
     */
    fun getSp(key: String, defaultObject: Any): Any? {
        return when (defaultObject) {
            is String -> sp.decodeString(key, defaultObject)
            is Int -> sp.decodeInt(key, defaultObject)
            is Long -> sp.decodeLong(key, defaultObject)
            is Double -> sp.decodeDouble(key, defaultObject)
            is Float -> sp.decodeFloat(key, defaultObject)
            is Boolean -> sp.decodeBool(key, defaultObject)
            else -> {
                sp.decodeString(key, null)
            }
        }
    }

    fun remove(key: String) {
        sp.removeValueForKey(key)
    }

    fun remove(vararg keys: String) {
        sp.removeValuesForKeys(keys)
    }

    fun clear() {
        // 清空内存缓存
        sp.clearMemoryCache()
    }

    fun contain(key: String): Boolean {
        return sp.contains(key)
    }

    /************搜索历史***************************************************/
    fun getSearchHistory(): ArrayList<String> {
        // An empty stored value splits into one empty element, so that case is turned into an
        // empty list below.
        val strArray = getSp("searchHistory", "").toString().split(",")
        val arrayList = ArrayList(strArray)
        if (arrayList.size == 1 && arrayList[0] == "") {
            arrayList.clear()
        }
        return arrayList
    }

    private fun setSearchHistory(list: List<String>) {
        putSp("searchHistory", list.joinToString(","))
    }

    fun setSearchHistory(history: String) {
        if (history.isNotEmpty())
            getSearchHistory().let {
                if (it.contains(history)) {
                    it.remove(history)
                }
                // Removing an existing copy first moves a repeated search to the front instead of
                // duplicating it.
                it.add(0, history)
                // The list holds at most eight entries before the add, so it can reach only nine;
                // dropping index 8 removes the oldest. For example, eight entries plus a new term
                // keep the new term and the seven newest old ones.
                if (it.size > 8) {
                    it.removeAt(8)
                }
                setSearchHistory(it)
            }
    }

    fun removeSearchHistory() {
        putSp("searchHistory", "")
    }
}
