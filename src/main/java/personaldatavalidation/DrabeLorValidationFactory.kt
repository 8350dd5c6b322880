package personaldatavalidation

import personaldata.Mapper
import personaldata.RequestFactory
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.Section.SectionField

/** Makes the validators of a form's fields: [Mapper] under the name the form's factory uses. */
internal fun interface DrabeLorValidationFactory : Mapper {
    fun create(fields: List<SectionField>): RequestFactory = map(fields)
}
