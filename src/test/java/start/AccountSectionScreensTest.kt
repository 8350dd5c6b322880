/*
 * Opens /my-account with a session created on the stub server and saved by
 * StartHarness.keepSession, then taps the section's switches and checks two things: the switch's
 * ToggleableState and the matching key in the "app" SharedPreferences file. Switches are found
 * through their semantics by test-tag prefix and tapped by calling their OnClick action directly.
 * Rows are opened by clicking their text.
 */
package start

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The account section (accountSection) of the account screen, from the start against the backend
 * stand-in: its switches keep the bet slip's settings, its rows open their screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class AccountSectionScreensTest {

    /**
     * Signed in, the section's odds-changes switch turns the setting on (stored where the bet slip
     * reads it) and shows it on; a second tap turns it off; "Personal data" opens the profile.
     */
    @Test
    fun theSwitchesKeepTheSettingsAndTheRowsOpenTheirScreens() {
        // The account is created on the server before the app starts, so the app opens signed in.
        val session = server.accounts.signUp("+255712000061", "secret61", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = StartHarness.link("/my-account")).onScreen
        StartHarness.assertShows(activity, "Accept odds changes", Duration.ofSeconds(60))
        val texts = StartHarness.texts(activity)
        // The footer must start with "Playing at " and must not still contain its "%s"
        // placeholder.
        assertTrue("the section's rows and footer; texts: $texts", texts.containsAll(listOf("Settings", "Personal data", "Accept cash-out changes")) && texts.any { it.startsWith("Playing at ") && "%s" !in it })
        val preferences = activity.getSharedPreferences("app", Context.MODE_PRIVATE)
        // Reads whatever setting is stored, instead of assuming one. If it is false, the switch
        // must show Off, then On after the first tap.
        val before = preferences.getBoolean("automatic_odd_changes_turned_on_v2", false)
        assertEquals(if (before) ToggleableState.On else ToggleableState.Off, switchState(activity, "accept_odd_changes_switch"))

        tap(activity, "accept_odd_changes_switch")
        assertTrue(
            "the switch does not show the new setting",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { switchState(activity, "accept_odd_changes_switch") == if (before) ToggleableState.Off else ToggleableState.On },
        )
        // The default passed here is `before`, so a key that was never written reads back
        // unchanged and fails the assertion.
        assertEquals(!before, preferences.getBoolean("automatic_odd_changes_turned_on_v2", before))
        tap(activity, "accept_odd_changes_switch")
        // The default is `!before`, so only a stored value equal to `before` passes.
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(30)) { preferences.getBoolean("automatic_odd_changes_turned_on_v2", !before) == before })

        tap(activity, "accept_cashout_changes_switch")
        // Assumes cash-out changes start off. A missing key reads false and keeps the wait going.
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(30)) { preferences.getBoolean("automatic_cashout_changes_turned_on", false) })
        assertEquals(ToggleableState.On, switchState(activity, "accept_cashout_changes_switch"))

        StartHarness.click(activity, "Personal data")
        StartHarness.assertShows(activity, "First name", Duration.ofSeconds(60))
    }

    /**
     * Takes the first toggleable node whose test tag starts with the tag minus "_switch". For
     * example, "accept_odd_changes_switch" matches tags starting with "accept_odd_changes".
     */
    private fun switchNode(activity: android.app.Activity, tag: String) =
        StartHarness.nodes(activity).firstOrNull {
            it.config.getOrNull(SemanticsProperties.ToggleableState) != null &&
                it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith(tag.removeSuffix("_switch")) == true
        }
            ?: throw AssertionError("no $tag on screen; texts: ${StartHarness.texts(activity)}")

    private fun switchState(activity: android.app.Activity, tag: String) =
        switchNode(activity, tag).config.getOrNull(SemanticsProperties.ToggleableState)

    private fun tap(activity: android.app.Activity, tag: String) {
        // checkNotNull throws IllegalStateException when the node has no click action.
        checkNotNull(switchNode(activity, tag).config.getOrNull(SemanticsActions.OnClick)?.action)()
        // The condition never holds, so this call only waits out its 200 ms before the next step.
        StartHarness.idleUntil(Duration.ofMillis(200)) { false }
    }

    /** Each start sets up WorkManager for the whole sandbox; the next start expects it not set up yet. */
    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    companion object {
        // Each read goes through StartHarness.startStandIn(), and the server it returns is the one
        // used for sign-up.
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = StartHarness.stopStandIn()
    }
}
