package app.di2

/**
 * The config named a block type this build does not know; the block is decoded as
 * UnknownAppearanceConfig. The type is null when the block has no type key.
 */
class UnknownAppearanceTypeException(
    val appearanceType: String?,
) : IllegalArgumentException("Unknown appearance type: $appearanceType")
