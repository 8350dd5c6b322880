/*
 * Builds each feature from StoreFactory on Dispatchers.Unconfined with fake data sources, then
 * checks its state after intents. The balance and personal data fakes count their calls with an
 * AtomicInteger, so the first call fails and every later one succeeds. The error state and the
 * recovery are therefore checked in sequence. Where the work may finish after the call returns,
 * waitFor polls before each assertion.
 */
package app.account

import app.account.balance.AccountBalance
import app.account.balance.BalanceManager
import app.store2.StoreFactory
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.tech.block.balance.BalanceBlock
import pm.tech.block.balance.BalanceFeature.BalanceIntent
import pm.tech.block.balance.BalanceFeature.BalanceState
import pm.tech.block.menu.group.MenuGroupComponent
import pm.tech.block.menu.group.MenuGroupContract
import pm.tech.block.view_personal_data.PersonalDataFeature.PersonalDataAction
import pm.tech.block.view_personal_data.PersonalDataFeature.PersonalDataState
import pm.tech.block.view_personal_data.ViewPersonalDataAppearanceConfig.Item.AccountInfo.ValueSourceType
import pm.tech.block.view_personal_data.ViewPersonalDataFactory
import account.personaldata.PersonalDataApi
import countries.CountryListProvider
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import personaldata.mapping.PersonalDataValueMapper
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The rules under the balance screen's block and the menu's groups.
 */
@RunWith(RobolectricTestRunner::class)
class AccountBlocksFeaturesTest {

    /**
     * Polls every 10 ms for up to 5 s and returns silently on timeout, leaving the assertEquals
     * that follows to report the failure with the actual state.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    /** A refused balances call leaves the block in the state shown as its error; a reload then shows the amounts. */
    @Test
    fun aRefusedBalanceShowsTheErrorAndAReloadTheAmounts() {
        val calls = AtomicInteger()
        // getAndIncrement returns 0 only on the first call, so the first refresh fails with a
        // network failure and every later call returns the amounts.
        val manager = object : BalanceManager {
            override suspend fun refreshBalance(): MwResult<AccountBalance, NetworkError<ApmError>> =
                if (calls.getAndIncrement() == 0) MwResult.ErrorResult(NetworkError.NetworkFailure(IOException("offline")))
                else MwResult.SuccessResult(AccountBalance("TZS", available = 120.0, bonus = 15.0, total = 135.0, unsettledBets = 5.0, pendingWithdraw = 30.0))
            // The flow holds null, so the manager offers no balance apart from refreshBalance.
            override fun balanceFlow(refresh: Boolean): StateFlow<AccountBalance?> = MutableStateFlow(null)
        }
        val feature = BalanceBlock(StoreFactory(), manager).createFeature(Dispatchers.Unconfined)

        // No intent is sent before this wait, so the first, failing call comes from the feature
        // itself; IdleState is what the block shows after it.
        waitFor { feature.state == BalanceState.IdleState }
        assertEquals(BalanceState.IdleState, feature.state)
        feature.accept(BalanceIntent.Reload(isRequestedBySwipeToRefresh = false))
        waitFor { feature.state is BalanceState.Loaded }
        // pendingWithdraw from the balance becomes pendingWithdrawBets in the state, and the
        // currency does not appear in it.
        assertEquals(BalanceState.Loaded(total = 135.0, unsettledBets = 5.0, pendingWithdrawBets = 30.0, available = 120.0, bonus = 15.0), feature.state)
    }

    /**
     * A refused personal data call shows the error; Load asks again and gives the values typed
     * (texts, flags, numbers, and null for JSON null).
     */
    @Test
    fun aRefusedPersonalDataCallShowsTheErrorAndALoadTheValues() {
        val calls = AtomicInteger()
        // Follows the same pattern: the first call fails, and every later call returns a map
        // holding a string, a boolean, a number and a JSON null.
        val api = object : PersonalDataApi {
            override suspend fun getPersonalData(): MwResult<Map<String, JsonPrimitive>, NetworkError<Unit>> =
                if (calls.getAndIncrement() == 0) MwResult.ErrorResult(NetworkError.NetworkFailure(IOException("offline")))
                else MwResult.SuccessResult(mapOf("firstName" to JsonPrimitive("Ada"), "isEmailConfirmed" to JsonPrimitive(false),
                    "children" to JsonPrimitive(2), "city" to JsonNull))
        }
        val feature = ViewPersonalDataFactory(StoreFactory(), api).createFeature(Dispatchers.Unconfined)

        // Unlike the balance block, here the first call is made by an explicit Load.
        feature.accept(PersonalDataAction.Load)
        waitFor { feature.state == PersonalDataState.Error }
        assertEquals(PersonalDataState.Error, feature.state)
        feature.accept(PersonalDataAction.Load)
        waitFor { feature.state is PersonalDataState.Loaded }
        // The number 2 arrives as 2L, the boolean stays a Boolean, and JsonNull becomes null.
        assertEquals(PersonalDataState.Loaded(mapOf("firstName" to "Ada", "isEmailConfirmed" to false, "children" to 2L, "city" to null)), feature.state)
    }

    /** A country's ISO3 code shows as its name; an unknown code, and other fields, stay as stored. */
    @Test
    fun countryCodesShowAsNames() {
        // Params maps field names to source types; "city" has a null type, so its values are shown
        // as stored.
        val mapper = PersonalDataValueMapper(
            PersonalDataValueMapper.Params(mapOf("country" to ValueSourceType.COUNTRY_ISO3_CODE, "city" to null)),
            CountryListProvider(),
        )
        // TZA is a known ISO3 code and becomes its country name, while XYZ is unknown and comes
        // back unchanged.
        assertEquals("Tanzania", mapper.map("country", "TZA"))
        assertEquals("XYZ", mapper.map("country", "XYZ"))
        // The same code under "city" stays as is, because only the field's source type selects the
        // country lookup.
        assertEquals("TZA", mapper.map("city", "TZA"))
    }

    /** A menu group starts as the config says; each tap on its title opens or closes it. */
    @Test
    fun aMenuGroupTogglesOnEachTap() {
        // The store runs on Unconfined and each toggle is asserted with no wait, so every intent
        // here takes effect before accept returns.
        val group = MenuGroupComponent(StoreFactory()).createStore(Dispatchers.Unconfined, initiallyExpanded = true)
        assertEquals(MenuGroupContract.State(isExpanded = true), group.state)
        group.accept(MenuGroupContract.Intent.ToggleClicked)
        assertEquals(MenuGroupContract.State(isExpanded = false), group.state)
        group.accept(MenuGroupContract.Intent.ToggleClicked)
        assertEquals(MenuGroupContract.State(isExpanded = true), group.state)
    }
}
