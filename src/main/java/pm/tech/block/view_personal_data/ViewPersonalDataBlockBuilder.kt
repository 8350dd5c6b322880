/*
 * Builds the node for the personal-data block. It creates a view and a fresh feature, and derives
 * a value mapper from the appearance config's items. It wires all of these into a
 * PersonalDataBlock and attaches a Disposable that cancels the feature, so the feature lives as
 * long as the node.
 */
package pm.tech.block.view_personal_data

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.platform.Logger
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import personaldata.mapping.PersonalDataValueMapper
import personaldata.mapping.PersonalDataValueMapperFactory

internal class ViewPersonalDataBlockBuilder(
    private val featureFactory: ViewPersonalDataFactory,
    private val personalDataValueMapperFactory: PersonalDataValueMapperFactory,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val clipboardManager: Logger,
    private val toastDispatcher: ToastHost,
    private val navigationDispatcher: EffectDispatcher,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        val view = ViewPersonalDataViewImpl()
        val feature = featureFactory.createFeature()
        // The config must be a ViewPersonalDataAppearanceConfig; any other config type makes this
        // cast throw ClassCastException.
        val item = (param.config as ViewPersonalDataAppearanceConfig).itemsById
        // The mapper is told each item's value source type by key. For example, items keyed
        // "email" and "phone" give a two-entry map from those keys to their valueSourceType.
        val personalDataValueMapper = personalDataValueMapperFactory.create(
            PersonalDataValueMapper.Params(
                fieldsType = item.map { it.key to it.value.valueSourceType }.toMap()
            )
        )
        val block = PersonalDataBlock(
            feature = feature,
            view = view,
            config = param.config as ViewPersonalDataAppearanceConfig,
            buttonAdapter = buttonAdapter,
            imageAdapter = imageAdapter,
            valueMapper = personalDataValueMapper,
            navigationDispatcher = navigationDispatcher,
            clipboardManager = clipboardManager,
            toastDispatcher = toastDispatcher,
        )
        // The same view instance goes to both the block and the node. The Disposable plugin
        // cancels this node's own feature when the node is disposed.
        return Node(
            plugins = listOf(
                Disposable { cancelFeature(feature) },
                block,
            ),
            view = view
        )
    }

    /**
     * Each created node cancels only the feature made for it, because every create call builds a
     * new feature.
     */
    private fun cancelFeature(feature: PersonalDataFeature) {
        feature.cancel()
    }
}
