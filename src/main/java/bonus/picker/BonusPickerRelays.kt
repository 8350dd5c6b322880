package bonus.picker

import app.signup.bonus.SignUpBonusGranter
import bonus.BonusSelection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import pm.tech.block.signup_common.SignUpBonusParams

/** The bonuses a sign-up form offers and its current pick, as the bonus selector reads them. */
internal interface BonusPickerInfoRelayObserver {
    fun flow(): Flow<BonusPickerInfo>
}

/** Takes the bonus the selector applied. */
interface CalveVelResultRelay {
    suspend fun emit(selection: BonusSelection)
}

/** The selector's result relay, under the name its block holds it by. */
typealias CalveVelResultRelayEmitter = CalveVelResultRelay

/**
 * Joins the bonus row and the bonus selector: the row publishes what it offers, the selector
 * reads the latest of it when it opens, and the bonus it applies is granted to the sign-up forms
 * (and the row) as the other bonus pickers grant theirs.
 */
internal class BonusPickerRelay(
    private val granter: SignUpBonusGranter,
) : BonusPickerInfoRelayObserver, CalveVelResultRelay {

    private val info = MutableStateFlow<BonusPickerInfo?>(null)

    fun publish(info: BonusPickerInfo) {
        this.info.value = info
    }

    override fun flow(): Flow<BonusPickerInfo> = info.filterNotNull()

    override suspend fun emit(selection: BonusSelection) {
        val params = when (selection) {
            BonusSelection.None -> SignUpBonusParams.Empty
            is BonusSelection.Regtel -> SignUpBonusParams.NNBonus(selection.nnBonus)
            is BonusSelection.PromoCode -> SignUpBonusParams.PromoCodeBonus(selection.promoCode)
        }
        granter.grant(params)
    }
}
