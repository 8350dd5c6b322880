package app.binder

/** The lifecycle scope a presenter binds its flows in, under the name some presenters use. */
typealias FlowBinder = app.selvara.LifecycleScope
