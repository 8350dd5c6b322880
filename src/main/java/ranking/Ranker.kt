package ranking

import kotlinx.coroutines.flow.Flow

/**
 * Ranker ranks items after a certain period of time.
 */
interface Ranker {
    interface Rankable : Comparable<Rankable> {
        val id: String
        val value: Double?

        /**
         * Compare by a value, or 0 if one of them doesn't have a value.
         */
        fun compareRank(other: Rankable): Int {
            val aValue = value
            val bValue = other.value

            // If either value is null the two entries count as equal, so the entry shows up as
            // stable.
            if (aValue == null || bValue == null) {
                return 0
            }

            return aValue.compareTo(bValue)
        }

        override fun compareTo(other: Rankable): Int = compareRank(other)
    }

    /**
     * A null id is allowed here, but the tracker always fills it from the entry's id.
     */
    data class Result(val id: String?, val compareResult: Int)

    /**
     * Perform ranking on each tick.
     * Entries are ranked by comparing with the previous entries of the same id.
     * @param entries comparables from which two different states must be provided in order to compare.
     */
    fun rank(entries: List<Rankable>): Flow<List<Result>>
}
