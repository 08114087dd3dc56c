// Stand-in for com.tencent.mmkv.MMKV (not served here): a key-value store kept in memory and
// written through to a properties file under <filesDir>/mmkv, one file per store ID. Each value
// keeps its type (String, Int, Long, Double, Float, Boolean), and a decode of another type gives
// the default.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {

    private var values: MutableMap<String, Any>? = null

    private fun map(): MutableMap<String, Any> {
        values?.let { return it }
        val loaded = LinkedHashMap<String, Any>()
        if (file.exists()) {
            val props = Properties()
            file.inputStream().use { props.load(it) }
            for (key in props.stringPropertyNames()) {
                val raw = props.getProperty(key)
                val text = raw.substring(2)
                loaded[key] = when (raw[0]) {
                    'I' -> text.toInt()
                    'J' -> text.toLong()
                    'D' -> text.toDouble()
                    'F' -> text.toFloat()
                    'Z' -> text.toBoolean()
                    else -> text
                }
            }
        }
        values = loaded
        return loaded
    }

    private fun save() {
        val props = Properties()
        for ((key, value) in map()) {
            val tag = when (value) {
                is Int -> 'I'
                is Long -> 'J'
                is Double -> 'D'
                is Float -> 'F'
                is Boolean -> 'Z'
                else -> 'S'
            }
            props.setProperty(key, "$tag:$value")
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { props.store(it, null) }
    }

    private fun put(key: String, value: Any?): Boolean {
        if (value == null) map().remove(key) else map()[key] = value
        save()
        return true
    }

    private inline fun <reified T> get(key: String, default: T): T = map()[key] as? T ?: default

    fun encode(key: String, value: String?): Boolean = put(key, value)
    fun encode(key: String, value: Int): Boolean = put(key, value)
    fun encode(key: String, value: Long): Boolean = put(key, value)
    fun encode(key: String, value: Double): Boolean = put(key, value)
    fun encode(key: String, value: Float): Boolean = put(key, value)
    fun encode(key: String, value: Boolean): Boolean = put(key, value)

    fun decodeString(key: String, defaultValue: String?): String? = map()[key] as? String ?: defaultValue
    fun decodeInt(key: String, defaultValue: Int): Int = get(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long): Long = get(key, defaultValue)
    fun decodeDouble(key: String, defaultValue: Double): Double = get(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float): Float = get(key, defaultValue)
    fun decodeBool(key: String, defaultValue: Boolean): Boolean = get(key, defaultValue)

    fun removeValueForKey(key: String) {
        put(key, null)
    }

    fun removeValuesForKeys(keys: Array<out String>) {
        for (key in keys) map().remove(key)
        save()
    }

    fun contains(key: String): Boolean = map().containsKey(key)

    /** A copy of every entry, with values in their stored types. */
    val all: MutableMap<String, *>
        get() = LinkedHashMap(map())

    /** Drops the in-memory copy; the next access reads the file again. */
    fun clearMemoryCache() {
        values = null
    }

    companion object {
        const val SINGLE_PROCESS_MODE = 1
        const val MULTI_PROCESS_MODE = 2

        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        /** Sets the folder the stores live in and returns its path. */
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            dir.mkdirs()
            rootDir = dir
            return dir.absolutePath
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int): MMKV = synchronized(instances) {
            val dir = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            val file = File(dir, mmapID)
            instances.getOrPut(file.absolutePath) { MMKV(file) }
        }
    }
}
