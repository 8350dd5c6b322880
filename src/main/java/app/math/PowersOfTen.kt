package app.math

/** The powers of ten that an Int holds, 10^0 to 10^9, by exponent. */
internal object PowersOfTen {
    private val TABLE = IntArray(10).also { table ->
        var power = 1
        for (i in table.indices) {
            table[i] = power
            if (i < table.lastIndex) power *= 10
        }
    }

    fun table(): IntArray = TABLE
}
