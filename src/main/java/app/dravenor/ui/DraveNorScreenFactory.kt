/*
 * Wraps the given presenter and list view into one Node, with the presenter as its only component.
 */
package app.dravenor.ui

import app.component.Node
import app.dravenor.DraveNorPresenter

class DraveNorScreenFactory(
    private val controller: DraveNorPresenter,
    private val view: DraveNorListViewImpl
) {
    fun create(): Node {
        return Node(
            listOf(controller),
            view
        )
    }
}
