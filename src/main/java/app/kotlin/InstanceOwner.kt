package app.kotlin

/**
 * The call scope of [defaultInstance].
 */
interface InstanceOwner
