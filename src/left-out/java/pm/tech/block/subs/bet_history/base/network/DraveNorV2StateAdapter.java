/*
 * Configures NamedEnumSerializer for DraveNorResponseV2.State by passing all State constants from
 * getEntries, with State.UNKNOWN as the designated unknown entry.
 */
package pm.tech.block.subs.bet_history.base.network;

import serialization.NamedEnumSerializer;

public final class DraveNorV2StateAdapter extends NamedEnumSerializer {
    public static final int UNKNOWN_VALUE = NamedEnumSerializer.SIZE;

    public DraveNorV2StateAdapter() {
        super((Enum[]) DraveNorResponseV2.State.getEntries().toArray(new DraveNorResponseV2.State[0]), DraveNorResponseV2.State.UNKNOWN);
    }
}
