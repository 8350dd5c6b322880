package pm.tech.block.change_personal_data.entity

import kotlinx.serialization.Serializable

/**
 * The id of a personal data field ("firstName", "birthDate" ...), the key it has in the
 * personal data the backend sends and takes.
 */
@Serializable
@JvmInline
value class PersonalDataFieldId(val value: String) {

    fun valuesEqual(other: PersonalDataFieldId): Boolean = value == other.value
}
