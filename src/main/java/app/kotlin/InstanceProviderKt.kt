package app.kotlin

import app.singleton.SharedInstance

/**
 * Delegates to SharedInstance.get(); the receiver is only the call scope.
 */
fun InstanceOwner.defaultInstance(): SharedInstance = SharedInstance.get()
