/*
 * Request id, optional selected item id, and items each with id and title.
 */
package app.picker.events

data class ShowPickerV2(
    val requestId: String,
    val selectedId: String?,
    val items: List<Item>,
) {
    
    data class Item(
        val id: String,
        val title: String
    )
}
