// Stand-in for React Native's JavaOnlyMap (the real react-android AAR can't load on this JVM host): a
// map backed by a real map, as JavaScript hands it over (numbers may come as Double).
package com.facebook.react.bridge

class JavaOnlyMap(private val values: MutableMap<String, Any?> = LinkedHashMap()) : WritableMap {
  override fun hasKey(name: String): Boolean = values.containsKey(name)

  override fun getInt(name: String): Int = (values[name] as Number).toInt()

  override fun getString(name: String): String? = values[name] as String?

  override fun getBoolean(name: String): Boolean = values[name] as Boolean

  override fun putInt(key: String, value: Int) {
    values[key] = value
  }

  override fun putString(key: String, value: String?) {
    values[key] = value
  }

  companion object {
    /** A map of the given keys and values, in pairs. */
    @JvmStatic
    fun of(vararg keysAndValues: Any?): JavaOnlyMap {
      val values = LinkedHashMap<String, Any?>()
      for (i in keysAndValues.indices step 2) {
        values[keysAndValues[i] as String] = keysAndValues[i + 1]
      }
      return JavaOnlyMap(values)
    }
  }
}
