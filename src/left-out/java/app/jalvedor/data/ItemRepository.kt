/*
 * Wraps an outcome store and an input-command processor behind a local-source interface. Reads and
 * clear pass straight to the store. The three mutating methods first mark outcomes for removal in
 * the store, then call the processor's input methods, so stored outcomes and counted inputs change
 * together.
 */
package app.jalvedor.data

import jalvedor.JalvedorFacade
import jalvedor.input.JalvedorInputCommands

class ItemRepository(
    private val dao: JalvedorOutcomeStore,
    private val userInputProcessor: JalvedorInputCommands
) : JalvedorLocalSource {

    override suspend fun getState() = dao.getState()

    override suspend fun clear() {
        dao.clear()
    }

    override fun getFlow() = dao.getFlow()

    /**
     * With exactly one active outcome left, the store is cleared and 0 returned without marking;
     * otherwise the id is marked DELETING and the count is re-read after countInputs.
     */
    override suspend fun getById(id: String): Int {
        val subItemsNumber = dao.activeOutcomesCount()

        if (subItemsNumber == 1) {
            dao.clear()
            return 0
        } else {
            with(userInputProcessor) {
                // deleteInput gets the count taken before the id is marked, so it sees the larger
                // number.
                deleteInput(subItemsNumber)
                dao.markOutcomesToRemove(listOf(id), JalvedorFacade.Outcome.ProcessingState.DELETING)
                countInputs()
                return dao.activeOutcomesCount()
            }
        }

    }

    /**
     * Returns the count taken before countInputs, while resetCalculatedAmount gets the count
     * re-read after it.
     */
    override suspend fun getAll(): Int {
        dao.markSuspendedOutcomesToRemove()

        val subItemsNumber = dao.activeOutcomesCount()

        if (subItemsNumber == 0) {
            dao.clear()
            return 0
        } else {
            with(userInputProcessor) {
                countInputs()
                val count = dao.activeOutcomesCount()
                resetCalculatedAmount(count)
                return subItemsNumber
            }
        }

    }

    override suspend fun save(item: JalvedorOutcomeStorageDto) {
        with(userInputProcessor) {
            val oldItems = dao.updateOutcomes(item.eventId, item.marketType, item.marketValues, item.period, item.subPeriod, item.tradingType)
            // Old outcomes still in ADDING go straight to outcomesToRemove, while settled ones in
            // NONE are only marked DELETING.
            dao.outcomesToRemove(oldItems.filter { it.processingState == JalvedorFacade.Outcome.ProcessingState.ADDING }.map { it.outcomeId })
            dao.markOutcomesToRemove(oldItems.filter { it.processingState == JalvedorFacade.Outcome.ProcessingState.NONE }.map { it.outcomeId }, JalvedorFacade.Outcome.ProcessingState.DELETING)
            val subItemsNumber = dao.activeOutcomesCount()

            // The count is taken before applyChange writes the new item.
            deleteById(subItemsNumber)
            dao.applyChange(item)
            countInputs()
        }

    }
}
