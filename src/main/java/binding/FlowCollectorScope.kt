package binding

/** The scope a presenter binds in between start and stop, under the name some presenters use. */
typealias FlowCollectorScope = app.selvara.LifecycleScope
