/*
 * Builds the deposit-details screen node from an Appearance parameter. It reads a
 * TransactionDetails parcel from the parameter's bundle and casts the parameter's config. It then
 * wires a DepositDetailsPresenter to a new DepositDetailsViewImpl, and the node holds both.
 */
package depositdetails

import android.os.Build
import android.os.Parcelable
import app.navigation2.BlockFactory
import app.component.param.Appearance
import bounty.button.ButtonEntityAdapter
import app.component.AncestorInfo
import app.component.Node
import app.date.DateFormatter
import pm.tech.block.payment.history.details.deposit.DepositDetailsAppearanceConfig
import pm.tech.block.payment.history.details.deposit.DepositDetailsPresenter
import pm.tech.block.payment.history.details.deposit.DepositDetailsViewImpl
import pm.tech.block.payment.history.shared.TransactionDetails

internal class DepositDetailsBlockFactory(
    private val buttonAdapter: ButtonEntityAdapter,
    private val dateFormatter: DateFormatter
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val detailsView = DepositDetailsViewImpl()

        param.bundle?.let { bundle ->
            val transactionDetails =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The typed overload is used from API 33 on, and it yields null when the key
                    // is absent.
                    bundle.getParcelable("TRANSACTION_DETAILS", TransactionDetails::class.java)
                } else {
                    // Older platforms: read untyped and keep it only if it is the expected type
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Parcelable>("TRANSACTION_DETAILS") as? TransactionDetails
                }

            transactionDetails?.let {
                // This cast is unchecked, so a config of another type throws ClassCastException
                // here rather than being skipped.
                val appearanceConfig = param.config as DepositDetailsAppearanceConfig
                val childInteractor = DepositDetailsPresenter(
                    view = detailsView,
                    config = appearanceConfig,
                    buttonAdapter = buttonAdapter,
                    transactionDetails = it,
                    dateFormatter = dateFormatter
                )
                // The presenter is the node's only interactor and drives the same view instance
                // that the node displays.
                return Node(listOf(childInteractor), detailsView)
            }
        }

        // This is reached when the bundle is null or holds no TransactionDetails under the key,
        // because the return inside the inner let is the only way out without throwing.
        throw IllegalArgumentException("TransactionDetails is null")
    }
}
