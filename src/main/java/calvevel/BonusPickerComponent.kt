/*
 * Builds the node that shows the bonus picker. Each create call makes a fresh event relay from the
 * ancestor's key, then a feature from the injected factory, then one view and a presenter that
 * joins the feature and view to navigation, input, links and images. The returned node holds a
 * Disposable that cancels that feature, the presenter and an analytics presenter, all over the
 * same view. No state carries from one create call to the next.
 */
package calvevel

import analytics.Analytics
import sdui.config.FieldValidatorFactory
import app.input.field.InputFieldAdapter2
import bonus.picker.BonusPickerInfoRelayObserver
import bonus.picker.CalveVelResultRelayEmitter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.LinkManager
import app.ui.command.LanveLiaEventRelayFactory
import app.image.ImageAdapter
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable

/**
 * Component wrapper to host [CalveVel]
 */
internal class BonusPickerComponent(
    private val featureFactory: EventDetailFactory,
    private val calveVelResultRelayEmitter: CalveVelResultRelayEmitter,
    private val bonusPickerInfoRelayObserver: BonusPickerInfoRelayObserver,
    private val navigationDispatcher: EffectDispatcher,
    private val inputFieldAdapter: InputFieldAdapter2,
    private val analytics: Analytics,
    private val linkManager: LinkManager,
    private val lanveLiaEventRelayFactory: LanveLiaEventRelayFactory,
    private val fieldValidatorFactory: FieldValidatorFactory,
    private val imageAdapter: ImageAdapter
) : BlockFactory {

    /**
     * Unsubscribe from feature events
     */
    private fun cancelFeature(feature: CalveVel) {
        // Reached only through the Disposable registered in create, so cancelling the feature is
        // left to whoever disposes that node.
        feature.cancel()
    }

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // A new relay is built on each call from the ancestor's key, so two nodes never share one
        // relay object.
        val eventRelay = lanveLiaEventRelayFactory.create(ancestorInfo.ancestorKey)
        val feature = featureFactory.create(
            calveVelResultRelayEmitter,
            bonusPickerInfoRelayObserver,
            eventRelay,
            fieldValidatorFactory
        ).createFeature()
        val view = CalveVelViewImpl()
        // The presenter and the analytics presenter get the same view instance, so both work on
        // one rendered view.
        val presenter = CalveVelFeaturePresenter(
            feature,
            view,
            navigationDispatcher,
            inputFieldAdapter,
            linkManager,
            imageAdapter
        )
        // The feature's cancel hook goes into the node with the presenters, so the feature's
        // teardown is handed over together with the node.
        return Node(
            listOf(
                Disposable { cancelFeature(feature) },
                presenter,
                CalveVelAnalyticsPresenter(view, analytics),
            ),
            view
        )
    }
}
