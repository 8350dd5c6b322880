package app.dravenor.ui

import app.component.Node
import app.controller.BetHistoryListController

class DraveNorScreenFactory(
    private val controller: BetHistoryListController,
    private val view: DraveNorListViewImpl
) {
    /**
     * Every screen reuses the controller and view given at construction, so screens from one
     * factory share them.
     */
    fun createScreen(): Node {
        return Node(
            listOf(controller),
            view
        )
    }
}
