package jalvedor.db

/**
 * Pairs the single settings row with its freebets; the list may be empty.
 */
data class JalvedorSettingsWithFreebetsStorageDto(
    val settings: JalvedorSettingsStorageDto,
    val freebets: List<FreebetStorageDto>
)
