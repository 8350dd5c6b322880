package dravenor

/**
 * Holds one loaded batch of bets; nextToken may be null.
 */
public data class DraveNorLoaderResult(
    public val bets: List<OldBet>,
    public val nextToken: String?,
)
