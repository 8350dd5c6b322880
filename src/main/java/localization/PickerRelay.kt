package localization

import app.cache2.RefCountedCache
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import picker.BottomSheetPickerItemSelectedObserver
import picker.BottomSheetPickerRegular
import picker.ShowBottomSheetPickerRegularEmitter

/** An item of the regular list picker. */
typealias PickerItem = BottomSheetPickerRegular.Item

/** The item the user applied in the picker. */
data class SelectedItem(val id: String)

/** The picker's side of the relay: what a form asks it to show. */
interface ShowObserver {
    fun observe(): Flow<BottomSheetPickerRegular>
}

/** The picker's side of the relay: it sends the item applied. */
interface ItemSelectedEmitter {
    suspend fun emit(item: SelectedItem)
}

/**
 * The relay between a form and the regular list picker it opens, one a scope: the form's request
 * waits for the picker that opens after it; a pick goes to the form that listens.
 */
class PickerChannels {
    val requests = MutableSharedFlow<BottomSheetPickerRegular>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val picks = MutableSharedFlow<SelectedItem>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}

/** The picker's side of a scope's relay. */
class PickerRelay(private val channels: PickerChannels) : ShowObserver, ItemSelectedEmitter {
    override fun observe(): Flow<BottomSheetPickerRegular> = channels.requests
    override suspend fun emit(item: SelectedItem) = channels.picks.emit(item)
}

/** The form's side of a scope's relay. */
class FormPickerRelay(private val channels: PickerChannels) : ShowBottomSheetPickerRegularEmitter, BottomSheetPickerItemSelectedObserver {
    override suspend fun emit(model: BottomSheetPickerRegular) = channels.requests.emit(model)
    override fun observe(): Flow<SelectedItem> = channels.picks
}

/** The relays of the regular list picker by scope (the key of the form that opens it). */
class PickerRelayFactory {
    private val scopes = object : RefCountedCache<PickerChannels>() {
        override fun create(key: String) = PickerChannels()
    }

    /** The form's side; the form gives it back with [select] when it goes. */
    fun <T> create(key: String): FormPickerRelay = FormPickerRelay(scopes.acquire(key))

    /** The picker's side, of the scope the form opened it with. */
    @JvmName("createForPicker")
    fun create(scopeId: String): PickerRelay = PickerRelay(scopes.acquire(scopeId))

    fun select(key: String) = scopes.release(key)
}

/** The relay factory under the name the forms that open the picker use. */
typealias BottomSheetPickerRegularRelayFactory = PickerRelayFactory
