package app.kotlin

import app.instance.SharedInstance

/**
 * Delegates to SharedInstance.getInstance(); the receiver is only the call scope.
 */
fun InstanceOwner.defaultInstance(): SharedInstance = SharedInstance.getInstance()
