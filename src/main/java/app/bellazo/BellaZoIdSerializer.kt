package app.bellazo

import pm.tech.block.menu.odds_format.BellaZoId
import serialization.NamedEnumSerializer

/**
 * Odds format ids by name; a format this app does not know decodes as Unknown.
 */
object BellaZoIdSerializer : NamedEnumSerializer<BellaZoId>(BellaZoId.entries.toTypedArray(), BellaZoId.Unknown)
