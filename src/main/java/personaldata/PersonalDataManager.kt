package personaldata

import drabelor.PersonalDataField
import kotlinx.serialization.json.JsonPrimitive
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId
import pm.tech.block.change_personal_data.entity.UpdatePersonalDataNetworkError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/** Loads the account's personal data by field id, and saves the form's fields. */
internal interface PersonalDataManager {
    suspend fun load(): MwResult<Map<String, JsonPrimitive>, NetworkError<Unit>>

    suspend fun save(fields: Map<PersonalDataFieldId, PersonalDataField>): MwResult<Unit, NetworkError<UpdatePersonalDataNetworkError>>
}
