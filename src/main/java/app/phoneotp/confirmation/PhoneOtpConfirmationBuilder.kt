/*
 * Builds the phone OTP confirmation block from its appearance parameters. It reads the config and
 * a flow type, then creates one view and one feature. The same two instances go to the children
 * and the node, so the component, the analytics block and the node share one feature and one view.
 */
package app.phoneotp.confirmation

import android.os.Build
import analytics.Analytics
import analytics.error.AnalyticsErrorMapper
import app.cache.analytics.FlowType
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import pm.tech.block.auth_phone.confirmation.PhoneOtpConfirmationAppearanceConfig

/**
 * Собирает узел блока из дочерних узлов: блока представления, блока фичи
 * и Disposable, который отменяет фичу.
 */
class PhoneOtpConfirmationBuilder(
  private val featureFactory: PhoneOtpConfirmationBlock,
  private val navigationDispatcher: EffectDispatcher,
  private val buttonAdapter: ButtonEntityAdapter,
  private val analytics: Analytics,
  private val analyticsErrorMapper: AnalyticsErrorMapper,
  private val toastDispatcher: ToastHost,
  private val imageAdapter: ImageAdapter,
) : BlockFactory {

  override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
    // The config must be a PhoneOtpConfirmationAppearanceConfig, because any other type makes this
    // cast throw ClassCastException.
    val blockConfig = param.config as PhoneOtpConfirmationAppearanceConfig
    val bundle = param.bundle
    // API 33 and up use the typed getSerializable, while older releases cast the untyped result
    // with as?, so a value of another type yields null there. A null bundle or a missing key falls
    // back to FlowType.ACCOUNT.
    val flowTypeValue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      bundle?.getSerializable("FLOW_TYPE", FlowType::class.java)
    } else {
      @Suppress("DEPRECATION")
      bundle?.getSerializable("FLOW_TYPE") as? FlowType
    } ?: FlowType.ACCOUNT

    val view = PhoneOtpConfirmationViewImpl()
    // The timeouts and the code length come straight from the config.
    val feature = featureFactory
      .createFeature(
        blockConfig.awaitTimeoutMs,
        blockConfig.awaitContinueTimeoutMs,
        blockConfig.otpCodeLength
      )
    val params = OtpConfirmationComponent(
      feature = feature,
      appearanceConfig = blockConfig,
      navigationDispatcher = navigationDispatcher,
      view = view,
      buttonAdapter = buttonAdapter,
      toastDispatcher = toastDispatcher,
      imageAdapter = imageAdapter
    )
    val children = listOf(
      params,
      FeatureBlock(
        feature = feature,
        blockView = view,
        analytics = analytics,
        flowType = flowTypeValue,
        analyticsErrorMapper = analyticsErrorMapper
      ),
      Disposable { feature.cancel() }
    )
    return Node(children, view)
  }
}
