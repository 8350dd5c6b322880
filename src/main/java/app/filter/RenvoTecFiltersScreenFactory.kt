/*
 * Builds the filter screen by pairing a new view with a presenter bound to the shared filter
 * feature, and returns both as one Node.
 */
package app.filter

import app.component.Node
import app.image.ImageAdapter
import app.navigation2.RefreshKicker

class RenvoTecFiltersScreenFactory(
    private val filtersFeature: FilterContract,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
) {
    fun createScreen(): Node {
        val ui = RenvoTecFiltersViewImpl()
        val presenter = RenvoTecFiltersPresenter(
            feature = filtersFeature,
            view = ui,
            imageAdapter = imageAdapter,
            refreshKicker = refreshKicker,
        )
        return Node(listOf(presenter), ui)
    }

    /**
     * Same as createScreen; each call creates a new view and presenter around the same feature.
     */
    fun create(): Node = createScreen()
}
