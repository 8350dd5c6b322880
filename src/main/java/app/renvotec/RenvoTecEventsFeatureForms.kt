package app.renvotec

/** Makes the events feature, under the name the top events widget calls. */
fun RenvoTecEventsFeature.create(): EventsFeature = createFeature()
