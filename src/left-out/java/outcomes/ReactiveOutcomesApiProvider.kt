/*
 * Builds the ReactiveOutcomesApi client by passing its interface class to the given RetrofitClient
 * factory.
 */
package outcomes

import app.retrofit.RetrofitClient
import pm.tech.block.subs.outcome_reactive_subscription.ReactiveOutcomesApi

class ReactiveOutcomesApiProvider {
    fun provideReactiveOutcomesApi(retrofitFactory: RetrofitClient): ReactiveOutcomesApi =
        retrofitFactory.create(ReactiveOutcomesApi::class.java)
}
