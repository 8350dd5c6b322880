package app.games.favourites

import app.games.cache.PreviewConnector

/**
 * Builds the header's feature factory on the preview connector of its screen.
 */
fun interface AssistedFeatureFactory {
    fun create(previewConnector: PreviewConnector): HeaderGamePreviewFeatureFactory
}
