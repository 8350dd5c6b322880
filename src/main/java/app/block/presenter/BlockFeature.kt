/*
 * Models a block feature whose state is either Idle, which is hidden and has no ids, or
 * Processing, whose visibility depends on the ids that have appeared. The only action is the
 * button click.
 */
package app.block.presenter

import app.feature.state.Feature

/**
 * Интерфейс фичи блока.
 */
interface BlockFeature : Feature<BlockFeature.Action, BlockFeature.ViewState, Nothing> {

    /**
     * Состояние отображения.
     *
     * @property isVisible Признак видимости блока.
     */
    sealed interface ViewState {
        val isVisible: Boolean
        val appearedBlockIds: Set<String>

        data object Idle : ViewState {
            override val isVisible: Boolean
                get() = false
            override val appearedBlockIds: Set<String>
                get() = emptySet()
        }

        data class Processing(override val appearedBlockIds: Set<String>) : ViewState {
            /**
             * The block is visible only while no ids have appeared. For example,
             * Processing(emptySet()) is visible and Processing(setOf("a")) is hidden.
             */
            override val isVisible: Boolean
                get() = appearedBlockIds.isEmpty()

            /**
             * Returns a new Processing via copy and leaves the receiver unchanged.
             */
            fun withAppearedBlockIds(ids: Set<String>): Processing = copy(appearedBlockIds = ids)
        }
    }

    /**
     * Действия фичи блока.
     */
    sealed interface Action {
        /**
         * Нажатие на основную кнопку.
         */
        data object ActionButtonClicked : Action
    }
}
