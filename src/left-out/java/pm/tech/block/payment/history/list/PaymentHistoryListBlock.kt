/*
 * Sets up the payment history list as a store that the injected StoreFactory builds.
 * FeatureWrapper hands the whole Store interface to that store, which starts in Loading and is
 * wired to a reducer, an executor and a bootstrapper. The executor's fetchPayments asks the
 * feature factory for one page and reports the result through a success or an error callback.
 */
package pm.tech.block.payment.history.list

import api.RintegrationCoreFeatureFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import store.CoroutineExecutor
import store.Store
import store.StoreFactory

class PaymentHistoryListBlock(
    private val storeFactory: StoreFactory,
    private val featureFactoryAssisted: RintegrationCoreFeatureFactory
) {
    companion object {
        /**
         * Used as the count of every page request, so each fetch asks for at most 20 payments.
         */
        private const val PAGE_SIZE = 20
    }

    /**
     * Being an inner class, each wrapper uses the outer block's storeFactory and creates its own
     * new store when it is constructed.
     */
    internal inner class FeatureWrapper(
        context: CoroutineContext
    ) : PaymentHistoryListFeature,
        Store<PaymentHistoryListFeature.Intent, PaymentHistoryListFeature.State, PaymentHistoryListFeature.Label> by storeFactory.create(
            name = "PaymentHistoryListFeature",
            initialState = PaymentHistoryListFeature.State.Loading,
            reducer = ReducerImpl(),
            executor = ExecutorImpl(context),
            bootstrapper = BootstrapperImpl()
        )

    private inner class ExecutorImpl(
        context: CoroutineContext
    ) : CoroutineExecutor<PaymentHistoryListFeature.Intent, Action, PaymentHistoryListFeature.State, Message, PaymentHistoryListFeature.Label>(context) {

        // Loads one page of payments starting at the given page token.
        private fun fetchPayments(
            pageToken: String,
            onSuccess: (PaymentsResponse) -> Unit,
            onError: () -> Unit
        ) {
            scope.launch {
                // The page token is passed as the offset, so the caller decides where the next
                // page starts.
                val result = featureFactoryAssisted.getPayments(
                    count = PAGE_SIZE,
                    offset = pageToken
                )
                if (result is MwResult.SuccessResult) {
                    onSuccess(result.result)
                }
                // Each check runs on its own, so a result of any other MwResult type calls neither
                // callback and the caller is never notified.
                if (result is MwResult.ErrorResult) {
                    onError()
                }
            }
        }
    }
}
