/*
 * Keeps a single user-input record current through the DAO, and every read and write passes 0 to
 * it, so all methods act on the same row. Each write first takes a fresh idempotency key from the
 * key source and stores it with the change. saveSelection is the only method here that calls
 * saveUserInput.
 */
package jalvedor.input

import bettype.BetRequest
import jalvedor.db.JalvedorSettingsWithFreebets

internal class UserInputRepositoryImpl(
    private val userInputDao: JalvedorUserInputDao,
    private val idempotencyKeyGenerator: IdempotencyKeySource,
): JalvedorInputCommands {
    override fun observeInputs() = with(userInputDao) { observeUserInput(0) }
    /**
     * Seeds the row from the stake preset as a single bet with no freebet, and the entity id
     * defaults to 0.
     */
    override suspend fun saveSelection(jalvedorSettings: JalvedorSettingsWithFreebets) {
        with(userInputDao) {
            // An existing input is left untouched
            if (clearAll() != null) return
            UserInputEmbeddable(
                amount = jalvedorSettings.settings.betPresets.stakeInput,
                betTypeDto = BetRequest.Singlebet,
                selectedFreebetId = null
            ).let {
                JalvedorUserInputEntity(
                    idempotencyKey = idempotencyKeyGenerator.getIdempotencyKey(),
                    latestUserInput = it
                )
            }.let { saveUserInput(it) }
        }
    }

    /**
     * Only replaces the stored idempotency key with a newly generated one.
     */
    override suspend fun countInputs() {
        with(userInputDao){ updateIdempotencyKey(idempotencyKeyGenerator.getIdempotencyKey(), 0) }
    }

    /**
     * Returns getUserInput(0), and saveSelection inserts only when this is null.
     */
    override suspend fun clearAll() = userInputDao.getUserInput(0)

    /**
     * Acts only for id 2 by resetting the bet type to Singlebet; any other id writes nothing.
     */
    override suspend fun deleteInput(id: Int) {
        if (id == 2) {
            val idempotencyId = idempotencyKeyGenerator.getIdempotencyKey()
            with(userInputDao) {
                updateBetType(
                    BetRequest.Singlebet,
                    idempotencyId,
                    0
                )
            }
        }
    }

    override suspend fun saveLatestAmount(amount: Double) {
        with(userInputDao) {
            updateAmount(
                amount,
                idempotencyKeyGenerator.getIdempotencyKey(),
                0
            )
        }
    }

    /**
     * The argument is stored as the selected freebet id, and the key itself is generated.
     */
    override suspend fun saveIdempotencyKey(selectedFreebetId: String) {
        with(userInputDao) {
            selectFreebet(
                selectedFreebetId,
                idempotencyKeyGenerator.getIdempotencyKey(),
                0
            )
        }
    }

    /**
     * Has the same effect as deleteInput, but it runs for id 1 instead.
     */
    override suspend fun resetCalculatedAmount(id: Int) {
        if (id == 1) {
            val idempotencyId = idempotencyKeyGenerator.getIdempotencyKey()
            with(userInputDao) {
                updateBetType(
                    BetRequest.Singlebet,
                    idempotencyId,
                    0
                )
            }
        }
    }

    override suspend fun saveBetType(betType: BetRequest) {
        with(userInputDao) {
            updateBetType(
                betType,
                idempotencyKeyGenerator.getIdempotencyKey(),
                0
            )
        }
    }

    /**
     * Maps 0 to Singlebet and 1 to Parlay; for example, id 5 gives null and nothing is written.
     */
    override suspend fun deleteById(id: Int) {
        val newType = when(id) {
            0 -> BetRequest.Singlebet
            1 -> BetRequest.Parlay
            else -> null
        }
        newType?.let {
            with(userInputDao) {
                updateBetType(
                    newType,
                    idempotencyKeyGenerator.getIdempotencyKey(),
                    0
                )
            }
        }
    }

}
