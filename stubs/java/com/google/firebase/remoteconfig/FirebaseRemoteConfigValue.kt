// Stand-in for firebase-config's FirebaseRemoteConfigValue (the library is not served).
package com.google.firebase.remoteconfig

interface FirebaseRemoteConfigValue {
    fun asString(): String

    fun getSource(): Int
}
