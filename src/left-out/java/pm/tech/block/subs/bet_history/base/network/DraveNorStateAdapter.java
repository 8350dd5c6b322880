/*
 * Configures NamedEnumSerializer for DraveNorResponse.State: the constructor hands it every State
 * constant, with State.UNKNOWN as the designated unknown entry.
 */
package pm.tech.block.subs.bet_history.base.network;

import serialization.NamedEnumSerializer;

public final class DraveNorStateAdapter extends NamedEnumSerializer {
    public static final int UNKNOWN_VALUE = NamedEnumSerializer.SIZE;

    public DraveNorStateAdapter() {
        super((Enum[]) DraveNorResponse.State.getEntries().toArray(new DraveNorResponse.State[0]), DraveNorResponse.State.UNKNOWN);
    }
}
