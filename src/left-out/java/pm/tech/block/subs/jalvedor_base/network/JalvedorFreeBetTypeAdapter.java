/*
 * Configures NamedEnumSerializer for the BetType enum nested in
 * JalvedorResponse.FreeBetMode.FreeBet by passing all its constants, with BetType.UNKNOWN as the
 * designated unknown entry.
 */
package pm.tech.block.subs.jalvedor_base.network;

import serialization.NamedEnumSerializer;

public final class JalvedorFreeBetTypeAdapter extends NamedEnumSerializer {
    public static final int UNKNOWN_VALUE = NamedEnumSerializer.SIZE;

    public JalvedorFreeBetTypeAdapter() {
        super((Enum[]) JalvedorResponse.FreeBetMode.FreeBet.BetType.getEntries().toArray(new JalvedorResponse.FreeBetMode.FreeBet.BetType[0]), JalvedorResponse.FreeBetMode.FreeBet.BetType.UNKNOWN);
    }
}
