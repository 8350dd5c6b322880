package app.bottomsheet

/** The regular bottom sheet's view (a title, an optional description and two buttons). */
typealias BottomSheetRegularView = BottomSheetRegularViewImpl
