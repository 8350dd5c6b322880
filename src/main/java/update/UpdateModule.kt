/*
 * Builds update-related dependencies: API interfaces created through RetrofitClient.create, a
 * config repository chosen by the version in UpdateDependency, and the intent that opens a manual
 * update.
 */
package update

import android.content.Context
import android.content.Intent
import api2.AppUpdateApi
import api2.ConfigApi
import api2.ConfigApiV3
import api2.ConfigRepository
import api2.ConfigV2Repository
import api2.ConfigV3Repository
import api2.ConfigVersion
import api2.UpdateDependency
import app.platform.IntentFactory
import app.retrofit.RetrofitClient
import pm.tech.core.utils.update.LaunchActivity

class UpdateModule {

    fun provideUpdateApi(
        retrofitFactory: RetrofitClient,
    ): AppUpdateApi {
        return retrofitFactory.create(AppUpdateApi::class.java)
    }

    fun createUpdateRepository(
        retrofitFactory: RetrofitClient,
        updateDependency: UpdateDependency,
    ): ConfigRepository {
        // The when is used as a value, so it must cover every ConfigVersion; a new version fails
        // to compile until a branch is added here.
        return when (updateDependency.version) {
            ConfigVersion.V2 -> ConfigV2Repository(
                retrofitFactory.create(ConfigApi::class.java)
            )
            ConfigVersion.V3 -> ConfigV3Repository(
                retrofitFactory.create(ConfigApiV3::class.java)
            )
        }
    }

    fun provideUpdateIntentFactory(): IntentFactory = ManualUpdateIntentFactory()

    private class ManualUpdateIntentFactory : IntentFactory {
        override fun create(context: Context): Intent =
            Intent(context, LaunchActivity::class.java).apply {
                action = "pm.tech.bounty.action.MANUAL_UPDATE"
                // Uses the same key that UpdateNodeParam.isShowUsualUpdates reads, where it
                // otherwise defaults to false.
                putExtra("showUsualUpdates", true)
            }
    }
}
