/*
 * Request body with a nullable line item id and outcome source, both private, so outside code only
 * sees them through toString; equality compares both fields.
 */
package pm.tech.block.subs.outcome_feature.outcomes

import kotlinx.serialization.Serializable

@Serializable
class AddOutcomeRequestBody(
  private val lineItemId: String?,
  private val outcomeSource: String?
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AddOutcomeRequestBody) return false
    if (lineItemId != other.lineItemId) return false
    if (outcomeSource != other.outcomeSource) return false
    return true
  }

  override fun hashCode(): Int {
    // A null field counts as 0, so with both fields null the hash is 0.
    var result = lineItemId?.hashCode() ?: 0
    // Multiplying by 31 makes field order matter, so swapping the two values usually changes the
    // hash.
    result = 31 * result + (outcomeSource?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "AddOutcomeRequestBody(lineItemId=$lineItemId, outcomeSource=$outcomeSource)"
  }
}
