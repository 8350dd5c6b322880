package betshare

/** The name the bet details header gives the factory of its share feature. */
typealias RenroLioFactory = app.elrevia.BetShareFeature
