/*
 * Holds the app's Compose text styles as twenty stored TextStyle fields. A convenience constructor
 * builds the default styles and runs each one through applyFontFamily with one shared font family.
 * Read-only role aliases map view roles onto those fields, and equals and hashCode compare the
 * fields by value. Defaults are built in parameter order, so many weighted variants are copies of
 * an earlier size style with only the weight changed. Overriding a base style therefore also
 * changes its default variants.
 */
package app.theme3

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The primary constructor stores each style exactly as given and adds no font family or derived
 * defaults. Callers who want the shared family and the derived variants go through the secondary
 * constructor.
 */
class Typography(
	val title1: TextStyle,
	val title2: TextStyle, // medium regular
	val body: TextStyle, // base regular
	val subhead1: TextStyle,
	val subhead2: TextStyle,
	val caption1: TextStyle, // small regular

	val title2Medium: TextStyle, // medium medium
	val bodyMedium: TextStyle, // base medium
	val caption1Medium: TextStyle, // small medium
	val caption2Medium: TextStyle, // micro medium

	val largeTitleSemibold: TextStyle, // xlarge

	val largeTitle3Semibold: TextStyle, // large semibold
	val title1Semibold: TextStyle, // large semibold
	val title2Semibold: TextStyle, // medium semibold
	val bodySemibold: TextStyle, // base semibold
	val subhead1Semibold: TextStyle, // base semibold
	val subhead2Semibold: TextStyle, // small semibold
	val caption2Semibold: TextStyle,
	val caption3Semibold: TextStyle, // ultra-micro semibold

	val heavyLargeTitle: TextStyle, // xlarge bold
) {
	/**
	 * Kotlin evaluates default arguments left to right, and each may read an earlier parameter. So
	 * derived defaults copy the caller's value, not the built-in one: passing body at 17 sp and no
	 * bodyMedium gives bodyMedium 17 sp, Medium weight and 20 sp line height. Variants are derived
	 * before applyFontFamily runs, and then each of the twenty styles is passed through
	 * applyFontFamily(fontFamily) separately. With no overrides, heavyLargeTitle ends up at 36 sp
	 * with a 44 sp line height in ExtraBold, and caption2Semibold at 10 sp with a 14 sp line
	 * height in SemiBold.
	 */
	constructor(
		fontFamily: FontFamily = FontFamily.Default,
		title1: TextStyle = TextStyle(
			fontSize = 24.sp,
			fontWeight = FontWeight.Companion.Normal,
			letterSpacing = 0.15.sp,
			lineHeight = 32.sp
		),
		title2: TextStyle = TextStyle(
			fontSize = 18.sp,
			fontWeight = FontWeight.Companion.Normal,
			letterSpacing = 0.15.sp,
			lineHeight = 22.sp
		),
		body: TextStyle = TextStyle(
			fontSize = 16.sp,
			fontWeight = FontWeight.Companion.Normal,
			letterSpacing = 0.15.sp,
			lineHeight = 20.sp
		),
		subhead1: TextStyle = TextStyle(
			fontSize = 14.sp,
			fontWeight = FontWeight.Companion.Normal,
			letterSpacing = 0.15.sp,
			lineHeight = 17.sp,
		),
		subhead2: TextStyle = TextStyle(
			fontSize = 13.sp,
			fontWeight = FontWeight.Companion.Normal,
			letterSpacing = 0.15.sp,
			lineHeight = 17.sp
		),
		caption1: TextStyle = TextStyle(
			fontSize = 12.sp,
			fontWeight = FontWeight.Companion.Normal,
			letterSpacing = 0.15.sp,
			lineHeight = 16.sp
		),

		title2Medium: TextStyle = title2.copy(fontWeight = FontWeight.Companion.Medium),
		bodyMedium: TextStyle = body.copy(fontWeight = FontWeight.Companion.Medium),
		caption1Medium: TextStyle = caption1.copy(fontWeight = FontWeight.Companion.Medium),
		caption2Medium: TextStyle = TextStyle(
			fontSize = 10.sp,
			fontWeight = FontWeight.Companion.Medium,
			letterSpacing = 0.15.sp,
			lineHeight = 14.sp
		),

		largeTitleSemibold: TextStyle = TextStyle( // xlarge
			fontSize = 36.sp,
			fontWeight = FontWeight.Companion.SemiBold,
			letterSpacing = 0.15.sp,
			lineHeight = 44.sp
		),
		largeTitle3Semibold: TextStyle = TextStyle( // large semibold
			fontSize = 32.sp,
			fontWeight = FontWeight.Companion.SemiBold,
			letterSpacing = 0.15.sp,
			lineHeight = 40.sp
		),
		title1Semibold: TextStyle = title1.copy(fontWeight = FontWeight.Companion.SemiBold),
		title2Semibold: TextStyle = title2.copy(fontWeight = FontWeight.Companion.SemiBold),
		bodySemibold: TextStyle = body.copy(fontWeight = FontWeight.Companion.SemiBold),
		subhead1Semibold: TextStyle = subhead1.copy(fontWeight = FontWeight.Companion.SemiBold),
		subhead2Semibold: TextStyle = subhead2.copy(fontWeight = FontWeight.Companion.SemiBold),
		caption2Semibold: TextStyle = caption2Medium.copy(fontWeight = FontWeight.Companion.SemiBold),
		caption3Semibold: TextStyle = TextStyle( // ultra-micro
			fontSize = 9.sp,
			fontWeight = FontWeight.Companion.SemiBold,
			letterSpacing = 0.15.sp,
			lineHeight = 12.sp
		),
		heavyLargeTitle: TextStyle = largeTitleSemibold.copy(
			fontWeight = FontWeight.Companion.ExtraBold,
		),

		) : this(
		title1 = title1.applyFontFamily(fontFamily),
		title2 = title2.applyFontFamily(fontFamily),
		body = body.applyFontFamily(fontFamily),
		subhead1 = subhead1.applyFontFamily(fontFamily),
		subhead2 = subhead2.applyFontFamily(fontFamily),
		caption1 = caption1.applyFontFamily(fontFamily),

		title2Medium = title2Medium.applyFontFamily(fontFamily),
		bodyMedium = bodyMedium.applyFontFamily(fontFamily),
		caption1Medium = caption1Medium.applyFontFamily(fontFamily),
		caption2Medium = caption2Medium.applyFontFamily(fontFamily),

		largeTitleSemibold = largeTitleSemibold.applyFontFamily(fontFamily),
		largeTitle3Semibold = largeTitle3Semibold.applyFontFamily(fontFamily),
		title1Semibold = title1Semibold.applyFontFamily(fontFamily),
		title2Semibold = title2Semibold.applyFontFamily(fontFamily),
		bodySemibold = bodySemibold.applyFontFamily(fontFamily),
		subhead1Semibold = subhead1Semibold.applyFontFamily(fontFamily),
		subhead2Semibold = subhead2Semibold.applyFontFamily(fontFamily),
		caption2Semibold = caption2Semibold.applyFontFamily(fontFamily),
		caption3Semibold = caption3Semibold.applyFontFamily(fontFamily),
		heavyLargeTitle = heavyLargeTitle.applyFontFamily(fontFamily),
	)

	// The roles the views give the styles above.
	val caption: TextStyle get() = caption1
	/**
	 * Each alias is a getter with no backing field. It returns whatever its stored style holds in
	 * this instance and is not counted by equals or hashCode.
	 */
	val captionMedium: TextStyle get() = caption1Medium
	/**
	 * Five roles, from title through balanceText, share title2Semibold, which is 18 sp SemiBold
	 * with a 22 sp line height by default. Changing that one field changes all five.
	 */
	val title: TextStyle get() = title2Semibold
	val titleStyle: TextStyle get() = title2Semibold
	val header: TextStyle get() = title2Semibold
	val toolbarTitle: TextStyle get() = title2Semibold
	val balanceText: TextStyle get() = title2Semibold
	/**
	 * headline and h1Bold both resolve to title1Semibold, which is 24 sp SemiBold with a 32 sp
	 * line height by default.
	 */
	val headline: TextStyle get() = title1Semibold
	val h1Bold: TextStyle get() = title1Semibold
	val title3XLarge: TextStyle get() = largeTitle3Semibold
	/**
	 * label is subhead2 at 13 sp regular, while labelPrimary and labelSecondary use the 14 sp and
	 * 12 sp styles.
	 */
	val label: TextStyle get() = subhead2
	val labelPrimary: TextStyle get() = subhead1
	val labelSecondary: TextStyle get() = caption1
	/**
	 * labelSelected and selectedLabel return the same style under two names.
	 */
	val labelSelected: TextStyle get() = subhead2Semibold
	val selectedLabel: TextStyle get() = subhead2Semibold
	val subtitle: TextStyle get() = subhead1
	val subtitleStyle: TextStyle get() = subhead1
	val descriptionStyle: TextStyle get() = subhead1
	val cardSubtitle: TextStyle get() = subhead1
	val secondary: TextStyle get() = subhead1
	/**
	 * Five roles, through body1Medium, read bodyMedium, which is body copied to Medium weight: 16
	 * sp with a 20 sp line height by default.
	 */
	val button: TextStyle get() = bodyMedium
	val buttonMedium: TextStyle get() = bodyMedium
	val value: TextStyle get() = bodyMedium
	val primary: TextStyle get() = bodyMedium
	val body1Medium: TextStyle get() = bodyMedium
	val body1: TextStyle get() = body
	/**
	 * Five roles share bodySemibold, which is body copied to SemiBold: 16 sp with a 20 sp line
	 * height by default.
	 */
	val body1SemiBold: TextStyle get() = bodySemibold
	val bodyStrong: TextStyle get() = bodySemibold
	val groupTitle: TextStyle get() = bodySemibold
	val cardTitle: TextStyle get() = bodySemibold
	val semibold: TextStyle get() = bodySemibold
	val body1sm: TextStyle get() = subhead1
	val body2: TextStyle get() = subhead1
	val body2Regular: TextStyle get() = subhead1
	val bodySmall: TextStyle get() = subhead1
	/**
	 * Four roles share subhead1Semibold, which is 14 sp SemiBold with a 17 sp line height by
	 * default.
	 */
	val body2SemiBold: TextStyle get() = subhead1Semibold
	val strongS: TextStyle get() = subhead1Semibold
	val selectedStyle: TextStyle get() = subhead1Semibold
	val selected: TextStyle get() = subhead1Semibold
	/**
	 * The unselected aliases return subhead1, the same base style the selected aliases'
	 * subhead1Semibold was copied from. With default styles, switching between selected and
	 * unselected changes only the weight, not the size or line height.
	 */
	val unselectedStyle: TextStyle get() = subhead1
	val unselected: TextStyle get() = subhead1
	val dividerLabel: TextStyle get() = caption1
	/**
	 * The remaining six roles all return body, 16 sp regular by default.
	 */
	val placeholder: TextStyle get() = body
	val loginText: TextStyle get() = body
	val style: TextStyle get() = body
	val regular: TextStyle get() = body
	val input: TextStyle get() = body
	val bodyM: TextStyle get() = body

	/** Regular text at 14 sp. */
	fun regular14(): TextStyle = subhead1

	/**
	 * Value equality covers only the twenty stored styles and relies on TextStyle's own equals for
	 * each comparison.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		// Rejects null and any object of a different runtime class before the cast below.
		if (javaClass != other?.javaClass) return false

		other as Typography

		// Returns false at the first style that differs.
		if (title1 != other.title1) return false
		if (title2 != other.title2) return false
		if (body != other.body) return false
		if (subhead1 != other.subhead1) return false
		if (subhead2 != other.subhead2) return false
		if (caption1 != other.caption1) return false
		if (title2Medium != other.title2Medium) return false
		if (bodyMedium != other.bodyMedium) return false
		if (caption1Medium != other.caption1Medium) return false
		if (caption2Medium != other.caption2Medium) return false
		if (largeTitleSemibold != other.largeTitleSemibold) return false
		if (largeTitle3Semibold != other.largeTitle3Semibold) return false
		if (title1Semibold != other.title1Semibold) return false
		if (title2Semibold != other.title2Semibold) return false
		if (bodySemibold != other.bodySemibold) return false
		if (subhead1Semibold != other.subhead1Semibold) return false
		if (subhead2Semibold != other.subhead2Semibold) return false
		if (caption2Semibold != other.caption2Semibold) return false
		if (caption3Semibold != other.caption3Semibold) return false
		if (heavyLargeTitle != other.heavyLargeTitle) return false

		return true
	}

	/**
	 * Folds the same twenty fields as equals, multiplying by 31 at each step, so equal instances
	 * produce equal hashes. With two fields the result would be 31 * h1 + h2. Larger sums wrap
	 * around in Int arithmetic without raising an error.
	 */
	override fun hashCode(): Int {
		var result = title1.hashCode()
		result = 31 * result + title2.hashCode()
		result = 31 * result + body.hashCode()
		result = 31 * result + subhead1.hashCode()
		result = 31 * result + subhead2.hashCode()
		result = 31 * result + caption1.hashCode()
		result = 31 * result + title2Medium.hashCode()
		result = 31 * result + bodyMedium.hashCode()
		result = 31 * result + caption1Medium.hashCode()
		result = 31 * result + caption2Medium.hashCode()
		result = 31 * result + largeTitleSemibold.hashCode()
		result = 31 * result + largeTitle3Semibold.hashCode()
		result = 31 * result + title1Semibold.hashCode()
		result = 31 * result + title2Semibold.hashCode()
		result = 31 * result + bodySemibold.hashCode()
		result = 31 * result + subhead1Semibold.hashCode()
		result = 31 * result + subhead2Semibold.hashCode()
		result = 31 * result + caption2Semibold.hashCode()
		result = 31 * result + caption3Semibold.hashCode()
		result = 31 * result + heavyLargeTitle.hashCode()

		return result
	}
}
