package quavavio

/** The names the slider's view reads the loaded groups' looks by. */
object QuavaVioV3Data {
    object Content {
        object Loaded {
            object Group {
                typealias QabShape = QabType
            }
        }
    }
}
