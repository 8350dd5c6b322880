/*
 * Builds the node for the withdrawal details block. It pulls the TransactionDetails parcel out of
 * the Appearance bundle and wires one presenter to a fresh view. The same view instance is handed
 * to both the presenter and the Node, so the presenter drives the view that the node shows.
 */
package app.payment.history

import android.os.Build
import android.os.Parcelable
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.date.DateFormatter
import app.navigation2.BlockFactory
import bounty.button.ButtonEntityAdapter
import pm.tech.block.payment.history.details.withdrawal.WithdrawalDetailsAppearanceConfig
import pm.tech.block.payment.history.details.withdrawal.WithdrawalDetailsPresenter
import pm.tech.block.payment.history.details.withdrawal.WithdrawalDetailsViewImpl
import pm.tech.block.payment.history.shared.TransactionDetails

class WithdrawalDetailsFactory(
    private val buttonAdapter: ButtonEntityAdapter, private val dateFormatter: DateFormatter
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = WithdrawalDetailsViewImpl()
        // API 33 and later have a typed getParcelable, while older versions need the untyped call
        // followed by a safe cast. The throw below fires if the bundle is null, the key is absent,
        // or the parcel is a different type.
        val transactionDetails = param.bundle?.let { bundle ->
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("TRANSACTION_DETAILS", TransactionDetails::class.java)
            } else {
                bundle.getParcelable<Parcelable>("TRANSACTION_DETAILS") as? TransactionDetails
            }
        } ?: throw IllegalArgumentException("TransactionDetails is null")
        return Node(
            plugins = listOf(
                WithdrawalDetailsPresenter(
                    view = view,
                    config = param.config as WithdrawalDetailsAppearanceConfig,
                    buttonAdapter = buttonAdapter,
                    transactionDetails = transactionDetails,
                    dateFormatter = dateFormatter
                )
            ), view = view
        )
    }
}
