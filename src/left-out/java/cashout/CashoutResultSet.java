/*
 * Builds a NamedEnumSerializer over every CashoutResult entry, passes CashoutResult.Unknown
 * alongside them, and exposes the stable mask.
 */
package cashout;

import pm.tech.block.subs.bet_history.cashout_feature.data.CashoutResult;
import serialization.NamedEnumSerializer;

public final class CashoutResultSet extends NamedEnumSerializer {
    public static final int STABILITY = NamedEnumSerializer.STABLE_MASK;

    public CashoutResultSet() {
        super((Enum[]) CashoutResult.getEntries().toArray(new CashoutResult[0]), CashoutResult.Unknown);
    }
}
