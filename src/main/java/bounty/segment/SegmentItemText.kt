/*
 * Describes a text segment by id and title, enabled by default.
 */
package bounty.segment

data class SegmentItemText(
  val id: Int,
  val title: String,
  val isEnabled: Boolean = true
)
