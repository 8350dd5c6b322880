/*
 * Wraps an action's key-value map, marked as either merging or isolated.
 */
package pm.tech.core.sdui.config.action

sealed interface ActionValue {
  val value: Map<String, Any?>
  data class Merge(override val value: Map<String, Any?>) : ActionValue
  data class Isolated(override val value: Map<String, Any?>) : ActionValue
}
