/*
 * Implements the DAO on a Room database. saveUserInput writes a whole entity through an INSERT OR
 * REPLACE adapter that spreads the latest input over three columns and the optional calculated
 * input over three more. Each update method rewrites the idempotency key of the row with the given
 * id, and all but updateIdempotencyKey also rewrite one latest column. observeUserInput and
 * getUserInput run the same SELECT and rebuild the entity the same way. The first re-runs whenever
 * the table changes, the second runs once, and both yield null when no row has that id.
 */
package jalvedor.input;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;
import androidx.room.coroutines.FlowUtil;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import kotlinx.coroutines.flow.Flow;

import jalvedor.bet.BetRequest;

import jalvedor.storage.JalvedorConverters;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * This class works on jalvedor_user_input rows keyed by an int id. All writes go through
 * DatabaseUtil.perform with the same flags.
 */
public final class JalvedorUserInputDaoImpl implements JalvedorUserInputDao {
	/**
	 * The Room database on which every statement in this class is prepared and run.
	 */
	private final RoomDatabase database;
	/**
	 * Built once in the constructor and reused by every saveUserInput call.
	 */
	private final EntityInsertAdapter _insertionAdapterOfJalvedorUserInputEntity;

	public JalvedorUserInputDaoImpl(RoomDatabase database) {
		this.database = database;
		this._insertionAdapterOfJalvedorUserInputEntity = new EntityInsertAdapter() {
			@Override
			protected String createQuery() {
				// OR REPLACE makes an insert that conflicts with an existing row overwrite that
				// row instead of failing, so saving acts as an upsert.
				return "INSERT OR REPLACE INTO `jalvedor_user_input` (`id`,`idempotencyKey`,`latest_amount`,`latest_betTypeDto`,`latest_selectedFreebetId`,`calculated_amount`,`calculated_betTypeDto`,`calculated_selectedFreebetId`) VALUES (?,?,?,?,?,?,?,?)";
			}

			@Override
			protected void bind(SQLiteStatement statement, Object jalvedorUserInputEntity) {
				bindEntity(statement, (JalvedorUserInputEntity) jalvedorUserInputEntity);
			}

			protected void bindEntity(SQLiteStatement statement, JalvedorUserInputEntity userInputEntity) {
				// Placeholder indexes start at 1 and follow the column list in the query, so
				// columns and binds must change together.
				statement.bindLong(1, (long) userInputEntity.getId());

				// A null key is bound as SQL NULL; only non-null text reaches bindText.
				if (userInputEntity.getIdempotencyKey() == null) {
					statement.bindNull(2);
				} else {
					statement.bindText(2, userInputEntity.getIdempotencyKey());
				}

				// The latest input is used without a null check, so an entity must always carry
				// one.
				UserInputEmbeddable latestInput = userInputEntity.getLatestUserInput();
				statement.bindDouble(3, latestInput.getAmount());
				JalvedorConverters converters = JalvedorConverters.INSTANCE;
				// The bet type is stored as the string produced by encodeBetType, and a null
				// encoding becomes NULL.
				String string = converters.encodeBetType(latestInput.getBetTypeDto());

				if (string == null) {
					statement.bindNull(4);
				} else {
					statement.bindText(4, string);
				}

				if (latestInput.getSelectedFreebetId() == null) {
					statement.bindNull(5);
				} else {
					statement.bindText(5, latestInput.getSelectedFreebetId());
				}

				// The calculated input is optional, and its absence is stored as all three of its
				// columns being NULL.
				UserInputEmbeddable calculatedInput = userInputEntity.getCalculatedUserInput();
				if (calculatedInput != null) {
					// The amount is always bound as a number, so a present calculated input never
					// leaves column 6 NULL and reads back as non-null.
					statement.bindDouble(6, calculatedInput.getAmount());
					String encodedBetType = converters.encodeBetType(calculatedInput.getBetTypeDto());

					if (encodedBetType == null) {
						statement.bindNull(7);
					} else {
						statement.bindText(7, encodedBetType);
					}
					if (calculatedInput.getSelectedFreebetId() == null) {
						statement.bindNull(8);
					} else {
						statement.bindText(8, calculatedInput.getSelectedFreebetId());
					}
				} else {
					// All three columns are NULL here, which is exactly the pattern the readers
					// map back to a null calculated input.
					statement.bindNull(6);
					statement.bindNull(7);
					statement.bindNull(8);
				}
			}
		};
	}

	@Override
	public Object saveUserInput(final JalvedorUserInputEntity entity, Continuation<? super Unit> continuation) {
		// This write runs with isReadOnly false and inside a transaction, the same flag pair the
		// update methods use.
		return DBUtil.performSuspending(this.database, false, true, __db -> {
			_insertionAdapterOfJalvedorUserInputEntity.insert(__db, entity);
			return Unit.INSTANCE;
		}, continuation);
	}

	@Override
	public Object updateBetType(final BetRequest betTypeDto, final String idempotencyKey, final int inputId, Continuation<? super Unit> continuation) {
		return DBUtil.performSuspending(this.database, false, true, __db -> {
			// Only the latest bet type and the key change; the amount, the freebet id and every
			// calculated column keep their values.
			SQLiteStatement stmtP = __db.prepare("\n    UPDATE jalvedor_user_input \n    SET \n        latest_betTypeDto = ?,\n        idempotencyKey = ? \n    WHERE id = ?\n    ");
			try {
				String string = JalvedorConverters.INSTANCE.encodeBetType(betTypeDto);
				if (string == null) {
					stmtP.bindNull(1);
				} else {
					stmtP.bindText(1, string);
				}
				if (idempotencyKey == null) {
					stmtP.bindNull(2);
				} else {
					stmtP.bindText(2, idempotencyKey);
				}
				// If no row has this id, the UPDATE changes nothing and no error is raised.
				stmtP.bindLong(3, (long) inputId);
				// The result of step is ignored because an UPDATE returns no rows.
				stmtP.step();
				return Unit.INSTANCE;
			} finally {
				// Closing in finally releases the statement even when encoding or binding throws.
				stmtP.close();
			}
		}, continuation);
	}

	@Override
	public Object updateIdempotencyKey(final String idempotencyKey, final int inputId, Continuation<? super Unit> continuation) {
		return DBUtil.performSuspending(this.database, false, true, __db -> {
			// Unlike the other updates, this one leaves every latest column untouched and changes
			// only the key.
			SQLiteStatement stmtP = __db.prepare("\n    UPDATE jalvedor_user_input\n    SET \n        idempotencyKey = ?\n    WHERE id = ?\n    ");
			try {
				if (idempotencyKey == null) {
					stmtP.bindNull(1);
				} else {
					stmtP.bindText(1, idempotencyKey);
				}
				stmtP.bindLong(2, (long) inputId);
				stmtP.step();
				return Unit.INSTANCE;
			} finally {
				stmtP.close();
			}
		}, continuation);
	}

	@Override
	public Object selectFreebet(final String freebetId, final String idempotencyKey, final int inputId, Continuation<? super Unit> continuation) {
		return DBUtil.performSuspending(this.database, false, true, __db -> {
			// Only the latest freebet id and the key change. Passing a null freebetId stores NULL,
			// which clears the selection.
			SQLiteStatement stmtP = __db.prepare("\n    UPDATE jalvedor_user_input \n    SET \n        latest_selectedFreebetId = ?,\n        idempotencyKey = ? \n    WHERE id = ?\n    ");
			try {
				if (freebetId == null) {
					stmtP.bindNull(1);
				} else {
					stmtP.bindText(1, freebetId);
				}
				if (idempotencyKey == null) {
					stmtP.bindNull(2);
				} else {
					stmtP.bindText(2, idempotencyKey);
				}
				stmtP.bindLong(3, (long) inputId);
				stmtP.step();
				return Unit.INSTANCE;
			} finally {
				stmtP.close();
			}
		}, continuation);
	}

	@Override
	public Object updateAmount(final double amount, final String idempotencyKey, final int inputId, Continuation<? super Unit> continuation) {
		return DBUtil.performSuspending(this.database, false, true, __db -> {
			// The amount is a primitive double, so it has no null case and is always bound as a
			// number.
			SQLiteStatement stmtP = __db.prepare("\n    UPDATE jalvedor_user_input \n    SET \n        latest_amount = ?,\n        idempotencyKey = ? \n    WHERE id = ?\n    ");
			try {
				stmtP.bindDouble(1, amount);
				if (idempotencyKey == null) {
					stmtP.bindNull(2);
				} else {
					stmtP.bindText(2, idempotencyKey);
				}
				stmtP.bindLong(3, (long) inputId);
				stmtP.step();
				return Unit.INSTANCE;
			} finally {
				stmtP.close();
			}
		}, continuation);
	}

	@Override
	public Flow<JalvedorUserInputEntity> observeUserInput(final int inputId) {
		// createFlow watches the jalvedor_user_input table and re-runs this query after any change
		// to it, even a change to another id. Each run emits either the rebuilt entity or null.
		return FlowUtil.createFlow(this.database, false, new String[]{"jalvedor_user_input"}, __db -> {
			JalvedorUserInputEntity jalvedorUserInputEntity;
			SQLiteStatement stmtP = __db.prepare("SELECT * FROM jalvedor_user_input WHERE id = ?");
			try {
				stmtP.bindLong(1, (long) inputId);
				// Columns are looked up by name, so the order that SELECT * returns them in does
				// not matter.
				int columnIndex = SQLiteStatementUtil.getColumnIndex(stmtP, "id");
				int columnIndex2 = SQLiteStatementUtil.getColumnIndex(stmtP, "idempotencyKey");
				int columnIndex3 = SQLiteStatementUtil.getColumnIndex(stmtP, "latest_amount");
				int columnIndex4 = SQLiteStatementUtil.getColumnIndex(stmtP, "latest_betTypeDto");
				int columnIndex5 = SQLiteStatementUtil.getColumnIndex(stmtP, "latest_selectedFreebetId");
				int columnIndex6 = SQLiteStatementUtil.getColumnIndex(stmtP, "calculated_amount");
				int columnIndex7 = SQLiteStatementUtil.getColumnIndex(stmtP, "calculated_betTypeDto");
				int columnIndex8 = SQLiteStatementUtil.getColumnIndex(stmtP, "calculated_selectedFreebetId");
				// The id is used as a key, so only the first row is read. When step returns false
				// there is no row, and null is emitted.
				if (stmtP.step()) {
					// The id is read as a long and narrowed to int, matching the int ids used for
					// binding.
					int id = (int) stmtP.getLong(columnIndex);
					String idempotencyKeyText = stmtP.isNull(columnIndex2) ? null : stmtP.getText(columnIndex2);
					double latestAmount = stmtP.getDouble(columnIndex3);
					String latestBetTypeDtoText = stmtP.isNull(columnIndex4) ? null : stmtP.getText(columnIndex4);
					BetRequest latestSportBet = JalvedorConverters.INSTANCE.decodeBetType(latestBetTypeDtoText);
					String latestSelectedFreebetId = stmtP.isNull(columnIndex5) ? null : stmtP.getText(columnIndex5);
					UserInputEmbeddable latestUserInput = new UserInputEmbeddable(latestAmount, latestSportBet, latestSelectedFreebetId);
					UserInputEmbeddable calculatedUserInput = null;
					// the calculated input exists only when at least one of its columns is set
					if (!(stmtP.isNull(columnIndex6) && stmtP.isNull(columnIndex7) && stmtP.isNull(columnIndex8))) {
						// A NULL amount combined with a set bet type or freebet id is read by
						// SQLite as 0.0, so the calculated input then has amount 0.
						double calculatedAmount = stmtP.getDouble(columnIndex6);
						BetRequest calculatedSportBet = JalvedorConverters.INSTANCE.decodeBetType(stmtP.isNull(columnIndex7) ? null : stmtP.getText(columnIndex7));
						String calculatedSelectedFreebetId = stmtP.isNull(columnIndex8) ? null : stmtP.getText(columnIndex8);
						calculatedUserInput = new UserInputEmbeddable(calculatedAmount, calculatedSportBet, calculatedSelectedFreebetId);
					}
					// The calculated input is null here exactly when all three of its columns were
					// NULL.
					jalvedorUserInputEntity = new JalvedorUserInputEntity(id, idempotencyKeyText, latestUserInput, calculatedUserInput);
				} else {
					jalvedorUserInputEntity = null;
				}
				return jalvedorUserInputEntity;
			} finally {
				stmtP.close();
			}
		});
	}

	@Override
	public Object getUserInput(final int inputId, Continuation<? super JalvedorUserInputEntity> continuation) {
		// This one-shot read runs read-only and outside a transaction. Its row mapping duplicates
		// observeUserInput's, so a change to either must be copied to the other.
		return DBUtil.performSuspending(this.database, true, false, __db -> {
			JalvedorUserInputEntity jalvedorUserInputEntity;
			SQLiteStatement stmtP = __db.prepare("SELECT * FROM jalvedor_user_input WHERE id = ?");
			try {
				stmtP.bindLong(1, (long) inputId);
				int columnIndex = SQLiteStatementUtil.getColumnIndex(stmtP, "id");
				int columnIndex2 = SQLiteStatementUtil.getColumnIndex(stmtP, "idempotencyKey");
				int columnIndex3 = SQLiteStatementUtil.getColumnIndex(stmtP, "latest_amount");
				int columnIndex4 = SQLiteStatementUtil.getColumnIndex(stmtP, "latest_betTypeDto");
				int columnIndex5 = SQLiteStatementUtil.getColumnIndex(stmtP, "latest_selectedFreebetId");
				int columnIndex6 = SQLiteStatementUtil.getColumnIndex(stmtP, "calculated_amount");
				int columnIndex7 = SQLiteStatementUtil.getColumnIndex(stmtP, "calculated_betTypeDto");
				int columnIndex8 = SQLiteStatementUtil.getColumnIndex(stmtP, "calculated_selectedFreebetId");
				if (stmtP.step()) {
					int id = (int) stmtP.getLong(columnIndex);
					String idempotencyKeyText = stmtP.isNull(columnIndex2) ? null : stmtP.getText(columnIndex2);
					double latestAmount = stmtP.getDouble(columnIndex3);
					String latestBetTypeDtoText = stmtP.isNull(columnIndex4) ? null : stmtP.getText(columnIndex4);
					JalvedorConverters convertersObj = JalvedorConverters.INSTANCE;
					BetRequest latestSportBet = convertersObj.decodeBetType(latestBetTypeDtoText);
					String latestSelectedFreebetId = stmtP.isNull(columnIndex5) ? null : stmtP.getText(columnIndex5);
					UserInputEmbeddable latestUserInput = new UserInputEmbeddable(latestAmount, latestSportBet, latestSelectedFreebetId);
					UserInputEmbeddable calculatedUserInput = null;
					// This uses the same all-three-NULL rule as the observed read to decide
					// whether a calculated input exists.
					if (!(stmtP.isNull(columnIndex6) && stmtP.isNull(columnIndex7) && stmtP.isNull(columnIndex8))) {
						double calculatedAmount = stmtP.getDouble(columnIndex6);
						BetRequest calculatedSportBet = convertersObj.decodeBetType(stmtP.isNull(columnIndex7) ? null : stmtP.getText(columnIndex7));
						String calculatedSelectedFreebetId = stmtP.isNull(columnIndex8) ? null : stmtP.getText(columnIndex8);
						calculatedUserInput = new UserInputEmbeddable(calculatedAmount, calculatedSportBet, calculatedSelectedFreebetId);
					}
					jalvedorUserInputEntity = new JalvedorUserInputEntity(id, idempotencyKeyText, latestUserInput, calculatedUserInput);
				} else {
					jalvedorUserInputEntity = null;
				}
				return jalvedorUserInputEntity;
			} finally {
				stmtP.close();
			}
		}, continuation);
	}

	/**
	 * Returns the shared, raw-typed Collections.EMPTY_LIST, which is immutable, so any attempt to
	 * add to it throws UnsupportedOperationException.
	 */
	public static List emptyUserInputs() {
		return Collections.EMPTY_LIST;
	}

}
