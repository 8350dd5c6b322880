/*
 * Moves outcome records between Kotlin suspend calls and the jalvedor_outcomes SQLite table using
 * Room's connection API. Writes go through one insert adapter that binds 27 parameters in column
 * order. Lists, the processing state and the BigDecimal odds are encoded to text with
 * JalvedorConverters, and reads decode them back with the same converter after looking up each
 * column index by name. Every suspending method passes a lambda to DBUtil.performSuspending, whose
 * two booleans select read-only and transactional mode, and returns whatever that call yields;
 * getFlow wraps the same full-table read in a Flow tied to the table. The three methods that match
 * against a list of values build their SQL text with one placeholder per element before the
 * database is touched.
 */
package app.jalvedor.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import jalvedor.JalvedorFacade;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.DBUtil;

import jalvedor.storage.JalvedorConverters;

import androidx.room.util.SQLiteConnectionUtil;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**
 * Stores JalvedorOutcomeStorageDto rows in the jalvedor_outcomes table, one row per outcome. Each
 * row has two OutcomeUpdateEmbeddable groups flattened into columns prefixed calculated_ and
 * latest_. calculated may be absent; latest is always written.
 */
public final class JalvedorOutcomeDaoImpl implements JalvedorOutcomeStore {
    /**
     * Database every statement runs against. It is passed to DBUtil and FlowUtil, which open the
     * connection and, for getFlow, watch the table for changes.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insert. It owns both the INSERT OR
     * REPLACE text and the order in which fields are bound, and insertOutcome is the only code
     * here that calls it.
     */
    private final EntityInsertAdapter insertAdapter;

    /**
     * Only stores the database and builds the adapter. No statement is prepared and nothing is
     * read or written until one of the methods below runs.
     */
    public JalvedorOutcomeDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        insertAdapter = new EntityInsertAdapter() {
            @Override
            protected void bind(SQLiteStatement sqliteStatement, Object entity) {
                // Room calls this untyped hook. It casts and forwards to the typed overload below,
                // so an entity of any other type fails with ClassCastException before anything is
                // bound.
                bind(sqliteStatement, (JalvedorOutcomeStorageDto) entity);
            }

            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that conflicts with an existing one on a primary-key or
                // unique constraint replaces it instead of failing, which makes applyChange an
                // upsert. Placeholder positions follow the column list: 1 to 17 are plain fields,
                // 18 to 22 the calculated_ group and 23 to 27 the latest_ group.
                return "INSERT OR REPLACE INTO `jalvedor_outcomes` (`outcomeId`,`outcomeIdOld`,`eventId`,`sportId`,`categoryId`,`marketType`,`marketValues`,`period`,`subPeriod`,`tradingType`,`outcomeType`,`outcomeValues`,`competitorsIds`,`competitorsName`,`marketName`,`outcomeName`,`processingState`,`calculated_odds`,`calculated_status`,`calculated_eventStage`,`calculated_lineItemId`,`calculated_marketStatus`,`latest_odds`,`latest_status`,`latest_eventStage`,`latest_lineItemId`,`latest_marketStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds all 27 placeholders on every call. Each index must equal its column's position
            // in createQuery, so inserting a column in the middle means renumbering every bind
            // after it, here and in the column list.
            protected void bind(SQLiteStatement sqliteStatement, JalvedorOutcomeStorageDto jalvedorOutcomeStorageDto) {
                // A null string binds SQL NULL rather than being skipped, so the column is
                // explicitly null in the stored row.
                if (jalvedorOutcomeStorageDto.getOutcomeId() == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindText(1, jalvedorOutcomeStorageDto.getOutcomeId());
                }
                if (jalvedorOutcomeStorageDto.getOutcomeIdOld() == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindText(2, jalvedorOutcomeStorageDto.getOutcomeIdOld());
                }
                if (jalvedorOutcomeStorageDto.getEventId() == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindText(3, jalvedorOutcomeStorageDto.getEventId());
                }
                if (jalvedorOutcomeStorageDto.getSportId() == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindText(4, jalvedorOutcomeStorageDto.getSportId());
                }
                if (jalvedorOutcomeStorageDto.getCategoryId() == null) {
                    sqliteStatement.bindNull(5);
                } else {
                    sqliteStatement.bindText(5, jalvedorOutcomeStorageDto.getCategoryId());
                }
                // Primitive ints are widened to long and bound directly with no null check. On a
                // read, marketType, period, tradingType and outcomeType are narrowed back to int.
                sqliteStatement.bindLong(6, jalvedorOutcomeStorageDto.getMarketType());
                // One converter instance encodes every non-scalar field. The read paths decode
                // with the same instance, so a change to an encoding must be matched by its
                // decoder, or stored rows stop round-tripping.
                JalvedorConverters jalvedorConverters = JalvedorConverters.INSTANCE;
                // The market values list is stored as one text column. updateOutcomes later finds
                // rows by comparing against this exact text, so equal lists match only if they
                // encode to the same string.
                String encodeItemList = jalvedorConverters.encodeItemList(jalvedorOutcomeStorageDto.getMarketValues());
                if (encodeItemList == null) {
                    sqliteStatement.bindNull(7);
                } else {
                    sqliteStatement.bindText(7, encodeItemList);
                }
                sqliteStatement.bindLong(8, jalvedorOutcomeStorageDto.getPeriod());
                // subPeriod is a nullable Integer. It is unboxed with intValue only after the null
                // check, and NULL and 0 stay distinct in the column.
                if (jalvedorOutcomeStorageDto.getSubPeriod() == null) {
                    sqliteStatement.bindNull(9);
                } else {
                    sqliteStatement.bindLong(9, jalvedorOutcomeStorageDto.getSubPeriod().intValue());
                }
                sqliteStatement.bindLong(10, jalvedorOutcomeStorageDto.getTradingType());
                sqliteStatement.bindLong(11, jalvedorOutcomeStorageDto.getOutcomeType());
                String encodeItemList2 = jalvedorConverters.encodeItemList(jalvedorOutcomeStorageDto.getOutcomeValues());
                if (encodeItemList2 == null) {
                    sqliteStatement.bindNull(12);
                } else {
                    sqliteStatement.bindText(12, encodeItemList2);
                }
                String encodeNameList = jalvedorConverters.encodeNameList(jalvedorOutcomeStorageDto.getCompetitorsIds());
                if (encodeNameList == null) {
                    sqliteStatement.bindNull(13);
                } else {
                    sqliteStatement.bindText(13, encodeNameList);
                }
                String encodeNameList2 = jalvedorConverters.encodeNameList(jalvedorOutcomeStorageDto.getCompetitorsName());
                if (encodeNameList2 == null) {
                    sqliteStatement.bindNull(14);
                } else {
                    sqliteStatement.bindText(14, encodeNameList2);
                }
                if (jalvedorOutcomeStorageDto.getMarketName() == null) {
                    sqliteStatement.bindNull(15);
                } else {
                    sqliteStatement.bindText(15, jalvedorOutcomeStorageDto.getMarketName());
                }
                if (jalvedorOutcomeStorageDto.getOutcomeName() == null) {
                    sqliteStatement.bindNull(16);
                } else {
                    sqliteStatement.bindText(16, jalvedorOutcomeStorageDto.getOutcomeName());
                }
                // The processing state is stored as its encoded text. activeOutcomesCount and both
                // mark methods bind states through the same encoder, so every filter on
                // processingState depends on this encoding staying stable.
                String encodeProcessingState = jalvedorConverters.encodeProcessingState(jalvedorOutcomeStorageDto.getProcessingState());
                if (encodeProcessingState == null) {
                    sqliteStatement.bindNull(17);
                } else {
                    sqliteStatement.bindText(17, encodeProcessingState);
                }
                // When calculated is present, its status and marketStatus are always bound as
                // numbers, so a stored group is never all NULL. The read side relies on that to
                // tell a present group from an absent one.
                OutcomeUpdateEmbeddable calculated = jalvedorOutcomeStorageDto.getCalculated();
                if (calculated != null) {
                    String encodeBigDecimal = jalvedorConverters.encodeBigDecimal(calculated.getOdds());
                    if (encodeBigDecimal == null) {
                        sqliteStatement.bindNull(18);
                    } else {
                        sqliteStatement.bindText(18, encodeBigDecimal);
                    }
                    sqliteStatement.bindLong(19, calculated.getStatus());
                    if (calculated.getEventStage() == null) {
                        sqliteStatement.bindNull(20);
                    } else {
                        sqliteStatement.bindLong(20, calculated.getEventStage().intValue());
                    }
                    if (calculated.getLineItemId() == null) {
                        sqliteStatement.bindNull(21);
                    } else {
                        sqliteStatement.bindText(21, calculated.getLineItemId());
                    }
                    sqliteStatement.bindLong(22, calculated.getMarketStatus());
                } else {
                    // Absent group: all five calculated_ columns become NULL. That is exactly the
                    // pattern the read paths turn back into a null calculated.
                    sqliteStatement.bindNull(18);
                    sqliteStatement.bindNull(19);
                    sqliteStatement.bindNull(20);
                    sqliteStatement.bindNull(21);
                    sqliteStatement.bindNull(22);
                }
                // latest is dereferenced without a null check, so a DTO whose latest is null
                // throws NullPointerException on getOdds here.
                OutcomeUpdateEmbeddable latest = jalvedorOutcomeStorageDto.getLatest();
                // Odds are stored as text produced by the converter, and the read side turns that
                // text back into a BigDecimal with decodeBigDecimal. The same applies to the
                // calculated odds above.
                String encodeBigDecimal2 = jalvedorConverters.encodeBigDecimal(latest.getOdds());
                if (encodeBigDecimal2 == null) {
                    sqliteStatement.bindNull(23);
                } else {
                    sqliteStatement.bindText(23, encodeBigDecimal2);
                }
                sqliteStatement.bindLong(24, latest.getStatus());
                if (latest.getEventStage() == null) {
                    sqliteStatement.bindNull(25);
                } else {
                    sqliteStatement.bindLong(25, latest.getEventStage().intValue());
                }
                if (latest.getLineItemId() == null) {
                    sqliteStatement.bindNull(26);
                } else {
                    sqliteStatement.bindText(26, latest.getLineItemId());
                }
                // Last placeholder. The count here must equal the 27 question marks in
                // createQuery, or preparing and stepping the statement fails.
                sqliteStatement.bindLong(27, latest.getMarketStatus());
            }
        };
    }

    /**
     * Returns the JDK's shared, raw-typed, immutable empty list without touching the database.
     * Adding to the result throws UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Inserts on the connection the caller already holds, inside the caller's transaction. It
     * returns Unit so it fits the lambda shape that performSuspending expects.
     */
    private Unit insertOutcome(JalvedorOutcomeStorageDto outcome, SQLiteConnection connection) {
        insertAdapter.insert(connection, outcome);
        return Unit.INSTANCE;
    }

    /**
     * Reads the whole table in read-only mode with no transaction, as the true and false arguments
     * select. The Object return follows Kotlin's suspend convention: it is either the finished
     * list or the marker meaning the result will arrive through the continuation.
     */
    @Override
    public Object getState(Continuation continuation) {
        return DBUtil.performSuspending(database, true, false, connection -> {
            // There is no ORDER BY, so rows come back in whatever order SQLite produces. Callers
            // should not rely on any ordering.
            SQLiteStatement statement = connection.prepare("SELECT * FROM jalvedor_outcomes");
            List list;
            try {
                // Column indices are looked up by name once per query instead of assumed by
                // position, so the mapping survives a reordered table. A missing column throws
                // before any row is read.
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeId");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeIdOld");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eventId");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sportId");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "categoryId");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "marketType");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "marketValues");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "period");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subPeriod");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tradingType");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeType");
                int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeValues");
                int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "competitorsIds");
                int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "competitorsName");
                int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "marketName");
                int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeName");
                int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "processingState");
                int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_odds");
                int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_status");
                int columnIndexOrThrow20 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_eventStage");
                int columnIndexOrThrow21 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_lineItemId");
                int columnIndexOrThrow22 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_marketStatus");
                int columnIndexOrThrow23 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_odds");
                int columnIndexOrThrow24 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_status");
                int columnIndexOrThrow25 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_eventStage");
                int columnIndexOrThrow26 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_lineItemId");
                int columnIndexOrThrow27 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_marketStatus");
                // An empty table yields an empty list, never null.
                list = new ArrayList<>();
                // Each step advances to the next row and returns false after the last one. Each
                // row produces exactly one DTO.
                while (statement.step()) {
                    boolean outcomeIdNull = statement.isNull(columnIndexOrThrow);
                    // Declared at the top of each row and assigned further down only when
                    // latest_lineItemId is non-null, so a NULL column leaves it null.
                    String latestLineItemId = null;
                    String outcomeId = outcomeIdNull ? null : statement.getText(columnIndexOrThrow);
                    String outcomeIdOld = statement.isNull(columnIndexOrThrow2) ? null : statement.getText(columnIndexOrThrow2);
                    String eventId = statement.isNull(columnIndexOrThrow3) ? null : statement.getText(columnIndexOrThrow3);
                    String sportId = statement.isNull(columnIndexOrThrow4) ? null : statement.getText(columnIndexOrThrow4);
                    String categoryId;
                    if (statement.isNull(columnIndexOrThrow5)) {
                        categoryId = null;
                    } else {
                        categoryId = statement.getText(columnIndexOrThrow5);
                    }
                    // Integer columns are read with getLong and narrowed by cast. A stored value
                    // outside int range keeps only its low 32 bits; for example, 4294967297
                    // becomes 1.
                    int marketType = (int) statement.getLong(columnIndexOrThrow6);
                    String marketValuesText = statement.isNull(columnIndexOrThrow7) ? null : statement.getText(columnIndexOrThrow7);
                    JalvedorConverters jalvedorConverters = JalvedorConverters.INSTANCE;
                    // The decoder receives null when the column is NULL. Whatever it returns for
                    // null becomes the DTO field unchanged.
                    List marketValues = jalvedorConverters.decodeItemList(marketValuesText);
                    int period = (int) statement.getLong(columnIndexOrThrow8);
                    Integer subPeriod;
                    // isNull is checked before reading because getLong on a NULL column returns 0.
                    // This keeps a missing subPeriod null instead of turning it into 0.
                    if (statement.isNull(columnIndexOrThrow9)) {
                        subPeriod = null;
                    } else {
                        subPeriod = (int) statement.getLong(columnIndexOrThrow9);
                    }
                    int tradingType = (int) statement.getLong(columnIndexOrThrow10);
                    int outcomeType = (int) statement.getLong(columnIndexOrThrow11);
                    List outcomeValues = jalvedorConverters.decodeItemList(statement.isNull(columnIndexOrThrow12) ? null : statement.getText(columnIndexOrThrow12));
                    List competitorsIds = jalvedorConverters.decodeNameList(statement.isNull(columnIndexOrThrow13) ? null : statement.getText(columnIndexOrThrow13));
                    List competitorsName = jalvedorConverters.decodeNameList(statement.isNull(columnIndexOrThrow14) ? null : statement.getText(columnIndexOrThrow14));
                    String marketName = statement.isNull(columnIndexOrThrow15) ? null : statement.getText(columnIndexOrThrow15);
                    String outcomeName = statement.isNull(columnIndexOrThrow16) ? null : statement.getText(columnIndexOrThrow16);
                    String processingStateText;
                    if (statement.isNull(columnIndexOrThrow17)) {
                        processingStateText = null;
                    } else {
                        processingStateText = statement.getText(columnIndexOrThrow17);
                    }
                    // The state text is decoded back into the facade's ProcessingState by the same
                    // converter that encoded it on insert.
                    JalvedorFacade.Outcome.ProcessingState processingState = jalvedorConverters.decodeProcessingState(processingStateText);
                    OutcomeUpdateEmbeddable calculated;
                    // The calculated embedding is absent when all of its columns are null
                    if (statement.isNull(columnIndexOrThrow18) && statement.isNull(columnIndexOrThrow19) && (statement.isNull(columnIndexOrThrow20) && (statement.isNull(columnIndexOrThrow21) && statement.isNull(columnIndexOrThrow22)))) {
                        // For example, a row inserted with calculated null has NULL in all five
                        // calculated_ columns, so it lands here and reads back as null.
                        calculated = null;
                    } else {
                        // This branch runs if at least one calculated_ column holds a value.
                        // Status and marketStatus are plain ints, so a NULL there reads as 0,
                        // while odds, eventStage and lineItemId keep their null.
                        String calculatedOddsText;
                        if (statement.isNull(columnIndexOrThrow18)) {
                            calculatedOddsText = null;
                        } else {
                            calculatedOddsText = statement.getText(columnIndexOrThrow18);
                        }
                        BigDecimal calculatedOdds = jalvedorConverters.decodeBigDecimal(calculatedOddsText);
                        int calculatedStatus = (int) statement.getLong(columnIndexOrThrow19);
                        Integer calculatedEventStage;
                        if (statement.isNull(columnIndexOrThrow20)) {
                            calculatedEventStage = null;
                        } else {
                            calculatedEventStage = (int) statement.getLong(columnIndexOrThrow20);
                        }
                        String calculatedLineItemId = statement.isNull(columnIndexOrThrow21) ? null : statement.getText(columnIndexOrThrow21);
                        int calculatedMarketStatus = (int) statement.getLong(columnIndexOrThrow22);
                        calculated = new OutcomeUpdateEmbeddable(calculatedOdds, calculatedStatus, calculatedEventStage, calculatedLineItemId, calculatedMarketStatus);
                    }
                    // latest is always rebuilt, even when every latest_ column is NULL. This
                    // mirrors the insert, which never leaves the latest group out.
                    BigDecimal latestOdds = jalvedorConverters.decodeBigDecimal(statement.isNull(columnIndexOrThrow23) ? null : statement.getText(columnIndexOrThrow23));
                    int latestStatus = (int) statement.getLong(columnIndexOrThrow24);
                    Integer latestEventStage;
                    if (statement.isNull(columnIndexOrThrow25)) {
                        latestEventStage = null;
                    } else {
                        latestEventStage = (int) statement.getLong(columnIndexOrThrow25);
                    }
                    if (!statement.isNull(columnIndexOrThrow26)) {
                        latestLineItemId = statement.getText(columnIndexOrThrow26);
                    }
                    int latestMarketStatus = (int) statement.getLong(columnIndexOrThrow27);
                    OutcomeUpdateEmbeddable latest = new OutcomeUpdateEmbeddable(latestOdds, latestStatus, latestEventStage, latestLineItemId, latestMarketStatus);
                    // The constructor's argument order differs from the column order: calculated
                    // and latest come before processingState. Adding a field means checking both
                    // orders.
                    list.add(new JalvedorOutcomeStorageDto(outcomeId, outcomeIdOld, eventId, sportId, categoryId, marketType, marketValues, period, subPeriod, tradingType, outcomeType, outcomeValues, competitorsIds, competitorsName, marketName, outcomeName, calculated,
                            latest, processingState));
                }
            } finally {
                // The finally block closes the statement whether the mapping finishes or throws,
                // for example on a missing column or a decoder failure.
                statement.close();
            }
            // The list is returned from the lambda, and performSuspending hands it back through
            // the continuation.
            return list;
        }, continuation);
    }

    /**
     * Runs in a write transaction (not read-only, transactional) and removes every row while
     * keeping the table. A getFlow collector then receives an empty list.
     */
    @Override
    public Object clear(Continuation continuation) {
        return DBUtil.performSuspending(database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("DELETE FROM jalvedor_outcomes");
            try {
                // A DELETE produces no result rows, so a single step runs it to completion. The
                // returned Unit only signals that it finished.
                statement.step();
                return Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    /**
     * Returns at once without querying. The block runs when the Flow is collected and again
     * whenever Room sees jalvedor_outcomes change, including writes made by clear, applyChange and
     * the mark and remove methods. The false argument means the read does not run in a
     * transaction.
     */
    @Override
    public Flow getFlow() {
        // Uses the same query text and row mapping as getState, with the table name
        // jalvedor_outcomes passed alongside. Keep the two mappings in step when columns change.
        return FlowUtil.createFlow(database, false, new String[]{"jalvedor_outcomes"}, connection -> {
            // A fresh statement is prepared on each run, so every emission reflects the table as
            // it is at that moment.
            SQLiteStatement statement = connection.prepare("SELECT * FROM jalvedor_outcomes");
            List list;
            try {
                // Indices are resolved by name on every run of the query, exactly as in the
                // one-shot read.
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeId");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeIdOld");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eventId");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sportId");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "categoryId");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "marketType");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "marketValues");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "period");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subPeriod");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tradingType");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeType");
                int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeValues");
                int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "competitorsIds");
                int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "competitorsName");
                int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "marketName");
                int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeName");
                int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "processingState");
                int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_odds");
                int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_status");
                int columnIndexOrThrow20 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_eventStage");
                int columnIndexOrThrow21 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_lineItemId");
                int columnIndexOrThrow22 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_marketStatus");
                int columnIndexOrThrow23 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_odds");
                int columnIndexOrThrow24 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_status");
                int columnIndexOrThrow25 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_eventStage");
                int columnIndexOrThrow26 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_lineItemId");
                int columnIndexOrThrow27 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_marketStatus");
                // A new list is built for each emission, so a list a collector already received is
                // never changed afterwards.
                list = new ArrayList<>();
                while (statement.step()) {
                    boolean outcomeIdNull = statement.isNull(columnIndexOrThrow);
                    String latestLineItemId = null;
                    String outcomeId = outcomeIdNull ? null : statement.getText(columnIndexOrThrow);
                    String outcomeIdOld = statement.isNull(columnIndexOrThrow2) ? null : statement.getText(columnIndexOrThrow2);
                    String eventId = statement.isNull(columnIndexOrThrow3) ? null : statement.getText(columnIndexOrThrow3);
                    String sportId = statement.isNull(columnIndexOrThrow4) ? null : statement.getText(columnIndexOrThrow4);
                    String categoryId;
                    if (statement.isNull(columnIndexOrThrow5)) {
                        categoryId = null;
                    } else {
                        categoryId = statement.getText(columnIndexOrThrow5);
                    }
                    // Same narrowing rule as the one-shot read: a long outside int range keeps
                    // only its low 32 bits.
                    int marketType = (int) statement.getLong(columnIndexOrThrow6);
                    String marketValuesText = statement.isNull(columnIndexOrThrow7) ? null : statement.getText(columnIndexOrThrow7);
                    JalvedorConverters jalvedorConverters = JalvedorConverters.INSTANCE;
                    List marketValues = jalvedorConverters.decodeItemList(marketValuesText);
                    int period = (int) statement.getLong(columnIndexOrThrow8);
                    Integer subPeriod;
                    // isNull is checked before reading so that a NULL subPeriod stays null rather
                    // than reading as 0.
                    if (statement.isNull(columnIndexOrThrow9)) {
                        subPeriod = null;
                    } else {
                        subPeriod = (int) statement.getLong(columnIndexOrThrow9);
                    }
                    int tradingType = (int) statement.getLong(columnIndexOrThrow10);
                    int outcomeType = (int) statement.getLong(columnIndexOrThrow11);
                    List outcomeValues = jalvedorConverters.decodeItemList(statement.isNull(columnIndexOrThrow12) ? null : statement.getText(columnIndexOrThrow12));
                    List competitorsIds = jalvedorConverters.decodeNameList(statement.isNull(columnIndexOrThrow13) ? null : statement.getText(columnIndexOrThrow13));
                    List competitorsName = jalvedorConverters.decodeNameList(statement.isNull(columnIndexOrThrow14) ? null : statement.getText(columnIndexOrThrow14));
                    String marketName = statement.isNull(columnIndexOrThrow15) ? null : statement.getText(columnIndexOrThrow15);
                    String outcomeName = statement.isNull(columnIndexOrThrow16) ? null : statement.getText(columnIndexOrThrow16);
                    String processingStateText;
                    if (statement.isNull(columnIndexOrThrow17)) {
                        processingStateText = null;
                    } else {
                        processingStateText = statement.getText(columnIndexOrThrow17);
                    }
                    JalvedorFacade.Outcome.ProcessingState processingState = jalvedorConverters.decodeProcessingState(processingStateText);
                    OutcomeUpdateEmbeddable calculated;
                    // The calculated embedding is absent when all of its columns are null
                    if (statement.isNull(columnIndexOrThrow18) && statement.isNull(columnIndexOrThrow19) && (statement.isNull(columnIndexOrThrow20) && (statement.isNull(columnIndexOrThrow21) && statement.isNull(columnIndexOrThrow22)))) {
                        // A row with all calculated_ columns NULL emits a DTO whose calculated is
                        // null.
                        calculated = null;
                    } else {
                        // With any calculated_ column present, a NULL status or marketStatus still
                        // reads as 0.
                        String calculatedOddsText;
                        if (statement.isNull(columnIndexOrThrow18)) {
                            calculatedOddsText = null;
                        } else {
                            calculatedOddsText = statement.getText(columnIndexOrThrow18);
                        }
                        BigDecimal calculatedOdds = jalvedorConverters.decodeBigDecimal(calculatedOddsText);
                        int calculatedStatus = (int) statement.getLong(columnIndexOrThrow19);
                        Integer calculatedEventStage;
                        if (statement.isNull(columnIndexOrThrow20)) {
                            calculatedEventStage = null;
                        } else {
                            calculatedEventStage = (int) statement.getLong(columnIndexOrThrow20);
                        }
                        String calculatedLineItemId = statement.isNull(columnIndexOrThrow21) ? null : statement.getText(columnIndexOrThrow21);
                        int calculatedMarketStatus = (int) statement.getLong(columnIndexOrThrow22);
                        calculated = new OutcomeUpdateEmbeddable(calculatedOdds, calculatedStatus, calculatedEventStage, calculatedLineItemId, calculatedMarketStatus);
                    }
                    // latest is always constructed here, matching an insert path that always
                    // writes it.
                    BigDecimal latestOdds = jalvedorConverters.decodeBigDecimal(statement.isNull(columnIndexOrThrow23) ? null : statement.getText(columnIndexOrThrow23));
                    int latestStatus = (int) statement.getLong(columnIndexOrThrow24);
                    Integer latestEventStage;
                    if (statement.isNull(columnIndexOrThrow25)) {
                        latestEventStage = null;
                    } else {
                        latestEventStage = (int) statement.getLong(columnIndexOrThrow25);
                    }
                    if (!statement.isNull(columnIndexOrThrow26)) {
                        latestLineItemId = statement.getText(columnIndexOrThrow26);
                    }
                    int latestMarketStatus = (int) statement.getLong(columnIndexOrThrow27);
                    OutcomeUpdateEmbeddable latest = new OutcomeUpdateEmbeddable(latestOdds, latestStatus, latestEventStage, latestLineItemId, latestMarketStatus);
                    list.add(new JalvedorOutcomeStorageDto(outcomeId, outcomeIdOld, eventId, sportId, categoryId, marketType, marketValues, period, subPeriod, tradingType, outcomeType, outcomeValues, competitorsIds, competitorsName, marketName, outcomeName, calculated,
                            latest, processingState));
                }
            } finally {
                // The statement is closed after every run, including one that throws while
                // mapping.
                statement.close();
            }
            // The returned list becomes the next value emitted. An empty table emits an empty list
            // rather than nothing.
            return list;
        });
    }

    /**
     * Reads only and changes nothing. It returns, mapped like getState, every row whose eventId,
     * marketType, encoded marketValues, period, tradingType and subPeriod equal the arguments, in
     * one read-only, non-transactional run.
     */
    @Override
    public Object updateOutcomes(String eventIdArg, int marketTypeArg, List marketValuesArg, int periodArg, Integer subPeriodArg, int tradingTypeArg, Continuation continuation) {
        return DBUtil.performSuspending(database, true, false, connection -> {
            // eventId and marketValues are compared with =. A null eventIdArg, or a list that
            // encodes to null, binds NULL and matches no row, and marketValues matches only when
            // the stored text equals the encoding exactly.
            SQLiteStatement statement = connection.prepare("\n    SELECT * FROM  jalvedor_outcomes \n    WHERE eventId      = ?\n      AND marketType   = ?\n      AND marketValues = ?\n      AND period       = ?\n      AND tradingType  = ?\n      AND (\n            (subPeriod = ?) \n            OR (subPeriod IS NULL AND ? IS NULL)\n          )\n    ");
            List list;
            try {
                if (eventIdArg == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, eventIdArg);
                }
                // Binds follow the placeholder order in the SQL. Positions 6 and 7 both belong to
                // the subPeriod test at the end.
                statement.bindLong(2, marketTypeArg);
                String encodeItemList = JalvedorConverters.INSTANCE.encodeItemList(marketValuesArg);
                if (encodeItemList == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, encodeItemList);
                }
                statement.bindLong(4, periodArg);
                statement.bindLong(5, tradingTypeArg);
                // subPeriod is bound twice so that a null value matches rows without a subPeriod
                if (subPeriodArg == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, subPeriodArg.intValue());
                }
                // Example: subPeriodArg 3 binds 3 twice, giving (subPeriod = 3) OR (subPeriod IS
                // NULL AND 3 IS NULL), so only rows with 3 match. With null, the first test is
                // never true and the second reduces to subPeriod IS NULL.
                if (subPeriodArg == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, subPeriodArg.intValue());
                }
                // Columns are looked up after binding. Both steps come before the first step call,
                // which runs the query.
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeId");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeIdOld");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eventId");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sportId");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "categoryId");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "marketType");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "marketValues");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "period");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subPeriod");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tradingType");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeType");
                int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeValues");
                int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "competitorsIds");
                int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "competitorsName");
                int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "marketName");
                int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "outcomeName");
                int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "processingState");
                int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_odds");
                int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_status");
                int columnIndexOrThrow20 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_eventStage");
                int columnIndexOrThrow21 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_lineItemId");
                int columnIndexOrThrow22 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "calculated_marketStatus");
                int columnIndexOrThrow23 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_odds");
                int columnIndexOrThrow24 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_status");
                int columnIndexOrThrow25 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_eventStage");
                int columnIndexOrThrow26 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_lineItemId");
                int columnIndexOrThrow27 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest_marketStatus");
                // No matching row gives an empty list.
                list = new ArrayList<>();
                while (statement.step()) {
                    boolean outcomeIdNull = statement.isNull(columnIndexOrThrow);
                    String latestLineItemId = null;
                    String outcomeId = outcomeIdNull ? null : statement.getText(columnIndexOrThrow);
                    String outcomeIdOld = statement.isNull(columnIndexOrThrow2) ? null : statement.getText(columnIndexOrThrow2);
                    String eventId = statement.isNull(columnIndexOrThrow3) ? null : statement.getText(columnIndexOrThrow3);
                    String sportId = statement.isNull(columnIndexOrThrow4) ? null : statement.getText(columnIndexOrThrow4);
                    String categoryId;
                    if (statement.isNull(columnIndexOrThrow5)) {
                        categoryId = null;
                    } else {
                        categoryId = statement.getText(columnIndexOrThrow5);
                    }
                    int marketType = (int) statement.getLong(columnIndexOrThrow6);
                    String marketValuesText = statement.isNull(columnIndexOrThrow7) ? null : statement.getText(columnIndexOrThrow7);
                    JalvedorConverters jalvedorConverters = JalvedorConverters.INSTANCE;
                    List marketValues = jalvedorConverters.decodeItemList(marketValuesText);
                    int period = (int) statement.getLong(columnIndexOrThrow8);
                    Integer subPeriod;
                    if (statement.isNull(columnIndexOrThrow9)) {
                        subPeriod = null;
                    } else {
                        subPeriod = (int) statement.getLong(columnIndexOrThrow9);
                    }
                    int tradingType = (int) statement.getLong(columnIndexOrThrow10);
                    int outcomeType = (int) statement.getLong(columnIndexOrThrow11);
                    List outcomeValues = jalvedorConverters.decodeItemList(statement.isNull(columnIndexOrThrow12) ? null : statement.getText(columnIndexOrThrow12));
                    List competitorsIds = jalvedorConverters.decodeNameList(statement.isNull(columnIndexOrThrow13) ? null : statement.getText(columnIndexOrThrow13));
                    List competitorsName = jalvedorConverters.decodeNameList(statement.isNull(columnIndexOrThrow14) ? null : statement.getText(columnIndexOrThrow14));
                    String marketName = statement.isNull(columnIndexOrThrow15) ? null : statement.getText(columnIndexOrThrow15);
                    String outcomeName = statement.isNull(columnIndexOrThrow16) ? null : statement.getText(columnIndexOrThrow16);
                    String processingStateText;
                    if (statement.isNull(columnIndexOrThrow17)) {
                        processingStateText = null;
                    } else {
                        processingStateText = statement.getText(columnIndexOrThrow17);
                    }
                    JalvedorFacade.Outcome.ProcessingState processingState = jalvedorConverters.decodeProcessingState(processingStateText);
                    OutcomeUpdateEmbeddable calculated;
                    // The calculated embedding is absent when all of its columns are null
                    if (statement.isNull(columnIndexOrThrow18) && statement.isNull(columnIndexOrThrow19) && (statement.isNull(columnIndexOrThrow20) && (statement.isNull(columnIndexOrThrow21) && statement.isNull(columnIndexOrThrow22)))) {
                        calculated = null;
                    } else {
                        String calculatedOddsText;
                        if (statement.isNull(columnIndexOrThrow18)) {
                            calculatedOddsText = null;
                        } else {
                            calculatedOddsText = statement.getText(columnIndexOrThrow18);
                        }
                        BigDecimal calculatedOdds = jalvedorConverters.decodeBigDecimal(calculatedOddsText);
                        int calculatedStatus = (int) statement.getLong(columnIndexOrThrow19);
                        Integer calculatedEventStage;
                        if (statement.isNull(columnIndexOrThrow20)) {
                            calculatedEventStage = null;
                        } else {
                            calculatedEventStage = (int) statement.getLong(columnIndexOrThrow20);
                        }
                        String calculatedLineItemId = statement.isNull(columnIndexOrThrow21) ? null : statement.getText(columnIndexOrThrow21);
                        int calculatedMarketStatus = (int) statement.getLong(columnIndexOrThrow22);
                        calculated = new OutcomeUpdateEmbeddable(calculatedOdds, calculatedStatus, calculatedEventStage, calculatedLineItemId, calculatedMarketStatus);
                    }
                    // latest is always built for a matched row.
                    BigDecimal latestOdds = jalvedorConverters.decodeBigDecimal(statement.isNull(columnIndexOrThrow23) ? null : statement.getText(columnIndexOrThrow23));
                    int latestStatus = (int) statement.getLong(columnIndexOrThrow24);
                    Integer latestEventStage;
                    if (statement.isNull(columnIndexOrThrow25)) {
                        latestEventStage = null;
                    } else {
                        latestEventStage = (int) statement.getLong(columnIndexOrThrow25);
                    }
                    if (!statement.isNull(columnIndexOrThrow26)) {
                        latestLineItemId = statement.getText(columnIndexOrThrow26);
                    }
                    int latestMarketStatus = (int) statement.getLong(columnIndexOrThrow27);
                    OutcomeUpdateEmbeddable latest = new OutcomeUpdateEmbeddable(latestOdds, latestStatus, latestEventStage, latestLineItemId, latestMarketStatus);
                    // Arguments are passed in constructor order, not column order, as in the other
                    // two reads.
                    list.add(new JalvedorOutcomeStorageDto(outcomeId, outcomeIdOld, eventId, sportId, categoryId, marketType, marketValues, period, subPeriod, tradingType, outcomeType, outcomeValues, competitorsIds, competitorsName, marketName,
                            outcomeName, calculated, latest, processingState));
                }
            } finally {
                // The statement is closed in every case, so an exception during binding or mapping
                // does not leave it open.
                statement.close();
            }
            return list;
        }, continuation);
    }

    /**
     * Runs insertOutcome inside a write transaction. If binding or the insert throws, the call
     * fails and the transaction is not committed.
     */
    @Override
    public Object applyChange(JalvedorOutcomeStorageDto jalvedorOutcomeStorageDto, Continuation continuation) {
        return DBUtil.performSuspending(database, false, true, connection -> insertOutcome(jalvedorOutcomeStorageDto, connection), continuation);
    }

    /**
     * Counts rows whose processingState is one of the given states. The SQL is built before the
     * database call with one placeholder per element; two states give "IN (?,?)". An empty list
     * gives "IN ()", which SQLite accepts as an empty set, so the count is 0.
     */
    @Override
    public Object activeOutcomesCount(List processingStates, Continuation continuation) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) FROM jalvedor_outcomes WHERE processingState IN (");
        // Appends the question-mark placeholders, comma-separated, one per element, so their count
        // always equals the list size bound below.
        StringUtil.appendPlaceholders(sb, processingStates.size());
        String string = sb.append(")").toString();
        return DBUtil.performSuspending(database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(string);
            try {
                // Placeholders are 1-based and states are bound in iteration order. Each state
                // goes through the same encoder used on insert. A state that encodes to null binds
                // NULL, which IN never matches.
                Iterator it = processingStates.iterator();
                int index = 1;
                while (it.hasNext()) {
                    JalvedorFacade.Outcome.ProcessingState processingState = (JalvedorFacade.Outcome.ProcessingState) it.next();
                    String encodeProcessingState = JalvedorConverters.INSTANCE.encodeProcessingState(processingState);
                    if (encodeProcessingState == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindText(index, encodeProcessingState);
                    }
                    index++;
                }
                // COUNT(*) always yields one row, so the null branch is reached only if the step
                // finds no row or the value is NULL. The long is narrowed to int before boxing.
                return statement.step() && !statement.isNull(0) ? Integer.valueOf((int) statement.getLong(0)) : null;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    /**
     * Deletes, in one write transaction, every row whose outcomeId is in the list. Ids with no row
     * are ignored, a null id binds NULL and matches nothing, and an empty list deletes nothing.
     */
    @Override
    public Object outcomesToRemove(List outcomeIds, Continuation continuation) {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM jalvedor_outcomes WHERE outcomeId in (");
        // One placeholder per id. The SQL text is built outside the lambda, and the lambda
        // captures it.
        StringUtil.appendPlaceholders(sb, outcomeIds.size());
        String string = sb.append(")").toString();
        return DBUtil.performSuspending(database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(string);
            try {
                Iterator it = outcomeIds.iterator();
                int index = 1;
                while (it.hasNext()) {
                    String outcomeId = (String) it.next();
                    if (outcomeId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindText(index, outcomeId);
                    }
                    index++;
                }
                // A single step runs the DELETE. The number of removed rows is not returned.
                statement.step();
                return Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    /**
     * Sets processingState on rows where latest_marketStatus differs from status or latest_status
     * equals it. Example: with status 2, a row with marketStatus 1 and status 0 is marked, as is
     * one with 2 and 2, but one with 2 and 0 is not.
     */
    @Override
    public Object markSuspendedOutcomesToRemove(int status, JalvedorFacade.Outcome.ProcessingState processingState, Continuation continuation) {
        return DBUtil.performSuspending(database, false, true, connection -> {
            // A NULL latest_marketStatus makes the first test NULL rather than true. The insert
            // always binds a number there, so rows written by this class always have a value.
            SQLiteStatement statement = connection.prepare("\n    UPDATE  jalvedor_outcomes \n     SET \n     processingState = ?\n    WHERE latest_marketStatus != ? OR latest_status = ?\n");
            try {
                String encodeProcessingState = JalvedorConverters.INSTANCE.encodeProcessingState(processingState);
                if (encodeProcessingState == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, encodeProcessingState);
                }
                // The same value fills both placeholder 2 and placeholder 3, so the two tests
                // always compare against one status.
                long statusValue = status;
                statement.bindLong(2, statusValue);
                statement.bindLong(3, statusValue);
                statement.step();
                // Returns the number of rows this UPDATE changed, read from the same connection
                // right after the step and inside the same transaction.
                return SQLiteConnectionUtil.getTotalChangedRows(connection);
            } finally {
                statement.close();
            }
        }, continuation);
    }

    /**
     * Sets processingState on every row whose outcomeId is in the list, in one write transaction.
     * Ids with no row are ignored, and a null id binds NULL and matches nothing.
     */
    @Override
    public Object markOutcomesToRemove(List outcomeIds, JalvedorFacade.Outcome.ProcessingState processingState, Continuation continuation) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE jalvedor_outcomes SET processingState = ");
        // The state placeholder comes before the IN list, so it is number 1 and the ids start at
        // 2. For example, ids [a, b] give "IN (?,?)" with a bound at 2 and b at 3.
        sb.append("?");
        sb.append(" WHERE outcomeId  IN (");
        StringUtil.appendPlaceholders(sb, outcomeIds.size());
        String string = sb.append(")").toString();
        return DBUtil.performSuspending(database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(string);
            try {
                // The state is encoded once and bound before the loop, so the loop's index can
                // start straight after it.
                String encodeProcessingState = JalvedorConverters.INSTANCE.encodeProcessingState(processingState);
                if (encodeProcessingState == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, encodeProcessingState);
                }
                Iterator it = outcomeIds.iterator();
                // Starts at 2 because position 1 holds the state. Starting at 1 would overwrite
                // the state and leave the last id unbound.
                int index = 2;
                while (it.hasNext()) {
                    String outcomeId = (String) it.next();
                    if (outcomeId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindText(index, outcomeId);
                    }
                    index++;
                }
                statement.step();
                // Returns Unit, not a changed-row count as markSuspendedOutcomesToRemove does.
                return Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, continuation);
    }
}
