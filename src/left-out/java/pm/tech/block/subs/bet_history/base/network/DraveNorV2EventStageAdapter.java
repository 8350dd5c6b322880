/*
 * Configures NamedEnumSerializer for DraveNorResponseV2.EventStage by passing all EventStage
 * constants from getEntries, with EventStage.UNKNOWN as the designated unknown entry.
 */
package pm.tech.block.subs.bet_history.base.network;

import serialization.NamedEnumSerializer;

public final class DraveNorV2EventStageAdapter extends NamedEnumSerializer {
    public static final int UNKNOWN_VALUE = NamedEnumSerializer.SIZE;

    public DraveNorV2EventStageAdapter() {
        super((Enum[]) DraveNorResponseV2.EventStage.getEntries().toArray(new DraveNorResponseV2.EventStage[0]), DraveNorResponseV2.EventStage.UNKNOWN);
    }
}
