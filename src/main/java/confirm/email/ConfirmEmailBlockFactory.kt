/*
 * The factory makes a view, a new feature and a presenter for each block, and the node's
 * Disposable cancels that feature when the node goes. On each start of the lifecycle, the
 * presenter reads the account's e-mail and sends the link on the first start only. It also maps
 * the e-mail and the feature's state into view states and turns resend clicks into Send intents.
 */
package confirm.email

import app.account.AccountInfoManager
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.feature.state.toStateFlow
import app.header.component.Disposable
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import lifecycle.bridge.Lifecycle
import app.selvara.startStop
import pm.tech.block.confirm_email.ConfirmEmailAppearanceConfig

/**
 * The confirmEmail block: opened, it sends the confirmation link to the account's e-mail and shows
 * the address with the time until the link may be sent again, then the resend button.
 */
class ConfirmEmailBlockFactory(
    private val featureFactory: ConfirmEmailFeatureFactory,
    private val accountInfoManager: AccountInfoManager,
    private val imageAdapter: ImageAdapter,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Throws ClassCastException if the appearance carries another config type.
        val config = param.config as ConfirmEmailAppearanceConfig
        val view = ConfirmEmailViewImpl()
        val feature = featureFactory.createFeature()
        return Node(
            plugins = listOf(ConfirmEmailPresenter(config, view, feature, accountInfoManager, imageAdapter), Disposable { feature.cancel() }),
            view = view,
        )
    }
}

internal class ConfirmEmailPresenter(
    private val config: ConfirmEmailAppearanceConfig,
    private val view: ConfirmEmailView,
    private val feature: ConfirmEmailFeature,
    private val accountInfoManager: AccountInfoManager,
    private val imageAdapter: ImageAdapter,
) : LifecycleBinder {

    /** The link is sent by itself once a block, when it first shows. */
    private var sentOnShow = false

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            // forceRefresh asks for fresh account info; a null account or e-mail is dropped, so
            // nothing is sent or shown until an e-mail arrives.
            val emails = accountInfoManager.accountInfoFlow(forceRefresh = true).map { it?.email }.filterNotNull()
            // The flag lives with the presenter, so a later start after a stop does not send
            // again.
            if (!sentOnShow) {
                sentOnShow = true
                collect(emails.take(1)) { email -> feature.accept(ConfirmEmailFeature.Intent.Send(email)) }
            }
            // combine emits only once both flows have a value, then again on each new e-mail or
            // state.
            combine(emails, feature.toStateFlow()) { email, state -> state(email, state) }.collectInto(view)
            collect(view.callbackFlow()) { event ->
                when (event) {
                    is ConfirmEmailView.Event.ResendCodeClicked -> feature.accept(ConfirmEmailFeature.Intent.Send(event.email))
                }
            }
        }
    }

    private fun state(email: String, state: ConfirmEmailFeature.State): ConfirmEmailView.State {
        val icon = config.emailIcon?.let(imageAdapter::adapt)
        // For example, 75 seconds left gives the timer "01:15". At 0 the resend button shows, even
        // while a send is under way, and the feature then drops that send.
        return if (state.secondsLeft > 0) {
            ConfirmEmailView.State.CountDownTimer(
                emailIcon = icon, title = config.title, email = email, subtitle = config.subtitle,
                resendCodeText = config.resendCodeText,
                timeLeft = "%02d:%02d".format(state.secondsLeft / 60, state.secondsLeft % 60),
            )
        } else {
            ConfirmEmailView.State.ResendCode(
                emailIcon = icon, title = config.title, email = email, subtitle = config.subtitle,
                resendCodeBtnText = config.resendCodeButtonText,
            )
        }
    }
}
