/*
 * Loads pages of recent big wins from the API, turns each into a display model with a localized
 * name and formatted amount, and queues them to be handed out one at a time. load() clears the
 * queue, cancels any background fetch and fetches a page directly. nextWin() polls the queue and,
 * when fewer than three wins remain and no fetch is running, launches another page fetch in the
 * coroutine scope. The next start index is kept in SharedPreferences, so paging carries on across
 * instances.
 */
package pm.tech.block.games.latest_wins.network

import app.amounts.CurrencyFormatConfig
import app.amounts.CurrencyFormatter
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.latestwins.LastWinsLoader
import api.latestwins.LatestWinsApi
import app.locale.LanguageProvider
import pm.tech.block.games.latest_wins.GartaRoFeature.LoadState.LoadedState
import pm.tech.network.MwResult
import scope.ApplicationCoroutineScope
import uuid.UuidGenerator
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class GartaRoRepository(
    private val sharedPreferences: SharedPreferences,
    private val gartaRoApi: LatestWinsApi,
    private val uuidGenerator: UuidGenerator,
    private val languageProvider: LanguageProvider,
    private val coroutineScope: CoroutineScope,
    private val amountDependencies: CurrencyFormatConfig,
    private val amountFormatter: CurrencyFormatter,
) : LastWinsLoader {

    /**
     * Takes the application-wide scope and passes it on as the coroutine scope; the parameter
     * order differs from the primary constructor.
     */
    constructor(
        sharedPreferences: SharedPreferences,
        gartaRoApi: LatestWinsApi,
        uuidGenerator: UuidGenerator,
        applicationCoroutineScope: ApplicationCoroutineScope,
        languageProvider: LanguageProvider,
        amountDependencies: CurrencyFormatConfig,
        amountFormatter: CurrencyFormatter,
    ) : this(
        sharedPreferences,
        gartaRoApi,
        uuidGenerator,
        languageProvider,
        applicationCoroutineScope,
        amountDependencies,
        amountFormatter,
    )

    /**
     * Last launched background fetch; null until the first prefetch.
     */
    private var prefetchJob: Job? = null
    /**
     * A concurrent queue, because fetchPage adds wins from the coroutine scope while nextWin polls
     * from the caller.
     */
    private val pendingWins: Queue<LoadedState.LatestWin> = ConcurrentLinkedQueue<LoadedState.LatestWin>()

    private fun prefetch() {
        when {
            // `isCompleted != false` holds when there is no job or the job has finished, so only
            // one background fetch runs at a time; with two wins queued and no job, a fetch
            // starts.
            pendingWins.size < 3 && prefetchJob?.isCompleted != false ->
                prefetchJob = coroutineScope.launch { fetchPage() }

            else -> Unit
        }
    }

    override fun nextWin(): LoadedState.LatestWin? {
        // Returns null when the queue is empty, for example while a fetch is still running.
        val nextWin = pendingWins.poll()
        prefetch()
        return nextWin
    }

    override suspend fun load(): MwResult<Unit, Unit> {
        pendingWins.clear()
        // Drops previously queued wins and the pending prefetch before a fresh page is fetched.
        prefetchJob?.cancel()

        // The models are already in the queue, so only success or failure is reported.
        return when (fetchPage()) {
            is MwResult.SuccessResult -> MwResult.SuccessResult(Unit)
            is MwResult.ErrorResult -> MwResult.ErrorResult(Unit)
        }
    }

    suspend fun fetchPage(): MwResult<*, *> {
        // Defaults to 0 on first run.
        val startIndex = sharedPreferences.getInt("last_big_wins_next_start_index", 0)
        val pageCount = 20

        // A page of 20 asks for startIndex through startIndex + 19, e.g. 0 to 19.
        val response = gartaRoApi.fetchLatestBigWins(
            startIndex = startIndex,
            endIndex = startIndex + pageCount - 1,
        )

        return when (response) {
            is MwResult.SuccessResult -> {
                // Wrap around to the first page once the end of the list is reached
                val nextIndex = run {
                    val newIndex = startIndex + pageCount
                    // With total 45 the start goes 0, 20, 40, then 60 ≥ 45 wraps back to 0.
                    if (newIndex >= response.result.total) 0 else newIndex
                }
                // Written synchronously, before the page is mapped.
                sharedPreferences.edit(commit = true) {
                    putInt(
                        "last_big_wins_next_start_index",
                        nextIndex,
                    )
                }

                val currentLang = languageProvider.currentLanguage()
                val displayModels = response.result.latestBigWins.mapNotNull { display ->
                    val dName = display.name[currentLang] ?: display.defaultName ?: return@mapNotNull null
                    LoadedState.LatestWin(
                        id = uuidGenerator.generate(),
                        gameLink = display.gameLink,
                        image = display.image,
                        productType = display.productType,
                        userId = "ID ${display.userId}",
                        winAmount = amountFormatter.formatCurrencyCodePosition(
                            display.winAmount,
                            amountDependencies.currencyCode,
                        ),
                        name = dName,
                    )
                }.also { pendingWins.addAll(it) }

                MwResult.SuccessResult(displayModels)
            }

            is MwResult.ErrorResult -> {
                // On error the stored index and the queue stay unchanged.
                MwResult.ErrorResult(Unit)
            }
        }
    }
}
