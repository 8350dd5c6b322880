/*
 * Maps the jalvedor settings row and its freebets between entity objects and two SQLite tables
 * through Room. Writes go through two insert adapters that bind each entity field to a fixed
 * parameter position, encoding enums, lists and decimals to text with JalvedorConverters. Reads
 * run the settings query twice over the same statement: the first pass collects settings ids,
 * freebets for those ids are then fetched in one IN query, and the second pass builds the result.
 * Public operations run through RoomDatabase helpers as suspending calls taking a Continuation, or
 * as a Flow, and the combined save runs inside one transaction.
 */
package jalvedor.db;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;

import androidx.room.util.RelationUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy;
import pm.tech.block.subs.jalvedor_v2.common.network.SportStage;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import jalvedor.storage.JalvedorConverters;

/**
 * Settings reads and deletes touch only the jalvedor_settings row with id 0. Inserts write whatever id the
 * entity carries, so settings saved under another id are never read back here.
 */
public final class JalvedorDaoImpl implements JalvedorSettingsStore {
    /**
     * Every suspending call and the Flow get their connection from this database; the private
     * helpers work only on a connection they are handed.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every settings write.
     */
    private final EntityInsertAdapter settingsInsertAdapter;
    /**
     * Inserts single freebets or whole lists with one shared query text.
     */
    private final EntityInsertAdapter freebetInsertAdapter;

    public JalvedorDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE makes a row that conflicts on a unique key replace the stored row
        // instead of failing, so saving settings again overwrites them.
        this.settingsInsertAdapter = new EntityInsertAdapter() {
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                // The untyped override casts and forwards to the typed overload below; any other
                // entity type fails with ClassCastException.
                bind(statement, (JalvedorSettings) entity);
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `jalvedor_settings` (`id`,`oddsChangePolicy`,`stakeInput`,`bubbles`,`isMaxPresetEnabled`,`arePresetsAccumulative`,`parlayminimalOdd`,`parlayminBonusOutcomesQuantity`,`parlayisParlayBonusAllowed`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // Binds parameters 1 to 9 in the order of the column list in createQuery; changing one
            // without the other shifts values into the wrong columns.
            protected void bind(SQLiteStatement statement, JalvedorSettings entity) {
                statement.bindLong(1, entity.getId());
                JalvedorConverters converters = JalvedorConverters.INSTANCE;
                String encodeOddsChangePolicy = converters.encodeOddsChangePolicy(entity.getOddsChangePolicy());
                // A null converter result is stored as SQL NULL rather than as text.
                if (encodeOddsChangePolicy == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, encodeOddsChangePolicy);
                }
                BetPresetsEmbeddable presets = entity.getBetPresets();
                statement.bindDouble(3, presets.getStakeInput());
                String encodeItemList = converters.encodeItemList(presets.getBubbles());
                if (encodeItemList == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, encodeItemList);
                }
                // Booleans are stored as 1 or 0, and the readers treat any non-zero value as true.
                statement.bindLong(5, (long) (presets.isMaxPresetEnabled() ? 1 : 0));
                statement.bindLong(6, (long) (presets.getArePresetsAccumulative() ? 1 : 0));
                ParlayBoostSettings parlayBoostSettings = entity.getParlayBoostSettings();
                // When parlay settings are present all three columns are written; a null minimal
                // odd still leaves columns 8 and 9 set, so the row reads back with parlay
                // settings.
                if (parlayBoostSettings != null) {
                    String minimalOdd = converters.encodeBigDecimal(parlayBoostSettings.getMinimalOdd());
                    if (minimalOdd == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindText(7, minimalOdd);
                    }
                    statement.bindLong(8, parlayBoostSettings.getMinBonusOutcomesQuantity());
                    statement.bindLong(9, (long) (parlayBoostSettings.isParlayBonusAllowed() ? 1 : 0));
                    // Returning here keeps the NULL bindings below for the case without parlay
                    // settings.
                    return;
                }
                // All three parlay columns NULL is exactly the state the readers turn back into
                // null parlay settings.
                statement.bindNull(7);
                statement.bindNull(8);
                statement.bindNull(9);
            }
        };
        // Freebet rows point to their settings through settingsId; nothing here checks that a
        // settings row with that id exists.
        this.freebetInsertAdapter = new EntityInsertAdapter() {
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (Freebet) entity);
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `freebets` (`id`,`settingsId`,`amount`,`expireDate`,`minimalBetOdd`,`maximalBetOdd`,`betTypes`,`lineType`,`sports`,`tournaments`,`eventIds`,`channels`,`offerId`,`playerOfferId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds parameters 1 to 14 in the column order of createQuery; each null text field or
            // null converter result becomes SQL NULL.
            protected void bind(SQLiteStatement statement, Freebet entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
                // settingsId is always bound as a number, and the readers group freebets by this
                // value.
                statement.bindLong(2, entity.getSettingsId());
                JalvedorConverters converters = JalvedorConverters.INSTANCE;
                String encodeBigDecimal = converters.encodeBigDecimal(entity.getAmount());
                if (encodeBigDecimal == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, encodeBigDecimal);
                }
                if (entity.getExpireDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getExpireDate());
                }
                String encodeBigDecimal2 = converters.encodeBigDecimal(entity.getMinimalBetOdd());
                if (encodeBigDecimal2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, encodeBigDecimal2);
                }
                String encodeBigDecimal3 = converters.encodeBigDecimal(entity.getMaximalBetOdd());
                if (encodeBigDecimal3 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, encodeBigDecimal3);
                }
                String encodeFreebetBetTypes = converters.encodeFreebetBetTypes(entity.getBetTypes());
                if (encodeFreebetBetTypes == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, encodeFreebetBetTypes);
                }
                String encodeSportStage = converters.encodeSportStage(entity.getLineType());
                if (encodeSportStage == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, encodeSportStage);
                }
                String encodeNameList = converters.encodeNameList(entity.getSports());
                if (encodeNameList == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, encodeNameList);
                }
                String encodeNameList2 = converters.encodeNameList(entity.getTournaments());
                if (encodeNameList2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, encodeNameList2);
                }
                String encodeNameList3 = converters.encodeNameList(entity.getEventIds());
                if (encodeNameList3 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, encodeNameList3);
                }
                String encodeNameList4 = converters.encodeNameList(entity.getChannels());
                if (encodeNameList4 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, encodeNameList4);
                }
                if (entity.getOfferId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getOfferId());
                }
                if (entity.getPlayerOfferId() == null) {
                    statement.bindNull(14);
                    return;
                }
                statement.bindText(14, entity.getPlayerOfferId());
            }
        };
    }

    /**
     * Fills the lists already stored in the array, keyed by settings id, with the freebets whose
     * settingsId matches; keys without freebets keep an empty list. It returns nothing and runs on
     * the connection the caller already holds, so it reads within the caller's query.
     */
    private void loadFreebets(SQLiteConnection connection, LongSparseArray freebetsBySettingsId) {
        // With no keys there is nothing to match, so no statement is prepared.
        if (freebetsBySettingsId.isEmpty()) {
            return;
        }
        // More than 999 settings ids are loaded in batches
        if (freebetsBySettingsId.size() > 999) {
            // Each batch re-enters this method through loadFreebetsBatch on the same connection.
            RelationUtil.recursiveFetchLongSparseArray(freebetsBySettingsId, true, batch -> loadFreebetsBatch(connection, batch));
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `id`,`settingsId`,`amount`,`expireDate`,`minimalBetOdd`,`maximalBetOdd`,`betTypes`,`lineType`,`sports`,`tournaments`,`eventIds`,`channels`,`offerId`,`playerOfferId` FROM `freebets` WHERE `settingsId` IN (");
        // One placeholder per key, so three settings ids give IN (?,?,?).
        StringUtil.appendPlaceholders(builder, freebetsBySettingsId.size());
        SQLiteStatement statement = connection.prepare(builder.append(")").toString());
        // SQLite parameters are 1-based, so the key at array index 0 binds to parameter 1.
        int argIndex = 1;
        for (int index = 0; index < freebetsBySettingsId.size(); index++) {
            statement.bindLong(argIndex, freebetsBySettingsId.keyAt(index));
            argIndex++;
        }
        try {
            // If this column is not found, the method returns early with all lists left empty, and
            // the finally block still closes the statement.
            int settingsIdIndex = SQLiteStatementUtil.getColumnIndex(statement, "settingsId");
            if (settingsIdIndex == -1) {
                return;
            }
            while (statement.step()) {
                // Looks up the list for this row's settingsId; a row whose id is not a key is
                // skipped.
                ArrayList freebets = (ArrayList) freebetsBySettingsId.get(statement.getLong(settingsIdIndex));
                if (freebets != null) {
                    // The remaining columns are read by position 0 to 13, which must match the
                    // SELECT list above.
                    String id = statement.isNull(0) ? null : statement.getText(0);
                    // The stored number is narrowed to int to fit the Freebet constructor.
                    int settingsId = (int) statement.getLong(1);
                    String amountText = statement.isNull(2) ? null : statement.getText(2);
                    JalvedorConverters converters = JalvedorConverters.INSTANCE;
                    BigDecimal amount = converters.decodeBigDecimal(amountText);
                    String expireDate = statement.isNull(3) ? null : statement.getText(3);
                    BigDecimal minimalBetOdd = converters.decodeBigDecimal(statement.isNull(4) ? null : statement.getText(4));
                    BigDecimal maximalBetOdd = converters.decodeBigDecimal(statement.isNull(5) ? null : statement.getText(5));
                    List betTypes = converters.decodeFreebetBetTypes(statement.isNull(6) ? null : statement.getText(6));
                    SportStage lineType = converters.decodeSportStage(statement.isNull(7) ? null : statement.getText(7));
                    List sports = converters.decodeNameList(statement.isNull(8) ? null : statement.getText(8));
                    List tournaments = converters.decodeNameList(statement.isNull(9) ? null : statement.getText(9));
                    List eventIds = converters.decodeNameList(statement.isNull(10) ? null : statement.getText(10));
                    List channels = converters.decodeNameList(statement.isNull(11) ? null : statement.getText(11));
                    String offerId = statement.isNull(12) ? null : statement.getText(12);
                    String playerOfferId = statement.isNull(13) ? null : statement.getText(13);
                    // Appending to the list held in the array is the only way results reach the
                    // caller.
                    freebets.add(new Freebet(id, settingsId, amount, expireDate, minimalBetOdd, maximalBetOdd, betTypes,
                            lineType, sports, tournaments, eventIds, channels, offerId, playerOfferId));
                }
            }
        } finally {
            // Closing in finally releases the statement on a normal return, on the early return
            // and on exceptions.
            statement.close();
        }
    }

    /**
     * No converter instances have to be supplied; JalvedorConverters is used through its INSTANCE
     * field.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Adapts loadFreebets to the Unit-returning callback the batch fetch expects.
     */
    private Unit loadFreebetsBatch(SQLiteConnection connection, LongSparseArray freebetsBySettingsId) {
        loadFreebets(connection, freebetsBySettingsId);
        return Unit.INSTANCE;
    }

    /**
     * Runs the same steps as readSettings: returns the id-0 settings with their freebets, or null
     * when there is no such row.
     */
    private JalvedorSettingsWithFreebets loadSettings(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM jalvedor_settings WHERE id = 0");
        JalvedorSettingsWithFreebets result;
        try {
            // getColumnIndexOrThrow fails at once if any expected column is missing from the
            // table, instead of reading a wrong index.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int oddsChangePolicyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "oddsChangePolicy");
            int stakeInputIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stakeInput");
            int bubblesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bubbles");
            int isMaxPresetEnabledIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isMaxPresetEnabled");
            int arePresetsAccumulativeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "arePresetsAccumulative");
            int minimalOddIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parlayminimalOdd");
            int minBonusOutcomesQuantityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parlayminBonusOutcomesQuantity");
            int isParlayBonusAllowedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parlayisParlayBonusAllowed");
            LongSparseArray freebetsBySettingsId = new LongSparseArray();
            // The first pass only records settings ids as keys with empty lists, so all freebets
            // can be fetched in one query before any row is built.
            while (statement.step()) {
                long settingsId = statement.getLong(idIndex);
                // containsKey keeps one list per id even if the same id comes back more than once.
                if (!freebetsBySettingsId.containsKey(settingsId)) {
                    freebetsBySettingsId.put(settingsId, new ArrayList<>());
                }
            }
            // reset rewinds the prepared statement so the second pass reads the rows again from
            // the start.
            statement.reset();
            loadFreebets(connection, freebetsBySettingsId);
            ParlayBoostSettings parlayBoostSettings = null;
            result = null;
            // Only the first row becomes the result; with no row, result stays null.
            if (statement.step()) {
                int id = (int) statement.getLong(idIndex);
                String oddsChangePolicyText = statement.isNull(oddsChangePolicyIndex) ? null : statement.getText(oddsChangePolicyIndex);
                JalvedorConverters converters = JalvedorConverters.INSTANCE;
                OddsChangePolicy oddsChangePolicy = converters.decodeOddsChangePolicy(oddsChangePolicyText);
                double stakeInput = statement.getDouble(stakeInputIndex);
                List bubbles = converters.decodeItemList(statement.isNull(bubblesIndex) ? null : statement.getText(bubblesIndex));
                // Stored 1/0 flags become booleans; any non-zero value counts as true.
                boolean isMaxPresetEnabled = (int) statement.getLong(isMaxPresetEnabledIndex) != 0;
                boolean arePresetsAccumulative = (int) statement.getLong(arePresetsAccumulativeIndex) != 0;
                BetPresetsEmbeddable presets = new BetPresetsEmbeddable(stakeInput, bubbles, isMaxPresetEnabled, arePresetsAccumulative);
                // The embedded parlay settings exist if any of their columns is set
                if (!statement.isNull(minimalOddIndex) || !statement.isNull(minBonusOutcomesQuantityIndex) || !statement.isNull(isParlayBonusAllowedIndex)) {
                    BigDecimal minimalOdd = converters.decodeBigDecimal(!statement.isNull(minimalOddIndex) ? statement.getText(minimalOddIndex) : null);
                    // If this column is NULL while another parlay column is set, SQLite reads it
                    // as 0.
                    int minBonusOutcomesQuantity = (int) statement.getLong(minBonusOutcomesQuantityIndex);
                    boolean isParlayBonusAllowed = (int) statement.getLong(isParlayBonusAllowedIndex) != 0;
                    parlayBoostSettings = new ParlayBoostSettings(minimalOdd, minBonusOutcomesQuantity, isParlayBonusAllowed);
                }
                JalvedorSettings settings = new JalvedorSettings(id, presets, parlayBoostSettings, oddsChangePolicy);
                // Picks the list loadFreebets filled for this id; for settings 0 with two freebets
                // whose settingsId is 0, both are returned, and freebets under other ids are left
                // out.
                ArrayList freebets = (ArrayList) freebetsBySettingsId.get(statement.getLong(idIndex));
                result = new JalvedorSettingsWithFreebets(settings, freebets);
            }
        } finally {
            statement.close();
        }
        return result;
    }

    /**
     * Writes through the adapter on the connection the caller opened; the Unit return fits the
     * lambda shape the suspending helper expects.
     */
    private Unit writeSettings(JalvedorSettings settings, SQLiteConnection connection) {
        settingsInsertAdapter.insert(connection, settings);
        return Unit.INSTANCE;
    }

    /**
     * Inserts every element of the list with the freebet adapter's INSERT OR REPLACE.
     */
    private Unit writeFreebets(List freebets, SQLiteConnection connection) {
        freebetInsertAdapter.insert(connection, freebets);
        return Unit.INSTANCE;
    }

    /**
     * Backs getSettingsWithFreebets, so the settings query and the freebet query run on the same
     * connection the Flow opens.
     */
    private JalvedorSettingsWithFreebets readSettings(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM jalvedor_settings WHERE id = 0");
        JalvedorSettingsWithFreebets result;
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int oddsChangePolicyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "oddsChangePolicy");
            int stakeInputIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stakeInput");
            int bubblesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bubbles");
            int isMaxPresetEnabledIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isMaxPresetEnabled");
            int arePresetsAccumulativeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "arePresetsAccumulative");
            int minimalOddIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parlayminimalOdd");
            int minBonusOutcomesQuantityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parlayminBonusOutcomesQuantity");
            int isParlayBonusAllowedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parlayisParlayBonusAllowed");
            LongSparseArray freebetsBySettingsId = new LongSparseArray();
            // Only ids are taken here; each full row is decoded once, after the freebets are
            // loaded.
            while (statement.step()) {
                long settingsId = statement.getLong(idIndex);
                if (!freebetsBySettingsId.containsKey(settingsId)) {
                    freebetsBySettingsId.put(settingsId, new ArrayList<>());
                }
            }
            // Without this reset the next step would continue past the last row and find nothing.
            statement.reset();
            loadFreebets(connection, freebetsBySettingsId);
            ParlayBoostSettings parlayBoostSettings = null;
            result = null;
            if (statement.step()) {
                int id = (int) statement.getLong(idIndex);
                String oddsChangePolicyText = statement.isNull(oddsChangePolicyIndex) ? null : statement.getText(oddsChangePolicyIndex);
                JalvedorConverters converters = JalvedorConverters.INSTANCE;
                OddsChangePolicy oddsChangePolicy = converters.decodeOddsChangePolicy(oddsChangePolicyText);
                double stakeInput = statement.getDouble(stakeInputIndex);
                List bubbles = converters.decodeItemList(statement.isNull(bubblesIndex) ? null : statement.getText(bubblesIndex));
                boolean isMaxPresetEnabled = (int) statement.getLong(isMaxPresetEnabledIndex) != 0;
                boolean arePresetsAccumulative = (int) statement.getLong(arePresetsAccumulativeIndex) != 0;
                BetPresetsEmbeddable presets = new BetPresetsEmbeddable(stakeInput, bubbles, isMaxPresetEnabled, arePresetsAccumulative);
                // The embedded parlay settings exist if any of their columns is set
                if (!statement.isNull(minimalOddIndex) || !statement.isNull(minBonusOutcomesQuantityIndex) || !statement.isNull(isParlayBonusAllowedIndex)) {
                    BigDecimal minimalOdd = converters.decodeBigDecimal(!statement.isNull(minimalOddIndex) ? statement.getText(minimalOddIndex) : null);
                    // The stored quantity is narrowed from long to int.
                    int minBonusOutcomesQuantity = (int) statement.getLong(minBonusOutcomesQuantityIndex);
                    boolean isParlayBonusAllowed = (int) statement.getLong(isParlayBonusAllowedIndex) != 0;
                    parlayBoostSettings = new ParlayBoostSettings(minimalOdd, minBonusOutcomesQuantity, isParlayBonusAllowed);
                }
                JalvedorSettings settings = new JalvedorSettings(id, presets, parlayBoostSettings, oddsChangePolicy);
                // The first pass added a key for every row, so a settings row gets a list here,
                // empty when it has no freebets.
                ArrayList freebets = (ArrayList) freebetsBySettingsId.get(statement.getLong(idIndex));
                result = new JalvedorSettingsWithFreebets(settings, freebets);
            }
        } finally {
            statement.close();
        }
        return result;
    }

    /**
     * Called inside the transaction that saveSettingsAndFreebets opens; it hands this DAO to the
     * interface's default implementation, so the steps that implementation takes share that
     * transaction.
     */
    private Object writeSettingsAndFreebets(JalvedorSettingsWithFreebets settingsWithFreebets, Continuation continuation) {
        return JalvedorSettingsStore.DefaultImpls.saveSettingsAndFreebets(this, settingsWithFreebets, continuation);
    }

    @Override
    public Object clearFreebets(Continuation continuation) {
        // The false and true arguments ask for a writable connection inside a transaction; the
        // statement is closed even if the delete fails.
        return DBUtil.performSuspending(database, false, true, connection -> {
            // Deletes freebets of every settings id, not only those linked to settings 0.
            SQLiteStatement statement = connection.prepare("DELETE FROM freebets");
            try {
                statement.step();
                return Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    /**
     * Re-runs readSettings whenever either listed table changes and emits its result, which is
     * null while no id-0 row exists; the true argument makes each read run in one transaction, so
     * settings and freebets come from the same state.
     */
    @Override
    public Flow getSettingsWithFreebets() {
        // Lists both tables that readSettings reads, freebets included as well as
        // jalvedor_settings.
        return FlowUtil.createFlow(database, true, new String[]{"freebets", "jalvedor_settings"}, connection -> readSettings(connection));
    }

    /**
     * Runs the combined save in one transaction, so an exception part way rolls back both the
     * settings and the freebet writes.
     */
    @Override
    public Object saveSettingsAndFreebets(JalvedorSettingsWithFreebets settingsWithFreebets, Continuation continuation) {
        return DBUtil.performInTransactionSuspending(database, transactionContinuation -> writeSettingsAndFreebets(settingsWithFreebets, transactionContinuation), continuation);
    }

    @Override
    public Object insertFreebets(List freebets, Continuation continuation) {
        // Each call opens its own write transaction, so freebets and settings inserted by separate
        // calls are not saved together atomically.
        return DBUtil.performSuspending(database, false, true, connection -> writeFreebets(freebets, connection), continuation);
    }

    @Override
    public Object insertSettings(JalvedorSettings settings, Continuation continuation) {
        // Stores the settings under the entity's own id.
        return DBUtil.performSuspending(database, false, true, connection -> writeSettings(settings, connection), continuation);
    }

    @Override
    public Object clearSettings(Continuation continuation) {
        return DBUtil.performSuspending(database, false, true, connection -> {
            // Only the id-0 row is removed and its freebets stay in their table, so a later read
            // returns null while those freebets still exist.
            SQLiteStatement statement = connection.prepare("DELETE FROM jalvedor_settings WHERE id = 0");
            try {
                statement.step();
                return Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, continuation);
    }
}
