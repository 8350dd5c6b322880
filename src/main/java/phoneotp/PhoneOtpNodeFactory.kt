/*
 * Builds the UI node for the restore-password phone OTP confirmation block. It reads the block
 * config and phone number from the Appearance and creates one feature from them. That feature and
 * one view are shared by a UI presenter and an analytics presenter. Disposal of the node cancels
 * the feature.
 */
package phoneotp

import analytics.Analytics
import bounty.button.ButtonEntityAdapter
import app.component.AncestorInfo
import app.component.Node
import app.phoneotp.confirmation.PhoneOtpConfirmationViewImpl
import app.header.component.Disposable
import errormapper.AnalyticsErrorMapper
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.component.param.Appearance
import pm.tech.block.auth_phone.restore_password.otp.RestorePasswordPhoneOtpConfirmationAppearanceConfig
import app.toast.ToastHost

internal class PhoneOtpNodeFactory(
  private val restorePasswordPhoneOtpFeatureFactory: PhoneOtpConfirmation,
  private val navigationDispatcher: EffectDispatcher,
  private val buttonAdapter: ButtonEntityAdapter,
  private val analytics: Analytics,
  private val analyticsErrorMapper: AnalyticsErrorMapper,
  private val toastDispatcher: ToastHost,
  private val imageAdapter: ImageAdapter,
) : BlockFactory {

  override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
    // The unchecked cast throws ClassCastException if this factory is given a block whose config
    // has another type.
    val blockConfig = param.config as RestorePasswordPhoneOtpConfirmationAppearanceConfig
    val view = PhoneOtpConfirmationViewImpl()
    val phoneNumber = param.bundle?.getString("PHONE_NUMBER")
    // A missing bundle or a missing PHONE_NUMBER entry both leave null here, so creation fails
    // with IllegalArgumentException instead of starting a feature without a number.
    requireNotNull(phoneNumber) { "Phone number is required to show node"}
    val feature = restorePasswordPhoneOtpFeatureFactory.createFeature(
      phoneNumber,
      blockConfig.awaitTimeoutMs,
      blockConfig.otpCodeLength,
    )
    val presenter = RestorePasswordPhoneOtpConfirmationPresenter(
      config = blockConfig,
      feature = feature,
      navigationDispatcher = navigationDispatcher,
      view = view,
      buttonAdapter = buttonAdapter,
      toastDispatcher = toastDispatcher,
      imageAdapter = imageAdapter,
    )
    // Both presenters get the same feature and view instance, so UI handling and analytics observe
    // the same events; the Disposable plugin cancels that shared feature.
    return Node(
      plugins = listOf(
        presenter,
        PhoneOtpPresenter(
          feature = feature,
          view = view,
          analytics = analytics,
          analyticsErrorMapper = analyticsErrorMapper,
        ),
        Disposable { feature.cancel() },
      ),
      listItemNodeView = view,
    )
  }
}
