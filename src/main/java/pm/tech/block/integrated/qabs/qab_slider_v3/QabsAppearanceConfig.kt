/*
 * Defines the data that a "qabs" appearance config is decoded into with kotlinx.serialization: an
 * id plus rows of groups, each holding a shape and a list of dated, linked items. Shape is read
 * through its own enum serializer instead of the generated one.
 */
package pm.tech.block.integrated.qabs.qab_slider_v3

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.properties.LinkConfig
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import serialization.NamedEnumSerializer

/**
 * The serial name "qabs" is used for this class in place of its qualified name.
 */
@Serializable
@SerialName("qabs")
public data class QabsAppearanceConfig(
    override val id: String,
    public val config: Config,
) : AppearanceConfig() {

    @Serializable
    public data class Config(
        public val rows: List<QabGroup>,
    ) {

        @Serializable
        public data class QabGroup(
            public val name: String,
            public val shape: Shape,
            public val items: List<Qab>,
        )

        /**
         * Only title and image have defaults, so input without the dates, id or link fails to
         * decode.
         */
        @Serializable
        public data class Qab(
            public val id: String,
            public val startDate: ServerDateTime,
            public val endDate: ServerDateTime,
            public val title: String? = null,
            public val image: String? = null,
            public val linkToOpen: LinkConfig,
        )

        /**
         * Keep stops code shrinking from removing or renaming the enum, which the serializer below
         * receives in full.
         */
        @Keep
        @Serializable(with = QabsAppearanceConfig.Config.ShapeEnumSerializer::class)
        public enum class Shape {
            @SerialName("rounded")
            Rounded,

            @SerialName("square")
            Square,

            @SerialName("rectangle")
            Rectangle,
            ;
        }

        // Enum serializer for Shape, with Rounded as the default value.
        public class ShapeEnumSerializer :
            NamedEnumSerializer<Shape>(Shape.entries.toTypedArray(), Shape.Rounded)
    }
}
