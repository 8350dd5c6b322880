/*
 * Builds the blocking phone-code confirmation block. It reads the flow type from the bundle,
 * creates one view and one feature from the config, and hands that same view and feature to a UI
 * presenter and an analytics presenter. A disposable item cancels the feature when the node is
 * discarded.
 */
package auth.otp

import app.cache.analytics.FlowType
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import analytics.Analytics
import analytics.error.AnalyticsErrorMapper
import bounty.button.ButtonEntityAdapter
import pm.tech.block.auth_phone.confirmation.blocked.PhoneOtpConfirmationBlockingAppearanceConfig

internal class PhoneOtpBlockingContentProvider(
    private val featureFactory: PhoneOtpConfirmationFeatureFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val toastDispatcher: ToastHost,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
    private val imageAdapter: ImageAdapter,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Falls back to ACCOUNT when the bundle is null or holds no FlowType under this key.
        val flowType = param.bundle?.let {
            // Android 13 and later use the typed lookup; older versions use the untyped call with
            // a safe cast, so a wrong type gives null.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("FLOW_TYPE", FlowType::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("FLOW_TYPE") as? FlowType
            }
        } ?: FlowType.ACCOUNT

        // An unchecked cast, so a config of any other type throws here.
        val config = param.config as PhoneOtpConfirmationBlockingAppearanceConfig

        val contentView = PhoneOtpConfirmationBlockingViewImpl()

        val feature = featureFactory.createFeature(
            timeoutMs = config.awaitTimeoutMs,
            otpCodeLength = config.otpCodeLength,
        )

        val items = listOf<ComponentItem>(
            PhoneOtpBlockingPresenter(
                feature,
                config,
                navigationDispatcher,
                contentView,
                buttonAdapter,
                toastDispatcher,
                imageAdapter,
            ),
            BlockingAnalyticsPresenter(feature, contentView, analytics, flowType, analyticsErrorMapper),
            Disposable {
                // Stops the feature's pending work when the block is torn down.
                feature.cancel()
            }
        )

        return Node(items, contentView)
    }
}
