/*
 * Plain event model with a name and optional params for the AppsFlyer tracker.
 */
package analytics3

data class AppsFlyerEvent(
  val name: String,
  val params: Map<String, Any?> = emptyMap()
)
