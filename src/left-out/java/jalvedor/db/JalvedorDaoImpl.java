package jalvedor.db;

import B3.h_2;
import B3.z_2;

import C9.g_2;

import H3.i_2;
import H3.p_2;

import K3.d_2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy;
import pm.tech.block.subs.jalvedor_v2.common.network.SportStage;

import r.A_2;

import jalvedor.storage.JalvedorConverters;

/**
 * Reads and deletes touch only the jalvedor_settings row with id 0. Inserts write whatever id the
 * entity carries, so settings saved under another id are never read back here.
 */
public final class JalvedorDaoImpl implements JalvedorSettingsStore {
    private final z_2 database;
    private final h_2 settingsInsertAdapter;
    private final h_2 freebetInsertAdapter;

    public JalvedorDaoImpl(z_2 database) {
        this.database = database;
        // Bind indexes 1 to 9 follow the column list in the INSERT below, so adding or reordering
        // a column means renumbering every bind after it.
        this.settingsInsertAdapter = new h_2() {
            @Override
            protected void a(d_2 statement, Object entity) {
                bind(statement, (JalvedorSettings) entity);
            }

            @Override
            protected String b() {
                // With INSERT OR REPLACE, a second save that hits the same key overwrites the
                // earlier row instead of failing.
                return "INSERT OR REPLACE INTO `jalvedor_settings` (`id`,`oddsChangePolicy`,`stakeInput`,`bubbles`,`isMaxPresetEnabled`,`arePresetsAccumulative`,`parlayminimalOdd`,`parlayminBonusOutcomesQuantity`,`parlayisParlayBonusAllowed`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            protected void bind(d_2 statement, JalvedorSettings entity) {
                statement.m(1, entity.getId());
                JalvedorConverters converters = JalvedorConverters.INSTANCE;
                String encodeOddsChangePolicy = converters.encodeOddsChangePolicy(entity.getOddsChangePolicy());
                if (encodeOddsChangePolicy == null) {
                    statement.q(2);
                } else {
                    statement.l0(2, encodeOddsChangePolicy);
                }
                BetPresetsEmbeddable presets = entity.getBetPresets();
                statement.h(3, presets.getStakeInput());
                String encodeItemList = converters.encodeItemList(presets.getBubbles());
                if (encodeItemList == null) {
                    statement.q(4);
                } else {
                    statement.l0(4, encodeItemList);
                }
                // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
                statement.m(5, (long) (presets.isMaxPresetEnabled() ? 1 : 0));
                statement.m(6, (long) (presets.getArePresetsAccumulative() ? 1 : 0));
                ParlayBoostSettings parlayBoostSettings = entity.getParlayBoostSettings();
                // Without parlay settings, columns 7 to 9 take the same call as a null encoding.
                // The reader then sees none of them set and restores null.
                if (parlayBoostSettings != null) {
                    String minimalOdd = converters.encodeBigDecimal(parlayBoostSettings.getMinimalOdd());
                    if (minimalOdd == null) {
                        statement.q(7);
                    } else {
                        statement.l0(7, minimalOdd);
                    }
                    statement.m(8, parlayBoostSettings.getMinBonusOutcomesQuantity());
                    statement.m(9, (long) (parlayBoostSettings.isParlayBonusAllowed() ? 1 : 0));
                    return;
                }
                statement.q(7);
                statement.q(8);
                statement.q(9);
            }
        };
        // Bind indexes 1 to 14 mirror the column order of this INSERT and of the SELECT in
        // loadFreebets.
        this.freebetInsertAdapter = new h_2() {
            @Override
            protected void a(d_2 statement, Object entity) {
                bind(statement, (Freebet) entity);
            }

            @Override
            protected String b() {
                return "INSERT OR REPLACE INTO `freebets` (`id`,`settingsId`,`amount`,`expireDate`,`minimalBetOdd`,`maximalBetOdd`,`betTypes`,`lineType`,`sports`,`tournaments`,`eventIds`,`channels`,`offerId`,`playerOfferId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            protected void bind(d_2 statement, Freebet entity) {
                if (entity.getId() == null) {
                    statement.q(1);
                } else {
                    statement.l0(1, entity.getId());
                }
                statement.m(2, entity.getSettingsId());
                JalvedorConverters converters = JalvedorConverters.INSTANCE;
                String encodeBigDecimal = converters.encodeBigDecimal(entity.getAmount());
                if (encodeBigDecimal == null) {
                    statement.q(3);
                } else {
                    statement.l0(3, encodeBigDecimal);
                }
                // expireDate is stored as the text it arrives in, with no conversion.
                if (entity.getExpireDate() == null) {
                    statement.q(4);
                } else {
                    statement.l0(4, entity.getExpireDate());
                }
                String encodeBigDecimal2 = converters.encodeBigDecimal(entity.getMinimalBetOdd());
                if (encodeBigDecimal2 == null) {
                    statement.q(5);
                } else {
                    statement.l0(5, encodeBigDecimal2);
                }
                String encodeBigDecimal3 = converters.encodeBigDecimal(entity.getMaximalBetOdd());
                if (encodeBigDecimal3 == null) {
                    statement.q(6);
                } else {
                    statement.l0(6, encodeBigDecimal3);
                }
                String encodeFreebetBetTypes = converters.encodeFreebetBetTypes(entity.getBetTypes());
                if (encodeFreebetBetTypes == null) {
                    statement.q(7);
                } else {
                    statement.l0(7, encodeFreebetBetTypes);
                }
                String encodeSportStage = converters.encodeSportStage(entity.getLineType());
                if (encodeSportStage == null) {
                    statement.q(8);
                } else {
                    statement.l0(8, encodeSportStage);
                }
                String encodeNameList = converters.encodeNameList(entity.getSports());
                if (encodeNameList == null) {
                    statement.q(9);
                } else {
                    statement.l0(9, encodeNameList);
                }
                String encodeNameList2 = converters.encodeNameList(entity.getTournaments());
                if (encodeNameList2 == null) {
                    statement.q(10);
                } else {
                    statement.l0(10, encodeNameList2);
                }
                String encodeNameList3 = converters.encodeNameList(entity.getEventIds());
                if (encodeNameList3 == null) {
                    statement.q(11);
                } else {
                    statement.l0(11, encodeNameList3);
                }
                String encodeNameList4 = converters.encodeNameList(entity.getChannels());
                if (encodeNameList4 == null) {
                    statement.q(12);
                } else {
                    statement.l0(12, encodeNameList4);
                }
                if (entity.getOfferId() == null) {
                    statement.q(13);
                } else {
                    statement.l0(13, entity.getOfferId());
                }
                if (entity.getPlayerOfferId() == null) {
                    statement.q(14);
                    return;
                }
                statement.l0(14, entity.getPlayerOfferId());
            }
        };
    }

    private void loadFreebets(K3.b_2 connection, A_2 freebetsBySettingsId) {
        if (freebetsBySettingsId.h()) {
            return;
        }
        // More than 999 settings ids are loaded in batches
        if (freebetsBySettingsId.n() > 999) {
            i_2.a(freebetsBySettingsId, true, batch -> loadFreebetsBatch(connection, batch));
            return;
        }
        // The SQL must end with exactly as many placeholders as the loop below binds, one per
        // settings id.
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `id`,`settingsId`,`amount`,`expireDate`,`minimalBetOdd`,`maximalBetOdd`,`betTypes`,`lineType`,`sports`,`tournaments`,`eventIds`,`channels`,`offerId`,`playerOfferId` FROM `freebets` WHERE `settingsId` IN (");
        p_2.a(builder, freebetsBySettingsId.n());
        d_2 statement = connection.G1(builder.append(")").toString());
        // Arguments are numbered from 1 while map positions start at 0. With three ids, positions
        // 0, 1 and 2 bind to arguments 1, 2 and 3.
        int argIndex = 1;
        for (int index = 0; index < freebetsBySettingsId.n(); index++) {
            statement.m(argIndex, freebetsBySettingsId.i(index));
            argIndex++;
        }
        try {
            int settingsIdIndex = H3.l_2.c(statement, "settingsId");
            // If the result has no settingsId column, every freebet list stays empty, and the
            // finally block still closes the statement.
            if (settingsIdIndex == -1) {
                return;
            }
            while (statement.z1()) {
                // Each row joins the list already prepared for its settingsId. A row with no
                // prepared list is skipped.
                ArrayList freebets = (ArrayList) freebetsBySettingsId.e(statement.getLong(settingsIdIndex));
                if (freebets != null) {
                    // Fixed positions 0 to 13 follow the SELECT column list above, independent of
                    // the looked-up settingsIdIndex.
                    String id = statement.isNull(0) ? null : statement.N0(0);
                    // The stored settings id is narrowed to int, so a value outside the int range
                    // would come back changed.
                    int settingsId = (int) statement.getLong(1);
                    String amountText = statement.isNull(2) ? null : statement.N0(2);
                    JalvedorConverters converters = JalvedorConverters.INSTANCE;
                    BigDecimal amount = converters.decodeBigDecimal(amountText);
                    String expireDate = statement.isNull(3) ? null : statement.N0(3);
                    BigDecimal minimalBetOdd = converters.decodeBigDecimal(statement.isNull(4) ? null : statement.N0(4));
                    BigDecimal maximalBetOdd = converters.decodeBigDecimal(statement.isNull(5) ? null : statement.N0(5));
                    List betTypes = converters.decodeFreebetBetTypes(statement.isNull(6) ? null : statement.N0(6));
                    SportStage lineType = converters.decodeSportStage(statement.isNull(7) ? null : statement.N0(7));
                    List sports = converters.decodeNameList(statement.isNull(8) ? null : statement.N0(8));
                    List tournaments = converters.decodeNameList(statement.isNull(9) ? null : statement.N0(9));
                    List eventIds = converters.decodeNameList(statement.isNull(10) ? null : statement.N0(10));
                    List channels = converters.decodeNameList(statement.isNull(11) ? null : statement.N0(11));
                    String offerId = statement.isNull(12) ? null : statement.N0(12);
                    String playerOfferId = statement.isNull(13) ? null : statement.N0(13);
                    freebets.add(new Freebet(id, settingsId, amount, expireDate, minimalBetOdd, maximalBetOdd, betTypes,
                            lineType, sports, tournaments, eventIds, channels, offerId, playerOfferId));
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Returns an empty, immutable list.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Adapts loadFreebets to a callback that returns Unit. It is used for the batches taken when
     * there are more than 999 ids.
     */
    private Unit loadFreebetsBatch(K3.b_2 connection, A_2 freebetsBySettingsId) {
        loadFreebets(connection, freebetsBySettingsId);
        return Unit.INSTANCE;
    }

    /**
     * Returns null when no settings row with id 0 exists. The filter lets every collected key be
     * only 0.
     */
    private JalvedorSettingsWithFreebets loadSettings(K3.b_2 connection) {
        d_2 statement = connection.G1("SELECT * FROM jalvedor_settings WHERE id = 0");
        JalvedorSettingsWithFreebets result;
        try {
            int idIndex = H3.l_2.d(statement, "id");
            int oddsChangePolicyIndex = H3.l_2.d(statement, "oddsChangePolicy");
            int stakeInputIndex = H3.l_2.d(statement, "stakeInput");
            int bubblesIndex = H3.l_2.d(statement, "bubbles");
            int isMaxPresetEnabledIndex = H3.l_2.d(statement, "isMaxPresetEnabled");
            int arePresetsAccumulativeIndex = H3.l_2.d(statement, "arePresetsAccumulative");
            int minimalOddIndex = H3.l_2.d(statement, "parlayminimalOdd");
            int minBonusOutcomesQuantityIndex = H3.l_2.d(statement, "parlayminBonusOutcomesQuantity");
            int isParlayBonusAllowedIndex = H3.l_2.d(statement, "parlayisParlayBonusAllowed");
            // The first pass gives each settings id an empty freebet list, so loadFreebets has
            // keys to query and lists to fill.
            A_2 freebetsBySettingsId = new A_2();
            while (statement.z1()) {
                long settingsId = statement.getLong(idIndex);
                if (!freebetsBySettingsId.d(settingsId)) {
                    freebetsBySettingsId.j(settingsId, new ArrayList<>());
                }
            }
            // The statement is rewound so the second pass reads the settings row again. Freebets
            // are loaded between the passes, so the attached list is already filled when returned.
            statement.reset();
            loadFreebets(connection, freebetsBySettingsId);
            ParlayBoostSettings parlayBoostSettings = null;
            result = null;
            // Only the first row builds the result, and any later row is ignored.
            if (statement.z1()) {
                int id = (int) statement.getLong(idIndex);
                String oddsChangePolicyText = statement.isNull(oddsChangePolicyIndex) ? null : statement.N0(oddsChangePolicyIndex);
                JalvedorConverters converters = JalvedorConverters.INSTANCE;
                OddsChangePolicy oddsChangePolicy = converters.decodeOddsChangePolicy(oddsChangePolicyText);
                double stakeInput = statement.getDouble(stakeInputIndex);
                List bubbles = converters.decodeItemList(statement.isNull(bubblesIndex) ? null : statement.N0(bubblesIndex));
                // Any nonzero integer reads as true.
                boolean isMaxPresetEnabled = (int) statement.getLong(isMaxPresetEnabledIndex) != 0;
                boolean arePresetsAccumulative = (int) statement.getLong(arePresetsAccumulativeIndex) != 0;
                BetPresetsEmbeddable presets = new BetPresetsEmbeddable(stakeInput, bubbles, isMaxPresetEnabled, arePresetsAccumulative);
                // The embedded parlay settings exist if any of their columns is set
                if (!statement.isNull(minimalOddIndex) || !statement.isNull(minBonusOutcomesQuantityIndex) || !statement.isNull(isParlayBonusAllowedIndex)) {
                    BigDecimal minimalOdd = converters.decodeBigDecimal(!statement.isNull(minimalOddIndex) ? statement.N0(minimalOddIndex) : null);
                    int minBonusOutcomesQuantity = (int) statement.getLong(minBonusOutcomesQuantityIndex);
                    boolean isParlayBonusAllowed = (int) statement.getLong(isParlayBonusAllowedIndex) != 0;
                    parlayBoostSettings = new ParlayBoostSettings(minimalOdd, minBonusOutcomesQuantity, isParlayBonusAllowed);
                }
                JalvedorSettings settings = new JalvedorSettings(id, presets, parlayBoostSettings, oddsChangePolicy);
                // The lookup uses the same id the first pass keyed on, so the list for this row is
                // present.
                ArrayList freebets = (ArrayList) freebetsBySettingsId.e(statement.getLong(idIndex));
                result = new JalvedorSettingsWithFreebets(settings, freebets);
            }
        } finally {
            statement.close();
        }
        return result;
    }

    private Unit writeSettings(JalvedorSettings settings, K3.b_2 connection) {
        settingsInsertAdapter.d(connection, settings);
        return Unit.INSTANCE;
    }

    private Unit writeFreebets(List freebets, K3.b_2 connection) {
        freebetInsertAdapter.c(connection, freebets);
        return Unit.INSTANCE;
    }

    /**
     * Same query and mapping as loadSettings, so a change to one must be made to the other.
     */
    private JalvedorSettingsWithFreebets readSettings(K3.b_2 connection) {
        d_2 statement = connection.G1("SELECT * FROM jalvedor_settings WHERE id = 0");
        JalvedorSettingsWithFreebets result;
        try {
            int idIndex = H3.l_2.d(statement, "id");
            int oddsChangePolicyIndex = H3.l_2.d(statement, "oddsChangePolicy");
            int stakeInputIndex = H3.l_2.d(statement, "stakeInput");
            int bubblesIndex = H3.l_2.d(statement, "bubbles");
            int isMaxPresetEnabledIndex = H3.l_2.d(statement, "isMaxPresetEnabled");
            int arePresetsAccumulativeIndex = H3.l_2.d(statement, "arePresetsAccumulative");
            int minimalOddIndex = H3.l_2.d(statement, "parlayminimalOdd");
            int minBonusOutcomesQuantityIndex = H3.l_2.d(statement, "parlayminBonusOutcomesQuantity");
            int isParlayBonusAllowedIndex = H3.l_2.d(statement, "parlayisParlayBonusAllowed");
            A_2 freebetsBySettingsId = new A_2();
            while (statement.z1()) {
                long settingsId = statement.getLong(idIndex);
                if (!freebetsBySettingsId.d(settingsId)) {
                    freebetsBySettingsId.j(settingsId, new ArrayList<>());
                }
            }
            statement.reset();
            loadFreebets(connection, freebetsBySettingsId);
            ParlayBoostSettings parlayBoostSettings = null;
            result = null;
            if (statement.z1()) {
                int id = (int) statement.getLong(idIndex);
                String oddsChangePolicyText = statement.isNull(oddsChangePolicyIndex) ? null : statement.N0(oddsChangePolicyIndex);
                JalvedorConverters converters = JalvedorConverters.INSTANCE;
                OddsChangePolicy oddsChangePolicy = converters.decodeOddsChangePolicy(oddsChangePolicyText);
                double stakeInput = statement.getDouble(stakeInputIndex);
                List bubbles = converters.decodeItemList(statement.isNull(bubblesIndex) ? null : statement.N0(bubblesIndex));
                boolean isMaxPresetEnabled = (int) statement.getLong(isMaxPresetEnabledIndex) != 0;
                boolean arePresetsAccumulative = (int) statement.getLong(arePresetsAccumulativeIndex) != 0;
                BetPresetsEmbeddable presets = new BetPresetsEmbeddable(stakeInput, bubbles, isMaxPresetEnabled, arePresetsAccumulative);
                // The embedded parlay settings exist if any of their columns is set
                if (!statement.isNull(minimalOddIndex) || !statement.isNull(minBonusOutcomesQuantityIndex) || !statement.isNull(isParlayBonusAllowedIndex)) {
                    BigDecimal minimalOdd = converters.decodeBigDecimal(!statement.isNull(minimalOddIndex) ? statement.N0(minimalOddIndex) : null);
                    int minBonusOutcomesQuantity = (int) statement.getLong(minBonusOutcomesQuantityIndex);
                    boolean isParlayBonusAllowed = (int) statement.getLong(isParlayBonusAllowedIndex) != 0;
                    parlayBoostSettings = new ParlayBoostSettings(minimalOdd, minBonusOutcomesQuantity, isParlayBonusAllowed);
                }
                JalvedorSettings settings = new JalvedorSettings(id, presets, parlayBoostSettings, oddsChangePolicy);
                ArrayList freebets = (ArrayList) freebetsBySettingsId.e(statement.getLong(idIndex));
                result = new JalvedorSettingsWithFreebets(settings, freebets);
            }
        } finally {
            statement.close();
        }
        return result;
    }

    private Object writeSettingsAndFreebets(JalvedorSettingsWithFreebets settingsWithFreebets, Z8.b_2 continuation) {
        return JalvedorSettingsStore.DefaultImpls.saveSettingsAndFreebets(this, settingsWithFreebets, continuation);
    }

    @Override
    public Object clearFreebets(Z8.b_2 continuation) {
        return H3.b_2.f(database, true, true, connection -> loadSettings(connection), continuation);
    }

    @Override
    public g_2 getDao() {
        // Lists both tables that readSettings reads, freebets included as well as
        // jalvedor_settings.
        return D3.j_2.a(database, true, new String[]{"freebets", "jalvedor_settings"}, connection -> readSettings(connection));
    }

    @Override
    public Object saveSettingsAndFreebets(JalvedorSettingsWithFreebets settingsWithFreebets, Z8.b_2 continuation) {
        // The default saveSettingsAndFreebets runs with the continuation handed to the lambda, not
        // the outer caller's.
        return H3.b_2.e(database, transactionContinuation -> writeSettingsAndFreebets(settingsWithFreebets, transactionContinuation), continuation);
    }

    @Override
    public Object insertFreebets(List freebets, Z8.b_2 continuation) {
        return H3.b_2.f(database, false, true, connection -> writeFreebets(freebets, connection), continuation);
    }

    @Override
    public Object insertSettings(JalvedorSettings settings, Z8.b_2 continuation) {
        return H3.b_2.f(database, false, true, connection -> writeSettings(settings, connection), continuation);
    }

    @Override
    public Object clearSettings(Z8.b_2 continuation) {
        // Deletes only the settings row with id 0, leaving freebets rows in place.
        return H3.b_2.f(database, false, true, connection -> {
            d_2 statement = connection.G1("DELETE FROM jalvedor_settings WHERE id = 0");
            try {
                // The statement is closed in finally even if running it throws.
                statement.z1();
                return Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, continuation);
    }
}
