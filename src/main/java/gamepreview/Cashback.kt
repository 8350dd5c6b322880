/*
 * Defines the cashback game-preview contract: a Feature taking Action values and exposing a State
 * whose content is loading, error or loaded. Loaded content carries game display data plus two
 * switches, game contribution and cashback collection, each enabled with data or disabled.
 */
package gamepreview

import app.feature.state.Feature

interface Cashback : Feature<Cashback.Action, Cashback.State, Nothing> {
    data class State(
        val productType: String,
        val gameId: String,
        val content: Content
    ) {
        sealed interface Content {
            data object Loading : Content
            data class Error(val reason: ErrorReason) : Content {
                enum class ErrorReason {
                    NOT_FOUND,
                    UNKNOWN_ERROR
                }
            }
            data class Loaded(
                val providerId: String,
                val title: String,
                val providerTitle: String,
                val imageUrl: String?,
                val altImageUrl: String?,
                val isDemoAvailable: Boolean,
                val launchType: String,
                val gameContribution: GameContribution,
                val cashbackCollection: CashbackCollection
            ) : Content

            sealed interface CashbackCollection {
                /**
                 * Even with collection enabled, this flag tells whether this particular game can
                 * be collected on.
                 */
                data class Enabled(
                    val isGameAvailableForCollecting: Boolean
                ) : CashbackCollection
                data object Disabled : CashbackCollection
            }

            sealed interface GameContribution {
                /**
                 * The amount exists only in the enabled case; Disabled carries no value.
                 */
                data class Enabled(val contributionAmount: Int) : GameContribution
                data object Disabled : GameContribution
            }
        }
    }

    sealed interface Action {
        /**
         * Reload is the only action defined, carrying a force flag.
         */
        data class Reload(val force: Boolean) : Action
    }

    abstract class Base
}
