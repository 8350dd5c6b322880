package quavavio

/** The look of a group of quick-access buttons. */
typealias QabType = QuavaVioContract.QuavaVioState.Loaded.Group.GroupType
