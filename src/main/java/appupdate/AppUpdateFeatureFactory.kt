/*
 * Builds an update screen node each time requestUpdate is called, from an app update feature, a
 * config update feature, a shared view and a startup controller. The node holds Disposable entries
 * that cancel both features. The app feature's events become a boolean flow that tells
 * StartupController whether an update exists. Its next-activity callback builds the intent from
 * the same param that configured the features.
 */
package appupdate

import app.apkdownload.ApkInstaller
import app.component.Node
import app.feature.state.toFlow
import app.header.component.Disposable
import app.update.UpdateAppFeatureFactory
import app.update.UpdateAppManualFeature
import app.update.UpdateAppManualPresenter
import app.updateconfig.StartupController
import app.updateconfig.UpdateConfigController
import kotlinx.coroutines.flow.map
import update.UpdateNodeParam
import update.UpdateRequester
import update.UpdateViewImpl
import update.createNodeIntent

internal class AppUpdateFeatureFactory(
  private val updateAppFeatureFactory: UpdateAppFeatureFactory,
  private val updateConfigFeatureFactory: UpdateConfigController,
  private val apkInstaller: ApkInstaller
) : UpdateRequester {
  override fun requestUpdate(param: UpdateNodeParam): Node {
    val updateView = UpdateViewImpl()
    val updateAppFeature = updateAppFeatureFactory.createFeature(
      isShownFromBackground = param.isShowUsualUpdates
    )
    val updateConfigFeature = updateConfigFeatureFactory.createUpdateFeature()

    return Node(
      listOf(
        Disposable { updateAppFeature.cancel() },
        Disposable { updateConfigFeature.cancel() },
        UpdateAppManualPresenter(updateAppFeature, updateView, apkInstaller),
        StartupController(
          updateRequired = param.isCheckConfigUpdates,
          updateExist = updateAppFeature
            .toFlow()
            .map { event ->
              when (event) {
                is UpdateAppManualFeature.Event.AppUpdateDownloaded -> true
                UpdateAppManualFeature.Event.Dismissed -> true
                UpdateAppManualFeature.Event.Ignored -> false
              }
            },
          updateConfigFeature = updateConfigFeature,
          openNextActivity = { integrationPoint -> integrationPoint.addListener { context -> context.createNodeIntent(param) } }
        )
      ),
      view = updateView
    )
  }
}
