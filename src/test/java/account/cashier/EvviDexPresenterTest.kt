/*
 * Builds a presenter from a two-button header config (a deposit button and a bell with a
 * notification badge) and from fakes for the counter, the balance and the account. It then drives
 * a lifecycle to RESUMED and checks the last state rendered into a recording view. Each check
 * calls show, which builds everything anew, so the tests share no state. The fakes hand over their
 * fixed state once, on subscribe, and the image adapter turns local image configs into icons.
 */
package account.cashier

import account.cashier.EvviDexView.ViewState.Item
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.account.AccountInfo
import app.account.AccountInfoManager
import app.amounts.CurrencyFormatConfig
import app.amounts.DefaultCurrencyFormatter
import app.amounts.SymbolPosition
import app.balance.BalanceFeature
import app.balance.BalanceFeature.State.Status
import app.evvidex.EvviDexContract
import app.image.ImageAdapter
import app.image.ImageSource
import app.navigation2.EffectDispatcher
import app.ui.color.ColorEntity
import bounty.button.ButtonEntityAdapter
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.coroutines.flow.MutableStateFlow
import lifecycle.bridge.wrapLifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pm.tech.block.branded_header_v3.regular.EvviDexAppearanceConfigV3
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.EvviDexButtonConfigV3
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig

/**
 * The cashier header's buttons: the unread count is capped at 99 with a "+", the deposit button
 * shows the config's text only for a known account without deposits and with nothing on it, and a
 * guest gets no deposit button.
 */
@RunWith(RobolectricTestRunner::class)
class EvviDexPresenterTest {

    @Test
    fun theUnreadCountIsCappedAt99() {
        // 150 becomes 99 with the suffix, while exactly 99 stays without it, so the cap applies
        // only above 99.
        assertEquals(Item.ButtonItem.Badge.CountBadge(99, addSuffix = true), bell(show(count = 150)).badge)
        assertEquals(Item.ButtonItem.Badge.CountBadge(99, addSuffix = false), bell(show(count = 99)).badge)
    }

    @Test
    fun theDepositButtonShowsItsTextOnlyWithoutDepositsAndNothingOnTheAccount() {
        // The config's text appears only when both parts of the balance pair are zero and
        // firstDeposit is true; any amount, false, or null (no account info) shows the formatted
        // balance instead.
        assertEquals("Top up", deposit(show(balance = 0.0 to 0.0, firstDeposit = true)).text)
        assertEquals("5.00", deposit(show(balance = 0.0 to 5.0, firstDeposit = true)).text)
        assertEquals("0.00", deposit(show(balance = 0.0 to 0.0, firstDeposit = false)).text)
        assertEquals("0.00", deposit(show(balance = 0.0 to 0.0, firstDeposit = null)).text)
    }

    @Test
    fun aGuestHasOnlyTheBell() {
        // A status of Unauthenticated replaces the default authenticated one, and only the bell's
        // id remains among the buttons.
        val buttons = show(status = Status.Unauthenticated).buttons
        assertEquals(listOf("bell"), buttons.map { (it as Item.ButtonItem).id })
    }

    /**
     * The bell is the only ButtonItem in this config; single throws if none or a second one
     * appears.
     */
    private fun bell(state: EvviDexView.ViewState) = state.buttons.filterIsInstance<Item.ButtonItem>().single()

    private fun deposit(state: EvviDexView.ViewState) = state.buttons.filterIsInstance<Item.DepositItem>().single()

    /**
     * By default status is built from balance, so passing only balance also changes the
     * authenticated balance the presenter sees.
     */
    private fun show(
        count: Int = 0,
        balance: Pair<Double, Double> = 0.0 to 0.0,
        firstDeposit: Boolean? = null,
        status: Status = Status.Authenticated(Status.Authenticated.Balance(balance.first, balance.second)),
    ): EvviDexView.ViewState {
        val view = HeaderView()
        val config = EvviDexAppearanceConfigV3(
            id = "header",
            buttons = listOf(
                EvviDexButtonConfigV3.Deposit("deposit", BehaviorConfig.WithScreen.Push(id = "open", screenId = "cashier_deposit_screen"),
                    "Top up", ImageConfig.Local("icPlusCircleFilled")),
                EvviDexButtonConfigV3.Button(ButtonConfig.Icon("bell", ImageConfig.Local("icNotificationOutline")),
                    EvviDexButtonConfigV3.Badge.Notification(30_000)),
            ),
        )
        // A null firstDeposit means no AccountInfo at all; otherwise the flag goes into the
        // constructor as it.
        val info = firstDeposit?.let {
            AccountInfo("1", null, null, null, null, false, false, false, true, true, true, true, it, "+255712000001")
        }
        val images = object : ImageAdapter {
            override fun toSource(config: ImageConfig): ImageSource = localIcon(config as ImageConfig.Local)
            override fun toLocalIcon(local: ImageConfig.Local?) = local?.let(::localIcon)
            override fun localIcon(config: ImageConfig.Local) = ImageSource.Icon(ImageSource.Icon.Token(config.token), ColorEntity.Token("icon"))
            override fun resolveUrl(path: String?): ImageSource.RemoteImage? = TODO()
            override fun resolveRemoteUrl(path: String): ImageSource.RemoteImage = TODO()
            override fun resolveBoPath(boPath: String): ImageSource.RemoteImage = TODO()
        }
        // The effect dispatcher comes from unused, so any call to it during these renders fails
        // the test.
        val presenter = EvviDexPresenter(
            config, Counter(EvviDexContract.State.Loaded(count)), Balance(BalanceFeature.State(status)),
            unused(EffectDispatcher::class.java), view, ButtonEntityAdapter(images),
            DefaultCurrencyFormatter(CurrencyFormatConfig.Factory.create("", null, SymbolPosition.END, emptyMap())),
            images, Accounts(info),
        )
        val owner = object : LifecycleOwner {
            // createUnsafe skips the registry's main-thread checks.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle get() = registry
        }
        // The presenter is attached while CREATED and only then moved to RESUMED, so it sees that
        // later transition.
        owner.registry.currentState = androidx.lifecycle.Lifecycle.State.CREATED
        presenter.attach(owner.registry.wrapLifecycle())
        owner.registry.currentState = androidx.lifecycle.Lifecycle.State.RESUMED
        // Runs the tasks posted to the main looper, so renders queued there happen before the view
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Earlier renders may hold intermediate states; only the last one counts.
        return view.rendered.last()
    }

    /**
     * Records every render. subscribe returns a cancellable that does nothing, so no view actions
     * reach the presenter.
     */
    private class HeaderView : EvviDexView {
        val rendered = mutableListOf<EvviDexView.ViewState>()
        override fun render(state: EvviDexView.ViewState) {
            rendered += state
        }
        override fun subscribe(consumer: Consumer<EvviDexView.Action>) = Cancellable.create {}
    }

    /**
     * Ignores intents, emits no news, and hands its fixed state to each subscriber at subscribe
     * time.
     */
    private open class Fake<I, S>(override val state: S) : app.feature.state.Feature<I, S, Nothing> {
        override fun accept(intent: I) = Unit
        override fun subscribe(consumer: Consumer<S>): Cancellable = Cancellable.create {}.also { consumer.accept(state) }
        override fun observe(consumer: Consumer<Nothing>) = Cancellable.create {}
        override fun start() = Unit
        override fun cancel() = Unit
    }

    private class Balance(state: BalanceFeature.State) : Fake<Unit, BalanceFeature.State>(state), BalanceFeature

    private class Counter(state: EvviDexContract.State) : Fake<EvviDexContract.Intent, EvviDexContract.State>(state), EvviDexContract

    private class Accounts(info: AccountInfo?) : AccountInfoManager {
        private val flow = MutableStateFlow(info)
        override fun getStoredAccountInfoJson() = TODO()
        override fun getAccountInfo() = flow.value
        override fun accountInfoFlow(forceRefresh: Boolean, fetch: Boolean) = flow
        override fun clearAccountInfo() = TODO()
        override fun refreshAccountInfoAsync(forceRefresh: Boolean, silent: Boolean) = TODO()
        override suspend fun updateAccount(tokens: pm.tech.core.account.data.auth.AuthTokens) = TODO()
        override suspend fun refresh(force: Boolean) = TODO()
    }

    private fun <T> unused(type: Class<T>): T =
        type.cast(java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> TODO() })
}
