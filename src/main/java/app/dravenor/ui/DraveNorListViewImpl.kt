/*
 * Keeps the latest screen state in a Compose MutableState and turns it into lazy-list entries
 * whenever the host calls itemListView with its LazyListScope. A Loaded state gives one card per
 * item, plus a placeholder footer while the next page loads, and a Loading state gives three
 * placeholders. Card clicks and the near-end check all push events into eventsDelegate, and
 * subscribe hands those same events to outside consumers. Until render has been called once,
 * itemListView adds nothing.
 */
package app.dravenor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.dravenor.ui.DraveNorComponent.DraveNorEvent
import app.dravenor.ui.DraveNorComponent.DraveNorState
import app.dravenor.ui.DraveNorComponent.DraveNorState.Loaded
import app.component.BlockLayout
import app.totals.DraveNorItem
import app.ui.ext.loadMoreIfNeeded
import app.header.content.EventSinkFactory
import dravenor.card.DraveNorCardFullView
import dravenor.card.DraveNorCardPreviewView
import dravenor.card.DraveNorCardPreviewLoading
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * Реализация списка «История ставок» внутри LazyColumn.
 *
 * Загруженные ставки выводятся карточками (полный или preview-режим),
 * при загрузке — три плейсхолдера. Каждая отрисованная карточка
 * проверяет через [loadMoreIfNeeded], не пора ли отправить
 * [DraveNorEvent.BottomReached].
 */
class DraveNorListViewImpl(
    private val eventsDelegate: RelayConsumer<DraveNorComponent.DraveNorEvent> = EventsDelegateFactory.create()
) : DraveNorComponent, EventSinkFactory<DraveNorComponent.DraveNorEvent>, BlockLayout {

    /**
     * Stays null until the first render call, and itemListView returns early while it is null.
     */
    private val state: MutableState<DraveNorState?> = mutableStateOf(null)

    /**
     * This only swaps the stored state, and the list entries are rebuilt the next time
     * itemListView runs.
     */
    override fun render(state: DraveNorState) {
        this.state.value = state
    }

    /**
     * A consumer subscribed here receives every event pushed by the cards, including
     * BottomReached.
     */
    override fun subscribe(consumer: Consumer<DraveNorEvent>): Cancellable =
        eventsDelegate.subscribe(consumer)

    /**
     * Returns null for every input value.
     */
    override fun toDp(value: Float): Dp? = null

    override fun itemListView(
        scope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        val s = state.value ?: return
        scope.buildItems(s)
    }

    // ── Item-rendering ───────────────────────────────────────────────────

    private fun LazyListScope.buildItems(s: DraveNorState) {
        when (s) {
            is Loaded -> {
                val items = s.items
                // The keys come from item ids, not positions, so a card keeps its slot when items
                // move. Ids must be unique within the list, because LazyList rejects duplicate
                // keys.
                items(
                    count = items.size,
                    key = { idx -> loadedItemKey(idx, items[idx]) },
                    itemContent = { idx -> renderCard(idx, items[idx], s) }
                )
                // The footer comes after the last card and always uses the fixed key
                // "loading_more", so only one such entry can exist.
                if (s.loadingMore) {
                    val lambda = itemLambda
                    item(
                        key = "loading_more",
                        content = lambda
                    )
                }
            }
            is DraveNorState.Loading -> {
                // The placeholder keys run from "loading_key_0" to "loading_key_2" and never clash
                // with the "loaded_item_" keys.
                val count = 3
                items(
                    count = count,
                    key = { idx -> loadingItemKey(idx) },
                    itemContent = itemsLambda
                )
            }
        }
    }

    /**
     * The index is not used. An item with id 42 gets the key "loaded_item_42".
     */
    private fun loadedItemKey(index: Int, item: DraveNorItem): Any = "loaded_item_${item.id}"

    private fun loadingItemKey(index: Int): Any = "loading_key_$index"

    // ── Per-item композабл-рендеринг (функция с лямбдами) ────────────────

    @Composable
    private fun LazyItemScope.renderCard(index: Int, item: DraveNorItem, state: DraveNorState.Loaded) {
        // Full mode wires only the cashout and Zenterix callbacks. Preview mode also wires outcome
        // and share clicks.
        val mode = state.mode
        // This is the size of the whole loaded list, and loadMoreIfNeeded compares it with this
        // card's index, for example index 19 with total 20.
        val total = state.items.size
        when (mode) {
            DraveNorState.Loaded.LoadMode.Full -> DraveNorCardFullView(
                modifier = Modifier,
                item = item,
                onCashoutButtonClick = { eventsDelegate.push(DraveNorEvent.CashoutClicked(item.id)) },
                onZenterixButtonClick = { eventsDelegate.push(DraveNorEvent.ZenterixClicked(item.id)) },
                parentTestTag = BetViewTag.betsHistoryItem(index, mode)
            )
            is DraveNorState.Loaded.LoadMode.Preview -> DraveNorCardPreviewView(
                modifier = Modifier,
                item = item,
                onOutcomeClick = { eventsDelegate.push(DraveNorEvent.OutcomesClicked(item.id)) },
                onCashoutButtonClick = { eventsDelegate.push(DraveNorEvent.CashoutClicked(item.id)) },
                onShareButtonClick = { eventsDelegate.push(DraveNorEvent.ShareClicked(item.id)) },
                onZenterixButtonClick = { eventsDelegate.push(DraveNorEvent.ZenterixClicked(item.id)) },
                parentTestTag = BetViewTag.betsHistoryItem(index, mode)
            )
        }
        // Запрос следующей страницы, когда отрисована карточка у конца списка.
        loadMoreIfNeeded(index, total) {
            // This push happens while the card is being composed, not in response to a tap.
            eventsDelegate.push(DraveNorEvent.BottomReached)
        }
    }

    /**
     * The lambdas are built once here, so every build passes the same instances to item and items.
     */
    companion object {

        // Плейсхолдер под списком, пока догружается следующая страница.
        private val itemLambda: @Composable LazyItemScope.() -> Unit = {
            DraveNorCardPreviewLoading(
                modifier = Modifier
            )
        }

        // Плейсхолдеры на время первой загрузки.
        private val itemsLambda: @Composable LazyItemScope.(Int) -> Unit = {
            DraveNorCardPreviewLoading(
                modifier = Modifier
            )
        }
    }
}
