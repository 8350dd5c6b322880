/*
 * Defines a state contract typed as an EventSink of LoadState and an EventSinkFactory of QabEvent.
 * LoadState is loading, loaded groups or error. QabEvent so far has only a click carrying a link.
 * Loaded state nests groups of QabItem values. QabItem has its own equals, hashCode and toString,
 * and the toString overrides give short labels for logging.
 */
package quavavio

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList as ItemList

interface QabState: EventSink<QabState.LoadState>, EventSinkFactory<QabState.QabEvent> {
    sealed class QabEvent {
        data class QabClicked(
            val link: String
        ): QabEvent()
    }

    sealed class LoadState {
        data object LoadingState : LoadState(){
            override fun toString(): String {
                return "Loading"
            }
        }

        data class LoadedState (
            val groups: ItemList<QabGroup>
        ) : LoadState(){
            override fun toString(): String {
                return "Loaded(groups=$groups)"
            }

            data class QabGroup(
                val id: String,
                val type: QabType,
                val qabs: ItemList<QabItem>,
            ) {
                /**
                 * items returns the same list as qabs.
                 */
                val items: ItemList<QabItem> get() = qabs
            }
            class QabItem(
                val id: String,
                val title: String,
                val icon: String?,
                val link: String,
            ){
                /**
                 * Two items with null icons compare on id, title and link. When both icons are
                 * set, the icons must also match. When only one icon is null, the items are always
                 * unequal, so ("a","t",null,"l") never equals ("a","t","x","l").
                 */
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if(other !is QabItem) return false
                    return if(this.icon == null && other.icon == null){
                        this.id == other.id &&
                        this.title == other.title &&
                        this.link == other.link
                    } else if (this.icon != null && other.icon != null) {
                        this.id == other.id &&
                        this.title == other.title &&
                        this.icon == other.icon &&
                        this.link == other.link
                    } else {
                        false
                    }
                }

                override fun hashCode(): Int {
                    // A null icon hashes to 0. Equal items always have matching icons, so they
                    // always produce the same hash.
                    val calculateIconHash = this.icon?.hashCode() ?: 0
                    var result = id.hashCode()
                    result = 31 * result + title.hashCode()
                    result = 31 * result + calculateIconHash
                    result = 31 * result + link.hashCode()
                    return result
                }

                override fun toString(): String {
                    // The printed label is "Qab", not the class name, and a missing icon prints as
                    // the text "null".
                    val iconStr: String = icon?.toString() ?: "null"
                    return "Qab(id=$id, title=$title, icon=$iconStr, link=$link)"
                }
            }
        }

        data object ErrorState : LoadState(){
            override fun toString(): String {
                return "Error"
            }
        }
    }
}
