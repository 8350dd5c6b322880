/*
 * Describes one engagement and the events a user can raise on it, as plain value types behind an
 * interface that also extends CashierV2View. An implementation returns an optional Engagement,
 * which holds text, one EngagementImage variant, an ordered list of Buttons and an optional expiry
 * Date. EngagementEvent values point back to an engagement through its engagementId, and a
 * ButtonClicked event also names one Button id. Each type writes its own equals, hashCode and
 * toString.
 */
package app.engagement.iolite

import app.cashier.CashierV2View
import java.util.Date

interface CatfishEngagementManager : CashierV2View{
    /**
     * The result is nullable, so every caller must handle the case where the implementation has no
     * engagement to give.
     */
    fun getEngagement(): Engagement?

    class Engagement(
        val engagementId: Long,
        val title: String,
        val description: String,
        val image: EngagementImage,
        val buttons: List<Button>,
        val expiration: Date?,
    ) {
        // Two engagements are equal when their ids match, even if the title, buttons, image or
        // expiration differ.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Engagement) return false

            return engagementId == other.engagementId
        }

        // The hash depends only on engagementId, as equals does, so equal engagements always hash
        // alike.
        override fun hashCode(): Int {
            return engagementId.toString().hashCode()
        }

        override fun toString(): String =
            "Engagement(" +
                    "id=$engagementId, " +
                    "title=$title, " +
                    "description=$description, " +
                    "image=$image, " +
                    "buttons=$buttons, " +
                    "expiration=$expiration)"

        // The link is kept as a raw String and is not parsed or checked here.
        class Button(
            val id: String,
            val text: String,
            val link: String,
            val type: ButtonType
        ) {
            enum class ButtonType{
                PRIMARY,
                SECONDARY
            }

            override fun toString(): String =
                "Button(id=$id, text=$text, link=$link, type=$type)"

            /**
             * Unlike Engagement, a Button is equal to another only when all four fields match.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Button) return false

                if (id != other.id) return false
                if (text != other.text) return false
                if (link != other.link) return false
                return type == other.type
            }

            /**
             * Each field is folded in with a factor of 31, so the order of fields changes the
             * hash.
             */
            override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + text.hashCode()
                result = 31 * result + link.hashCode()
                result = 31 * result + type.hashCode()
                return result
            }
        }

        // Sealed, so a `when` over the three variants is exhaustive; sourceUrl is null only for
        // NoImage.
        sealed interface EngagementImage {
            val sourceUrl: String?

            object NoImage : EngagementImage {
                override val sourceUrl: String? = null

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    return other is NoImage
                }

                // Every NoImage compares equal, so one fixed value keeps hashCode consistent with
                // equals.
                override fun hashCode(): Int {
                    return 1116714975
                }

                override fun toString(): String =
                    "None"
            }

            class BackgroundImage(override val sourceUrl: String) : EngagementImage{
                override fun toString(): String =
                    "BackgroundImage(sourceUrl=$sourceUrl)"

                /**
                 * The type check means a BackgroundImage and an Icon with the same URL are never
                 * equal.
                 */
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is BackgroundImage) return false

                    return sourceUrl == other.sourceUrl
                }

                override fun hashCode(): Int {
                    return sourceUrl.hashCode()
                }
            }

            class Icon(override val sourceUrl: String) : EngagementImage{

                override fun toString(): String =
                    "Icon(sourceUrl=$sourceUrl)"

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is Icon) return false

                    return sourceUrl == other.sourceUrl
                }

                override fun hashCode(): Int {
                    return sourceUrl.hashCode()
                }
            }
        }
    }

    /**
     * Every event carries the id of the engagement it belongs to.
     */
    sealed interface EngagementEvent {
        val engagementId: Long

        /**
         * Events are equal only when both the engagementId and the buttonId match.
         */
        class ButtonClicked(override val engagementId: Long, val buttonId: String) : EngagementEvent {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ButtonClicked) return false

                if (engagementId != other.engagementId) return false
                if (buttonId != other.buttonId) return false

                return true
            }

            override fun hashCode(): Int {
                var result = engagementId.hashCode()
                result = 31 * result + buttonId.hashCode()
                return result
            }

            override fun toString(): String =
                "ButtonClicked(engagementId=$engagementId, buttonId=$buttonId)"
        }

        class Hide(override val engagementId: Long) : EngagementEvent {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Hide) return false

                return engagementId == other.engagementId
            }

            override fun hashCode(): Int {
                return engagementId.hashCode()
            }

            override fun toString(): String =
                "Hide(engagementId=$engagementId)"
        }
    }
}
