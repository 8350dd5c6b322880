package personaldata.mapping

/**
 * Makes the value mapper of a personal data block from its items' source types.
 */
internal fun interface PersonalDataValueMapperFactory {
    fun create(params: PersonalDataValueMapper.Params): PersonalDataValueMapper
}
