package pm.tech.block.bottom_sheet_regular.remove_all

import app.bottomsheet.BottomSheetRegularView
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.jalvedor.outcome.OutcomeOperation
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import pm.tech.block.bottom_sheet_regular.BottomSheetRemoveAllOutcomesAppearanceConfig

/**
 * The sheet that asks before emptying the bet slip (bottomSheetRemoveAllOutcomes), drawn by the
 * regular bottom sheet view as the logout sheet is.
 */
class RemoveAllOutcomesBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val outcomesFeatureFactory: () -> OutcomeOperation,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = BottomSheetRegularView()
        // The feature outlives the sheet: the sheet closes as soon as it asks to empty the slip.
        val feature = outcomesFeatureFactory()
        val cfg = param.config as BottomSheetRemoveAllOutcomesAppearanceConfig

        return Node(
            listOf<ComponentItem>(
                RemoveAllOutcomesPresenter(
                    view = view,
                    config = cfg,
                    buttonAdapter = buttonAdapter,
                    navigationDispatcher = navigationDispatcher,
                    feature = feature,
                ),
            ),
            view
        )
    }
}
