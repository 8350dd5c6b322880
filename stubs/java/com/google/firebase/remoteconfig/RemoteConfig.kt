// Stand-in for firebase-config's Kotlin extensions (the library is not served).
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

/** Real-time updates: there is no fetch here, so the flow ends without any update. */
val FirebaseRemoteConfig.configUpdates: Flow<ConfigUpdate>
    get() = emptyFlow()
