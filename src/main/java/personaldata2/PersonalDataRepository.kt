/*
 * Adapts a repository that uses string field keys to PersonalDataManager. load goes straight to
 * fetchPersonalData, and save turns each field id into its string value before submitting.
 */
package personaldata2

import drabelor.PersonalDataField
import kotlinx.serialization.json.JsonPrimitive
import personaldata.PersonalDataManager
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId
import pm.tech.block.change_personal_data.entity.UpdatePersonalDataNetworkError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface PersonalDataRepository : PersonalDataManager {
    suspend fun fetchPersonalData(): MwResult<Map<String, JsonPrimitive>, NetworkError<Unit>>

    suspend fun submitPersonalData(
        fields: Map<String, PersonalDataField>,
    ): MwResult<Unit, NetworkError<UpdatePersonalDataNetworkError>>

    override suspend fun load() = fetchPersonalData()

    /**
     * If two ids share one value, mapKeys keeps only the last field for that key.
     */
    override suspend fun save(fields: Map<PersonalDataFieldId, PersonalDataField>) =
        submitPersonalData(fields.mapKeys { it.key.value })
}
