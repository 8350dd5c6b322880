/*
 * Serializable shape of an additional-content response: a list of tabs, each with an iframe link,
 * name, id, height and width.
 */
package pm.tech.block.sports_event_full_v5.additional_content.data

import kotlinx.serialization.Serializable

@Serializable
internal data class AdditionalContentResponse(
  val contentList: List<Item>
) {

  @Serializable
  data class Item(
    val iframeLink: String,
    val tabName: String,
    val tabId: String,
    val height: Int,
    val width: Int,
  )
}
