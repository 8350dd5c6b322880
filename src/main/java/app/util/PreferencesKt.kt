/*
 * Turns SharedPreferences change callbacks for one key into a Flow of Unit signals; each collector
 * registers its own listener and unregisters it when collection ends.
 */
package app.util

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun SharedPreferences.observePreference(key: String): Flow<Unit> = callbackFlow {
    val listener = OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) trySend(Unit)
    }

    registerOnSharedPreferenceChangeListener(listener)
    awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
}
