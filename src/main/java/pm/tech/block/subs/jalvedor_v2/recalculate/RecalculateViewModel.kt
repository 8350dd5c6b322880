/*
 * Keeps recalculation screen state as flows: a nullable error marker, plus two event streams for
 * recalculation and results, with clearError resetting the marker.
 */
package pm.tech.block.subs.jalvedor_v2.recalculate

import app.jalvedor.data.JalvedorLocalSource
import jalvedor.input.JalvedorInputCommands
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import jalvedor.settings.JalvedorSettingsMapper
import jalvedor.settings.SettingsProcessor
import jalvedor.storage.DbTransaction

class RecalculateViewModel(
    private val dbTransaction: DbTransaction,
    private val settingsProcessor: SettingsProcessor,
    private val api: RecalculateApi,
    private val settingsMapper: JalvedorSettingsMapper,
    private val reactiveOutcomesProcessor: JalvedorLocalSource,
    private val userInputProcessor: JalvedorInputCommands
) {
    /**
     * Null means no error and Unit marks one; as a StateFlow, setting Unit again while it is
     * already set emits nothing new.
     */
    val errorState = MutableStateFlow<Unit?>(null)
    /**
     * With default settings a SharedFlow has no replay, so events emitted while nothing collects
     * are lost.
     */
    val recalculationEvents = MutableSharedFlow<Unit>()
    val resultEvents = MutableSharedFlow<Unit>()
    fun clearError() {
        errorState.value = null
    }
}
