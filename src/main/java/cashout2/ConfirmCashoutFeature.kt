package cashout2

import app.feature.state.Feature
import flow.ConfirmPayload

/**
 * The cash-out confirmation sheet: it holds the last cash-out offered for confirmation, and
 * ProviderSelected (the user confirms) sends that one back to be cashed out.
 */
interface ConfirmCashoutFeature : Feature<ConfirmCashoutFeature.ViewAction, ConfirmCashoutFeature.FeatureState, Nothing> {

    data class FeatureState(val payload: ConfirmPayload? = null) {
        fun withPayload(payload: ConfirmPayload): FeatureState = copy(payload = payload)
    }

    sealed interface ViewAction {
        data object ProviderSelected : ViewAction
    }
}
