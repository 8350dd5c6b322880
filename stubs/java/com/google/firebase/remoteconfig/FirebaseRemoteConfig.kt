// Stand-in for firebase-config's FirebaseRemoteConfig (the library is not served at any version).
// It never fetches: every value comes from the defaults the app sets, else the static default.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    private val defaults = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** Nothing is fetched, so nothing new is activated: the task completes with false. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun getValue(key: String): FirebaseRemoteConfigValue {
        val value = defaults[key]
        return if (value != null) {
            DefaultValue(value, VALUE_SOURCE_DEFAULT)
        } else {
            DefaultValue("", VALUE_SOURCE_STATIC)
        }
    }

    private class DefaultValue(private val value: String, private val source: Int) : FirebaseRemoteConfigValue {
        override fun asString(): String = value
        override fun getSource(): Int = source
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1

        private val INSTANCE by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = INSTANCE
    }
}
