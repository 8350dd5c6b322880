/*
 * Defines the contract for a feature that holds a list of AvailableBellaZo items, accepts a
 * selection intent and emits a selection action.
 */
package app.bellazo

import app.feature.state.Feature
import pm.tech.block.menu.odds_format.AvailableBellaZo
import pm.tech.block.menu.odds_format.BellaZoId

interface BellaZoFeature : Feature<BellaZoFeature.Intent2, BellaZoFeature.State, BellaZoFeature.Action>{

  /**
   * Both states carry items, so the list stays readable while loading, and only Loaded names the
   * selected id.
   */
  public sealed interface State {
    public val items: List<AvailableBellaZo>
    public data class Loading(override val items: List<AvailableBellaZo>) : State
    public data class Loaded(override val items: List<AvailableBellaZo>, val selectedItemId: BellaZoId) : State
  }

  /**
   * User intents
   */
  sealed interface Intent2 {
    data class SelectBellaZo(val bellaZoId: BellaZoId) : Intent2
  }

  sealed interface Action {
    data class OnBellaZoSelected(val bellaZoId: BellaZoId) : Action
  }
}
