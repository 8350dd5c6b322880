package header

/** The relay between a screen's regular header and a block under it. */
typealias HeaderRegularEventRelay = app.ui.command.LanveLiaEventRelay
