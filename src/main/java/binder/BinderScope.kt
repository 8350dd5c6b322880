package binder

/** The scope a presenter binds in between start and stop, under the name some presenters use. */
typealias BinderScope = app.selvara.LifecycleScope
