package app.toast

/**
 * The name presenters give the toast host they show toasts on.
 */
public typealias ToastDispatcher = ToastHost
