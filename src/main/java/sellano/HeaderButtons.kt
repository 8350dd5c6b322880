package sellano

import sellano.HeaderFeature.State.ButtonItem

/*
 * The header's buttons that the aba block asks for beside its executable ones, under the ids of
 * the config buttons that draw them: the deposit button (the header opens its config action), the
 * back button (the block goes back in its page) and the refresh button (the block reloads it).
 */

object IdleButton : ButtonItem {
    override val id: String = "deposit"
}

object StoppedButton : ButtonItem {
    override val id: String = "back"
}

data class RefreshButton(val isLoading: Boolean) : ButtonItem {
    override val id: String = "refresh"
}
