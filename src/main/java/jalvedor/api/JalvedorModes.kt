/*
 * Wraps an Int mode code in an inline value class, with two named modes holding codes 0 and 1.
 */
package jalvedor.api

@JvmInline
value class JalvedorModes(
    val value: Int
) {

    //region Constants
    companion object {
        val firstMode = JalvedorModes( 0 )
        val secondMode = JalvedorModes( 1 )
    }

    //endregion
}
