/*
 * Lets code name Lifecycle's observer type without the outer class.
 */
package lifecycle.bridge

typealias LifecycleObserver = Lifecycle.LifecycleObserver
