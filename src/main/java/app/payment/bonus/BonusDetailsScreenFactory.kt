/*
 * Builds the bonus transaction details screen. It reads a parcelled transaction from the
 * appearance bundle, casts the config, and wires a presenter to a fresh view inside a Node.
 */
package app.payment.bonus

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.formatting.DateFormatter
import app.navigation2.BlockFactory
import pm.tech.block.payment.history.details.bonus.BonusDetailsAppearanceConfig
import pm.tech.block.payment.history.details.bonus.BonusDetailsPresenter
import pm.tech.block.payment.history.details.bonus.BonusDetailsViewImpl
import pm.tech.block.payment.history.shared.TransactionDetails

internal class BonusDetailsScreenFactory(
    private val dateFormatter: DateFormatter,
) : BlockFactory {
    /**
     * API 33 and later use the type-safe overload; older versions need the untyped call.
     */
    private fun Bundle.getTransactionDetails(): TransactionDetails? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            this.getParcelable(
                "TRANSACTION_DETAILS",
                TransactionDetails::class.java
            )
        }

        else -> {
            // The safe cast turns a parcelable of another type into null instead of throwing here.
            @Suppress("DEPRECATION")
            this.getParcelable<Parcelable>("TRANSACTION_DETAILS") as? TransactionDetails
        }
    }

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val view = BonusDetailsViewImpl()
        // Both a missing bundle and a missing or mismatched entry end up here and fail screen
        // creation.
        val details: TransactionDetails = param.bundle?.getTransactionDetails()
            ?: throw IllegalArgumentException("TransactionDetails is null")
        // This is an unchecked cast, so any other config type throws ClassCastException.
        val config = param.config as BonusDetailsAppearanceConfig

        val presenter =
            BonusDetailsPresenter(view, config, details, dateFormatter)
        return Node(listOf(presenter), view)
    }
}
