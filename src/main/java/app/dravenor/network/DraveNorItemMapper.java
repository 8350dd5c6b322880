/*
 * Contract for turning one DraveNorResponseV2.DraveNorItem into a Bet through map.
 */
package app.dravenor.network;

import pm.tech.block.subs.bet_history.base.Bet;
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2;

public interface DraveNorItemMapper {
    Bet map(DraveNorResponseV2.DraveNorItem item);
}
