/*
 * Checks that the log-in screen shows a warning once a non-system input method is the default and
 * the keyboard appears to open. The test first registers one keyboard through the
 * InputMethodManager shadow and names it as the default in the secure settings, then starts the
 * app at the /login link. It waits for the log-in screen and confirms the warning is absent. It
 * then halves the display height and dispatches a global layout pass to mimic the keyboard
 * opening. The companion starts the harness's backend once for the class and stops it at the end.
 */
package start

import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The third-party keyboard warning: with a non-system keyboard as the default input
 * method, the keyboard opened on the log-in screen (a sensitive screen) shows the warning.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class KeyboardWarningScreensTest {

    @Test
    fun thirdPartyKeyboardOnTheLogInScreenShowsTheWarning() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The arguments are package name, service class name, label and settings activity, here
        // none; the keyboard's id is built from the package and class names.
        val keyboard = InputMethodInfo("com.example.keyboard", "com.example.keyboard.Ime", "Keyboard", null)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The enabled list is replaced with this single entry, so no system input method is in it.
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(keyboard))
        // Writing the keyboard's id here makes it the default before the start.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.id)

        // trimEnd('/') leaves one slash before "login" whether or not baseUrl ends in one.
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/login")).onScreen
        assertTrue(
            "no log-in screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Forgot password?" in StartHarness.texts(activity) },
        )
        // The warning must be absent before the height change. This shows that the layout change
        // brings it, not the default keyboard alone.
        assertTrue(WARNING !in StartHarness.texts(activity))
        // The keyboard opens: the window's visible frame (the display's size under Robolectric) shrinks
        // to its top half, and a global layout pass follows.
        val display = activity.windowManager.defaultDisplay
        // For example, a display 1920 pixels tall becomes 960; an odd height loses a pixel to
        // integer division.
        shadowOf(display).setHeight(display.height / 2)
        // The pass is dispatched directly, so global layout listeners run against the halved
        // height.
        activity.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        assertTrue(
            "no keyboard warning; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { WARNING in StartHarness.texts(activity) },
        )
    }

    /**
     * Each test finishes its activities, so the next start begins with none left over.
     */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        private const val WARNING = "A third-party keyboard is in use: it may read what you type."

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
        }
    }
}
