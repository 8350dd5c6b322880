package quavavio

import qabs.QabsLoader

/** Builds the slider's feature provider over the groups that [QabsLoader] loads. */
fun interface QuavaVioFeatureProviderFactory {
    fun create(qabsLoader: QabsLoader): QuavaVioFeatureProvider
}
