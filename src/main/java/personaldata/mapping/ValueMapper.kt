package personaldata.mapping

/**
 * Turns a stored personal data value into the text shown for it.
 */
internal interface ValueMapper {

    fun resolveValue(id: String, value: String): String

    fun map(id: String, value: String): String = resolveValue(id, value)
}
