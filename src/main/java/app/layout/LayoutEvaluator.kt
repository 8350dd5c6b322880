/*
 * Produces a stream of evaluated layouts for one screen. On every emission of the resolver's
 * state, it picks the layout of the screen config that applies. It then resolves each header, body
 * and footer block to an appearance index and packages them with the layout metadata into
 * EvaluatedLayout. layoutFlow chains the two private flow classes: ScreenConfigFlow yields
 * resolved layouts and EvaluatedLayoutFlow builds the result. The screen config is fetched once,
 * lazily, and reused for every later emission.
 */
package app.layout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.ImmutableList as ItemList
import pm.tech.core.navigation.AppearanceArgs
import pm.tech.core.navigation.entity.Screen
import pm.tech.core.sdui.BlockType
import pm.tech.core.sdui.config.screen.ScreenConfig
import app.config.ScreenConfigProvider
import sdui.resolve.ConfigResolver
import pm.tech.core.sdui.config.screen.EngagementConfig
import sdui.config.AppearanceKey

class LayoutEvaluator(
    private val screen: Screen,
    private val predicateManager: ConfigResolver,
    screenConfigProvider: ScreenConfigProvider
) {

    /**
     * provide runs only on first access, which happens inside a collector, so constructing the
     * evaluator does no config lookup. Later resolver states reuse the same config.
     */
    private val screenConfigLazy = lazy {
        screenConfigProvider.provide(screen.id)
    }

    private val screenConfig: ScreenConfig
        get() = screenConfigLazy.value

    // On every predicate state change, emits the resolved layout index and config, skipping unresolved ones
    private class ScreenConfigFlow(
        private val source: Flow<Unit>,
        private val evaluator: LayoutEvaluator
    ) : Flow<Pair<Int, ScreenConfig.LayoutConfig>> {

        private class ScreenConfigCollector(
            private val collector: FlowCollector<Pair<Int, ScreenConfig.LayoutConfig>>,
            private val evaluator: LayoutEvaluator
        ) : FlowCollector<Unit> {

            override suspend fun emit(value: Unit) {
                // When resolveScreenLayout returns null for a state, nothing is emitted downstream
                // for that state change.
                evaluator.predicateManager.resolveScreenLayout(evaluator.screenConfig)?.let {
                    collector.emit(it)
                }
            }
        }

        override suspend fun collect(collector: FlowCollector<Pair<Int, ScreenConfig.LayoutConfig>>) {
            // Each collect subscribes to the source again, so every collector of layoutFlow drives
            // its own resolution.
            source.collect(ScreenConfigCollector(collector, evaluator))
        }
    }

    // Maps a resolved layout to its header, body and footer blocks whose appearance resolves
    private class EvaluatedLayoutFlow(
        private val source: Flow<Pair<Int, ScreenConfig.LayoutConfig>>,
        private val evaluator: LayoutEvaluator
    ) : Flow<EvaluatedLayout> {

        private class EvaluatedLayoutCollector(
            private val collector: FlowCollector<EvaluatedLayout>,
            private val evaluator: LayoutEvaluator
        ) : FlowCollector<Pair<Int, ScreenConfig.LayoutConfig>> {

            override suspend fun emit(value: Pair<Int, ScreenConfig.LayoutConfig>) {
                // layoutIndex is the chosen layout's position in the screen config and goes into
                // every block key below.
                val (layoutIndex, layoutConfig) = value

                // This id comes from the loaded config and is used only for EvaluatedLayout, while
                // the block keys take screen.id.
                val screenId = evaluator.screenConfig.id

                val setToListHeader = ArrayList<AppearanceKey>()
                // index is the block's position in stickyTop, counting blocks that fail to
                // resolve. For example, blocks 0, 1 and 2 with block 1 unresolved give
                // HeaderItemKey(0) and HeaderItemKey(2).
                layoutConfig.stickyTop.forEachIndexed { index, it ->
                    evaluator.predicateManager.resolveBlockIndex(it)?.let { idx ->
                        setToListHeader.add(
                            AppearanceKey(
                                screenId = evaluator.screen.id,
                                layoutIndex = layoutIndex,
                                blockType = BlockType.HeaderItemKey(index),
                                appearanceIndex = idx
                            )
                        )
                    }
                }

                val setToListArgsHeader = ArrayList<AppearanceArgs>()
                // sectionIndex counts only the resolved blocks. In the example above, the two
                // entries get sectionIndex 0 and 1, while their block types keep 0 and 2.
                setToListHeader.forEachIndexed { index, key ->
                    setToListArgsHeader.add(
                        AppearanceArgs(
                            screenId = key.screenId,
                            layoutIndex = key.layoutIndex,
                            blockType = key.blockType,
                            appearanceIndex = key.appearanceIndex,
                            sectionIndex = index
                        )
                    )
                }
                val header = setToListArgsHeader.toImmutableList()

                val setToListBody = ArrayList<AppearanceKey>()
                // Body blocks use the same two-pass scheme, with BodyItemKey holding the config
                // position and sectionIndex the position among resolved blocks.
                layoutConfig.body.forEachIndexed { index, it ->
                    evaluator.predicateManager.resolveBlockIndex(it)?.let { idx ->
                        setToListBody.add(
                            AppearanceKey(
                                screenId = evaluator.screen.id,
                                layoutIndex = layoutIndex,
                                blockType = BlockType.BodyItemKey(index),
                                appearanceIndex = idx
                            )
                        )
                    }
                }

                val setToListArgsBody = ArrayList<AppearanceArgs>()
                setToListBody.forEachIndexed { index, key ->
                    setToListArgsBody.add(
                        AppearanceArgs(
                            screenId = key.screenId,
                            layoutIndex = key.layoutIndex,
                            blockType = key.blockType,
                            appearanceIndex = key.appearanceIndex,
                            sectionIndex = index
                        )
                    )
                }
                val body = setToListArgsBody.toImmutableList()

                val setToListFooter = ArrayList<AppearanceKey>()
                // Footer entries come from stickyBottom and are keyed with FooterItemKey. They are
                // numbered in the same way as the header and body.
                layoutConfig.stickyBottom.forEachIndexed { index, it ->
                    evaluator.predicateManager.resolveBlockIndex(it)?.let { idx ->
                        setToListFooter.add(
                            AppearanceKey(
                                screenId = evaluator.screen.id,
                                layoutIndex = layoutIndex,
                                blockType = BlockType.FooterItemKey(index),
                                appearanceIndex = idx
                            )
                        )
                    }
                }

                val setToListArgsFooter = ArrayList<AppearanceArgs>()
                setToListFooter.forEachIndexed { index, key ->
                    setToListArgsFooter.add(
                        AppearanceArgs(
                            screenId = key.screenId,
                            layoutIndex = key.layoutIndex,
                            blockType = key.blockType,
                            appearanceIndex = key.appearanceIndex,
                            sectionIndex = index
                        )
                    )
                }
                val footer = setToListArgsFooter.toImmutableList()

                // engagementToLock carries the layout's engagementBlackList, which
                // EngagementLockController compares against its current locks.
                val evaluatedLayout = EvaluatedLayout(
                    screenId = screenId,
                    layoutId = layoutConfig.id,
                    analytics = layoutConfig.metadata.analytics,
                    header = header,
                    body = body,
                    footer = footer,
                    background = layoutConfig.metadata.background,
                    engagementToLock = layoutConfig.metadata.engagementBlackList
                )
                // A value is emitted for every resolved layout, even one equal to the previous
                // emission, so any deduplication is left to the consumer.
                collector.emit(evaluatedLayout)
            }
        }

        override suspend fun collect(collector: FlowCollector<EvaluatedLayout>) {
            source.collect(EvaluatedLayoutCollector(collector, evaluator))
        }
    }

    /**
     * As a data class it compares by value, which lets collectors detect unchanged fields such as
     * engagementToLock.
     */
    data class EvaluatedLayout(
        val screenId: String,
        val layoutId: String,
        val analytics: ScreenConfig.LayoutConfig.LayoutMetadata.AnalyticsMetaData?,
        val header: ItemList<AppearanceArgs>,
        val body: ItemList<AppearanceArgs>,
        val footer: ItemList<AppearanceArgs>,
        val background: ScreenConfig.LayoutConfig.LayoutMetadata.Background,
        val engagementToLock: List<EngagementConfig>
    )

    /**
     * Nothing is resolved until the returned flow is collected. Each call builds a new chain over
     * predicateManager.state.
     */
    fun layoutFlow(): Flow<EvaluatedLayout> {
        return EvaluatedLayoutFlow(
            source = ScreenConfigFlow(
                source = predicateManager.state,
                evaluator = this
            ),
            evaluator = this
        )
    }
}
