// Stand-in for firebase-config's ConfigUpdate (the library is not served): the keys a real-time
// update changed. The stand-in never fetches, so none is ever made by it.
package com.google.firebase.remoteconfig

class ConfigUpdate(val updatedKeys: Set<String>)
