/*
 * Asks the update API about the current version code and environment, maps its reply to an
 * UpdateState and mirrors whether an update is available into a boolean StateFlow. Each check()
 * call overwrites that flag, so observers see only the latest result.
 */
package app.update

import api2.AppMetadata
import api2.AppUpdateApi
import app.network2.NetworkConfigProvider
import app.platform.Settings2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pm.tech.core.utils.update.data.AppUpdateInfoResponse
import pm.tech.core.utils.update.data.AppUpdateInfoResponse.UpdateStatus
import pm.tech.network.MwResult

class UpdateCheckerImpl(
    private val checkUpdateApi: AppUpdateApi,
    private val metadata: AppMetadata,
    private val networkConfigProvider: NetworkConfigProvider,
    private val appConfig: Settings2,
) : UpdateChecker {

    /**
     * True only after the most recent check() returned Available; false before any check.
     */
    private val updateState = MutableStateFlow(false)

    override val updateAvailable: StateFlow<Boolean> get() = updateState

    override suspend fun check(): UpdateChecker.UpdateState {
        val result = checkUpdateApi.checkAppUpdate(
            appVersion = metadata.versionCode,
            appType = appConfig.environment.value
        )

        // API errors are reported as Idle, the same as no update, rather than thrown.
        val updateState = when (result) {
            is MwResult.ErrorResult -> {
                UpdateChecker.UpdateState.Idle
            }

            is MwResult.SuccessResult -> {
                result.result.run {
                    when (updateStatus) {
                        UpdateStatus.Idle -> {
                            UpdateChecker.UpdateState.Idle
                        }

                        UpdateStatus.Available,
                        UpdateStatus.Force,
                            -> {
                            // Both Available and Force land here; the response's path is appended
                            // to the base URL, and isForce is true only for Force.
                            UpdateChecker.UpdateState.Available(
                                downloadAppPath = "${networkConfigProvider.baseUrl}$downloadAppPath",
                                isForce = updateStatus == UpdateStatus.Force
                            )
                        }
                    }
                }
            }
        }

        this.updateState.value = updateState is UpdateChecker.UpdateState.Available
        return updateState
    }
}
