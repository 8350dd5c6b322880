/*
 * Declares the contract for a paged games list: callers send actions for favourites, paging and
 * reload, observe one of three states, and receive a one-off event when loading another page
 * fails.
 */
package pm.tech.block.games.list

import app.feature.state.Feature
import games.Game

interface GamesListFeature : Feature<GamesListFeature.Action, GamesListFeature.State, GamesListFeature.Event> {

	sealed interface Event {
		data object OnLoadingMoreError : Event
	}

	sealed interface Action {
		data class ChangeFavourite(val id: String) : Action
		data object LoadMore : Action
		data class Reload(val force: Boolean) : Action
	}

	sealed interface State {
		/**
		 * Every state carries favourites, so Loading and Error can keep them too; null is a
		 * separate case from an empty set.
		 */
		val favourites: Set<String>?

		data class Loading(override val favourites: Set<String>? = null) : State
		data class Error(override val favourites: Set<String>?) : State
		data class Loaded(
			val query: Map<String, Any>? = null,
			val paginationStatus: PaginationStatus,
			val total: Int,
			val games: List<Item>,
			override val favourites: Set<String>? = null,
		) : State {
			/**
			 * Finish fixes isProcessing to false, so only Available can report a page request in
			 * progress.
			 */
			sealed interface PaginationStatus {
				val isProcessing: Boolean

				data class Available(override val isProcessing: Boolean) : PaginationStatus
				data object Finish : PaginationStatus {
					override val isProcessing = false
				}
			}

			data class Item(val game: Game, val favouriteState: FavouriteState) {
				sealed interface FavouriteState {
					data object Disabled : FavouriteState
					data class Enabled(val isFavourite: Boolean) : FavouriteState
				}
			}
		}
	}
}
