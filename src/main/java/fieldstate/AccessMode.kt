package fieldstate

/** How a field may be used: edited, only read, or not at all. */
enum class AccessMode {
    Editable,
    ReadOnly,
    Disabled,
}
