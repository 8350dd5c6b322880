/*
 * Declares the feature contract for a list of items: its state is Loading, Error or Loaded with
 * the items, and its one action asks for a refresh with a force flag.
 */
package qab.slider

import app.feature.state.Feature
import pm.tech.core.sdui.ImageConfig

interface QabFeature : Feature<
    QabFeature.QabFeatureAction,
    QabFeature.QabFeatureState,
    Nothing
>
{
    public sealed class QabFeatureState {
        public data class Loaded(
            val qabs: List<Qab>,
        ) : QabFeatureState() {
            data class Qab(
                val id: String,
                val analyticsTitle: String,
                val link: String,
                val title: String,
                val icon: ImageConfig,
            )

            /**
             * Built on first access and then reused by this Loaded instance; list positions become
             * keys, so items [a, b] give {0=a, 1=b}.
             */
            val qabsByIndex: Map<Int, Qab> by lazy { indexQabs() }

            private fun indexQabs(): Map<Int, Qab> =
                qabs.mapIndexed { index, qab ->
                    index to qab
                }.toMap()
        }

        public data object Error : QabFeatureState()

        public data object Loading : QabFeatureState()
    }

    public sealed class QabFeatureAction {
        public data class Refresh(
            val force: Boolean,
        ) : QabFeatureAction()
    }
}
