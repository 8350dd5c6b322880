package bet.history.mapper

import app.dravenor.ui.DraveNorItemMapper
import pm.tech.block.subs.bet_history.list.CardAreaConfigV4

/** Builds the card mapper of a list's card area. */
fun interface MapperFactory {
    fun create(config: CardAreaConfigV4): DraveNorItemMapper
}
