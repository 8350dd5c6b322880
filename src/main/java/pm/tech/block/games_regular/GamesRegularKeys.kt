package pm.tech.block.games_regular

import android.content.Context
import android.content.Intent
import flags.state.ListenerRegistry

internal val SAVED_STATE_KEY: String get() = GamesButtonMapper.savedStateKey

internal val WEB_BROWSER_ID_KEY: String get() = GamesButtonMapper.webBrowserIdKey

internal fun GamesServiceFeature.ButtonState.mapButton(isLoading: Boolean) = GamesButtonMapper.mapButton(this, isLoading)

/** Has the node start the activity of the intent [createIntent] makes. */
internal fun ListenerRegistry.startActivity(createIntent: (Context) -> Intent) = addListener(createIntent)
