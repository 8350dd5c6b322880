package app.toast

public interface ToastHost {

    public infix fun show(toast: Toast)

    public sealed interface Toast {
        public val id: String
        public val type: ToastType
        public val message: String
        public val iconRes: Int?
        public val isDismissible: Boolean
            get() = true

        // Screen and Root have the same fields and differ only in their default id, "screen" or
        // "root".
        public data class ScreenToast(
            override val id: String = "screen",
            override val type: ToastType,
            override val message: String,
            override val iconRes: Int? = null,
        ) : Toast

        public data class RootToast(
            override val id: String = "root",
            override val type: ToastType,
            override val message: String,
            override val iconRes: Int? = null,
        ) : Toast

        // Sealed, so a when over ToastType can cover both objects without an else branch.
        public sealed interface ToastType {
            public object DefaultType : ToastType
            public object AccentType : ToastType

            // Other names callers give the two types: errors and plain messages are shown as the
            // default type, successes as the accent type.
            public companion object {
                public val Default: ToastType get() = DefaultType
                public val Error: ToastType get() = DefaultType
                public val Success: ToastType get() = AccentType

                // Reached only through the Type name, where the nested objects are not in scope.
                public val DefaultType: ToastType get() = ToastType.DefaultType
                public val AccentType: ToastType get() = ToastType.AccentType
            }
        }

        /**
         * The name some callers give [ToastType].
         */
        public typealias Type = ToastType

        /** The name some callers give [ScreenToast]. */
        public typealias ToastScreenModel = ScreenToast
    }

}
