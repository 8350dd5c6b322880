package sellano

import android.os.Parcel
import android.os.Parcelable
import app.store2.StoreFactory
import app.ui.state.StateProvider
import app.ui.state.UiCommand
import app.ui.state.UiEvent
import condition.action.Action
import condition.action.ActionFactory
import condition.action.RelayEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The web service's header between its screen's relays: what the aba block asks it to show
 * becomes its buttons, and a press goes back to the block as the action the block reads.
 */
class AbaHeaderFeatureTest {

    private val toHeader = StateProvider()
    private val toBlock = ActionFactory()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val pressed = mutableListOf<Action>()
    private val feature = AbaHeaderFeatureFactory(StoreFactory(), toBlock.acquire(KEY), toHeader.acquire(KEY))
        .createFeature(title = "Casino", mainContext = Dispatchers.Unconfined)

    init {
        // The block's side of the relay: it reads what the header sends.
        scope.launch { toBlock.acquire(KEY).events().collect { pressed += (it as RelayEvent.ActionEvent).action } }
    }

    private fun blockAsks(navButton: UiEvent?, actionButton: UiEvent?) = runBlocking {
        toHeader.acquire(KEY).emit(UiCommand.SetState("Table rules", navButton, actionButton))
    }

    @Test
    fun backAndRefreshGoToTheBlockAsItsBackAndReload() {
        blockAsks(UiEvent.SimpleEvent.Stopped, UiEvent.SimpleEvent.RefreshEvent(true))
        assertEquals(HeaderFeature.State("Table rules", StoppedButton, RefreshButton(true)), feature.state)

        feature.accept(HeaderFeature.HeaderAction.OnButtonClick("back"))
        feature.accept(HeaderFeature.HeaderAction.OnButtonClick("refresh"))
        assertEquals(listOf(Action.Idle, Action.Ignored), pressed)
    }

    @Test
    fun onlyAButtonStillShownAndNotTheDepositOneReachesTheBlock() {
        blockAsks(null, UiEvent.ExecutableEvent("Rules", Page))
        feature.accept(HeaderFeature.HeaderAction.OnButtonClick("other"))
        assertEquals(listOf<Action>(Action.Executable(Page)), pressed)

        // The page now asks for the deposit button alone: the page's button is gone.
        blockAsks(null, UiEvent.SimpleEvent.Idle)
        assertNull(feature.state.navButton)
        assertEquals(IdleButton, feature.state.actionButton)
        feature.accept(HeaderFeature.HeaderAction.OnButtonClick("other"))
        feature.accept(HeaderFeature.HeaderAction.OnButtonClick("deposit"))
        assertEquals(1, pressed.size)
    }

    @After
    fun release() {
        feature.cancel()
        scope.cancel()
    }

    private object Page : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    private companion object {
        const val KEY = "casino_service_screen"
    }
}
