package app.component.item

import app.header.component.Disposable

/** Runs its block when the component's node is disposed, as [Disposable] does. */
fun ComponentDisposer(block: () -> Unit): Disposable = Disposable(block)
