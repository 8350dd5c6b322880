/*
 * Declares reads and writes for single jalvedor user input rows, addressed by an int id, plus a
 * reactive read. DefaultImpls supplies static helpers that fill in a default id of 0. Each helper
 * throws if its last argument is non-null. It then checks one bit of its int mask, replaces the id
 * with 0 when that bit is set, and forwards the call to the same method on the given DAO.
 */
package jalvedor.input;

import kotlinx.coroutines.flow.Flow;

import jalvedor.bet.BetRequest;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * These are data access methods for the jalvedor user input table. Each takes a Continuation and
 * returns an untyped Object.
 */
public interface JalvedorUserInputDao {

	Object saveUserInput(JalvedorUserInputEntity entity, Continuation<? super Unit> continuation);

	Object updateAmount(double amount, String idempotencyKey, int inputId, Continuation<? super Unit> continuation);

	Object selectFreebet(String freebetId, String idempotencyKey, int inputId, Continuation<? super Unit> continuation);

	Object getUserInput(int i, Continuation<? super JalvedorUserInputEntity> continuation);

	Object updateIdempotencyKey(String idempotencyKey, int inputId, Continuation<? super Unit> continuation);

	Object updateBetType(BetRequest betRequest, String idempotencyKey, int inputId, Continuation<? super Unit> continuation);

	public Flow<JalvedorUserInputEntity> observeUserInput(int i);

	/**
	 * Each helper's bit marks the id parameter's position: 1 for the first parameter, 2 for the
	 * second, 4 for the third.
	 */
	abstract class DefaultImpls {

		/**
		 * The id is the first parameter, so mask bit 1 sets it to 0; for example, a mask of 1
		 * observes row 0 whatever i was.
		 */
		public static Flow observeUserInput$default(JalvedorUserInputDao jalvedorUserInputDao, int i, int i2, Object obj) {
			// A non-null final argument is rejected before any default is applied.
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: observeUserInput");
			}
			if ((i2 & 1) != 0) {
				i = 0;
			}
			return jalvedorUserInputDao.observeUserInput(i);
		}

		/**
		 * This works like observeUserInput$default: bit 1 defaults the id, and the continuation is
		 * passed through unchanged.
		 */
		public static Object getUserInput$default(JalvedorUserInputDao jalvedorUserInputDao, int i, Continuation continuation, int i2, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserInput");
			}
			if ((i2 & 1) != 0) {
				i = 0;
			}
			return jalvedorUserInputDao.getUserInput(i, continuation);
		}

		public static Object selectFreebet$default(JalvedorUserInputDao jalvedorUserInputDao, String str, String str2, int i, Continuation continuation, int i2, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectFreebet");
			}
			// The id is the third parameter, so bit 4 governs it. A call with i=7 and mask 4
			// updates row 0, while mask 3 leaves 7 in place.
			if ((i2 & 4) != 0) {
				i = 0;
			}
			return jalvedorUserInputDao.selectFreebet(str, str2, i, continuation);
		}

		/**
		 * Only the id can be defaulted here; the amount and key are always forwarded as given.
		 */
		public static Object updateAmount$default(JalvedorUserInputDao jalvedorUserInputDao, double d, String str, int i, Continuation continuation, int i2, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateAmount");
			}
			if ((i2 & 4) != 0) {
				i = 0;
			}
			return jalvedorUserInputDao.updateAmount(d, str, i, continuation);
		}

		public static Object updateIdempotencyKey$default(JalvedorUserInputDao jalvedorUserInputDao, String str, int i, Continuation continuation, int i2, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateIdempotencyKey");
			}
			// The id is the second parameter in this method, so bit 2 applies rather than bit 4.
			if ((i2 & 2) != 0) {
				i = 0;
			}
			return jalvedorUserInputDao.updateIdempotencyKey(str, i, continuation);
		}

		/**
		 * As in selectFreebet$default, bit 4 replaces the third parameter, the id, with 0 before
		 * delegating.
		 */
		public static Object updateBetType$default(JalvedorUserInputDao jalvedorUserInputDao, BetRequest betRequest, String str, int i, Continuation continuation, int i2, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateBetType");
			}
			if ((i2 & 4) != 0) {
				i = 0;
			}
			return jalvedorUserInputDao.updateBetType(betRequest, str, i, continuation);
		}
	}
}
