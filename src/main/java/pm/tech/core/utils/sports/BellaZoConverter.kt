package pm.tech.core.utils.sports

import kotlinx.coroutines.flow.Flow

interface BellaZoConverter {
    suspend fun updateFormat(format: OddsFormatter.BellaZo)

    fun observeFormat(): Flow<OddsFormatter.BellaZo>
}
