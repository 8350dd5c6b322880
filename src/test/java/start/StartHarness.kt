package start

import account.session.SharedPreferencesAuthStorage
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import app.platform.AppSettings
import java.io.File
import java.io.PrintStream
import java.time.Duration
import kotlinx.serialization.json.Json
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import pm.tech.core.account.data.auth.AuthTokens
import pm.tech.core.utils.update.LaunchActivity
import stubs.backend.Session
import stubs.backend.StubServer

/**
 * Runs the program's start under Robolectric: the backend stand-in on 127.0.0.1, the launcher
 * LaunchActivity, then the activity it starts (its nextActivity, MainActivity), with the main
 * looper idled and its clock advanced while the background work (network) runs in real time.
 * Leaves what is on screen under target/start: screenshot.png, texts.txt, and the log in log.txt.
 */
object StartHarness {

    /** The link to open (-Dlink): a full URL, or a path that is taken relative to the stand-in. */
    const val LINK_PROPERTY = "link"

    val outputDir = File("target/start")

    private var server: StubServer? = null

    /**
     * Starts the stand-in (port from -Dstub.port, default any free port) and points the app's
     * base-URL setting at it. Must run before the Application is created: from @BeforeClass.
     */
    fun startStandIn(): StubServer {
        server?.let { return it }
        val started = StubServer(
            port = System.getProperty("stub.port", "0").toInt(),
            onCall = { Log.i("StubBackend", it) },
        ).start()
        System.setProperty(AppSettings.BASE_URL_PROPERTY, started.baseUrl)
        server = started
        return started
    }

    /** The activities the starts of this test created, to be finished after it. */
    private val running = mutableListOf<ActivityController<out Activity>>()

    /**
     * Destroys the activities the test's starts created and lets the main looper run their
     * last frames. A screen left running keeps asking for frames (its animations run on), and
     * the next test's Compose would wait behind a frame that never comes.
     */
    fun finishActivities() {
        running.asReversed().forEach { controller ->
            runCatching { controller.pause().stop().destroy() }
                .onFailure { Log.w("StartHarness", "could not finish ${controller.get()}", it) }
        }
        running.clear()
        val looper = shadowOf(Looper.getMainLooper())
        repeat(10) { looper.idleFor(FRAME) }
    }

    fun stopStandIn() {
        server?.stop()
        server = null
        System.clearProperty(AppSettings.BASE_URL_PROPERTY)
    }

    val baseUrl: String
        get() = checkNotNull(server) { "the stand-in is not started" }.baseUrl

    /** Keeps [session]'s tokens where the app keeps them, so that the next start is signed in. */
    /** A new account of the stand-in (TZS, English) whose session the app keeps. */
    fun signedIn(phone: String, password: String): Session =
        startStandIn().accounts.signUp(phone, password, "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
            .also(::keepSession)

    fun keepSession(session: Session) {
        SharedPreferencesAuthStorage(AppPreferences(ApplicationProvider.getApplicationContext()), Json)
            .saveTokens(AuthTokens(session.token, session.accessToken, session.refreshToken))
    }

    /**
     * A start sets WorkManager up for the whole sandbox; the next start in the same sandbox expects
     * it not set up yet.
     */
    fun forgetWorkManager() {
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { name ->
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply {
                isAccessible = true
                set(null, null)
            }
        }
    }

    /** The log goes to target/start/log.txt (and to the console when -Dstart.log=console). */
    fun logToFile() {
        outputDir.mkdirs()
        File(outputDir, "threads.txt").delete()
        ShadowLog.stream = if (System.getProperty("start.log") == "console") System.out
        else PrintStream(File(outputDir, "log.txt").outputStream(), true)
    }

    /** The -Dlink link, made absolute against the stand-in; null when none is given. */
    fun linkFromCommandLine(): Uri? =
        System.getProperty(LINK_PROPERTY)?.takeIf { it.isNotBlank() }?.let { link ->
            Uri.parse(if (link.startsWith("/")) baseUrl.trimEnd('/') + link else link)
        }

    /** What the start reached: the launcher and, once it handed over, the activity it started. */
    class Started(
        val launcher: ActivityController<LaunchActivity>,
        val nextIntent: Intent?,
        val next: ActivityController<out Activity>?,
        /** What the next activity threw while it was created, started and resumed. */
        val failure: Throwable? = null,
    ) {
        /** The activity on screen: the next one when it started, else the launcher. */
        val onScreen: Activity
            get() = next?.get() ?: launcher.get()
    }

    /**
     * Launches LaunchActivity as the launcher does (MAIN/LAUNCHER, with [link] as its data and
     * [extras] over its meta-data), waits up to [handOverTimeout] (real time) until it starts its
     * next activity, and starts that one with the intent it was given.
     */
    fun start(
        link: Uri? = null,
        extras: Bundle? = null,
        handOverTimeout: Duration = Duration.ofSeconds(60),
    ): Started {
        val application = ApplicationProvider.getApplicationContext<Application>()
        createManifestProviders(application)
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(application, LaunchActivity::class.java)
        if (link != null) intent.data = link
        if (extras != null) intent.putExtras(extras)

        val launcher = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup()
        running += launcher
        val shadowApplication = shadowOf(application)
        idleUntil(handOverTimeout) { shadowApplication.peekNextStartedActivity() != null }
        val nextIntent = shadowApplication.nextStartedActivity
        if (nextIntent == null) {
            writeThreads(File(outputDir, "threads.txt"))
            return Started(launcher, null, null)
        }

        val className = checkNotNull(nextIntent.component) { "LaunchActivity started an implicit intent: $nextIntent" }.className
        @Suppress("UNCHECKED_CAST")
        val nextClass = Class.forName(className, true, javaClass.classLoader) as Class<out Activity>
        val next = try {
            Robolectric.buildActivity(nextClass, nextIntent).setup().also { running += it; pauseFrames() }
        } catch (e: Throwable) {
            Log.e("StartHarness", "$className failed to start", e)
            return Started(launcher, nextIntent, null, e)
        }
        return Started(launcher, nextIntent, next)
    }

    /**
     * Creates the content providers that the manifest declares, as the system does when the
     * process starts (androidx.startup's InitializationProvider runs the libraries' initializers).
     * Robolectric creates none of them itself, and only once the Application exists: here they
     * come after Application.onCreate, but still before the first activity.
     */
    private fun createManifestProviders(application: Application) {
        if (providersCreatedFor === application) return
        providersCreatedFor = application
        val providers = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
            .providers.orEmpty()
        for (info in providers) {
            @Suppress("UNCHECKED_CAST")
            val providerClass = Class.forName(info.name, true, javaClass.classLoader) as Class<ContentProvider>
            Robolectric.buildContentProvider(providerClass).create(info)
        }
    }

    /**
     * From here on, frames come only as the harness advances the clock, one a [FRAME]. By default Robolectric's
     * Choreographer advances the clock itself for each frame it posts, so a screen that animates
     * for ever (a shimmer over an image that never loads) keeps the next frame due at once and one
     * idle of the main looper never returns.
     */
    private fun pauseFrames() {
        ShadowChoreographer.setFrameDelay(FRAME)
        ShadowChoreographer.setPaused(true)
    }

    /** The Application whose providers were created (Robolectric makes one per test). */
    private var providersCreatedFor: Application? = null

    /** Fails unless [text] comes on the activity's screen within [timeout]. */
    fun assertShows(activity: Activity, text: String, timeout: Duration) = org.junit.Assert.assertTrue(
        "\"$text\" not on screen; texts: ${texts(activity)}",
        idleUntil(timeout) { text in texts(activity) },
    )

    /** The stand-in's URL of an app link's [path] ("/personal-data"). */
    fun link(path: String): Uri = Uri.parse(baseUrl.trimEnd('/') + path)

    /**
     * Idles the main looper, advancing its clock a frame at a time, until [condition] holds or
     * [timeout] of real time has passed; the background threads run meanwhile.
     */
    fun idleUntil(timeout: Duration, condition: () -> Boolean): Boolean {
        val end = System.nanoTime() + timeout.toNanos()
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            looper.idleFor(FRAME)
            if (condition()) return true
            if (System.nanoTime() > end) return false
            Thread.sleep(5)
        }
    }

    /**
     * Idles until the texts on screen of [activity] stay the same for [quiet] (real time), at
     * most [timeout]; returns the last texts.
     */
    fun settle(activity: Activity, quiet: Duration = Duration.ofSeconds(2), timeout: Duration = Duration.ofSeconds(30)): List<String> {
        var last = texts(activity)
        var since = System.nanoTime()
        idleUntil(timeout) {
            val now = texts(activity)
            if (now != last) {
                last = now
                since = System.nanoTime()
            }
            System.nanoTime() - since > quiet.toNanos()
        }
        return last
    }

    /**
     * The texts on screen, in tree order: the Compose semantics tree's texts (and text fields'
     * texts) and the view tree's TextViews.
     */
    fun texts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun semantics(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
            node.children.forEach(::semantics)
        }
        fun views(view: View) {
            if (view.visibility != View.VISIBLE) return
            when {
                view is ViewRootForTest -> semantics(view.laidOut().semanticsOwner.unmergedRootSemanticsNode)
                view is TextView -> view.text?.toString()?.takeIf { it.isNotEmpty() }?.let { texts += it }
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { views(view.getChildAt(it)) }
        }
        views(activity.window.decorView)
        return texts
    }

    /**
     * Measures and lays out what changed since the last frame, as drawing does: a lazy list
     * composes its items only when it is measured, so until then they have no semantics.
     */
    private fun ViewRootForTest.laidOut(): ViewRootForTest = apply { measureAndLayoutForTest() }

    /** The Compose semantics nodes on screen of [activity], in tree order (unmerged). */
    fun nodes(activity: Activity): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun semantics(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::semantics)
        }
        fun views(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is ViewRootForTest) semantics(view.laidOut().semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) (0 until view.childCount).forEach { views(view.getChildAt(it)) }
        }
        views(activity.window.decorView)
        return nodes
    }

    /**
     * Taps the first node on screen that shows [text] (or, when it has no click action itself,
     * its nearest clickable ancestor), as a user's tap would. Fails when none can be tapped.
     */
    fun click(activity: Activity, text: String) {
        val node = nodes(activity).firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
        } ?: throw AssertionError("no \"$text\" on screen; texts: ${texts(activity)}")
        var target: SemanticsNode? = node
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        val action = checkNotNull(target?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }
        action()
        shadowOf(Looper.getMainLooper()).idleFor(FRAME)
    }

    /** The first node on screen tagged [tag], if any. */
    fun tagged(activity: Activity, tag: String): SemanticsNode? =
        nodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** Taps a picker or date field: the click target laid over the text field tagged [tag]. */
    fun tapField(activity: Activity, tag: String, timeout: Duration) {
        assertTrue(idleUntil(timeout) { tagged(activity, tag) != null })
        val nodes = nodes(activity)
        val field = nodes.first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        val target = nodes.first { it.id != field.id && it.parent?.id == field.parent?.id && it.boundsInRoot == field.boundsInRoot && it.config.getOrNull(SemanticsActions.OnClick) != null }
        checkNotNull(target.config[SemanticsActions.OnClick].action)()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [value] into the [index]th text field on screen (in tree order), replacing its text. */
    fun typeInto(activity: Activity, index: Int, value: String) {
        val fields = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val field = fields.getOrNull(index) ?: throw AssertionError("only ${fields.size} text fields on screen")
        checkNotNull(field.config[SemanticsActions.SetText].action)(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idleFor(FRAME)
    }

    /** Draws the window of [activity] into a PNG (Robolectric's native graphics: @GraphicsMode(NATIVE)). */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** What every thread is doing, for a start that hangs. */
    private fun writeThreads(file: File) {
        file.parentFile?.mkdirs()
        file.writeText(
            Thread.getAllStackTraces().entries.joinToString("\n") { (thread, stack) ->
                "\"${thread.name}\" ${thread.state}\n" + stack.joinToString("") { "    at $it\n" }
            },
        )
    }

    /** Writes screenshot.png and texts.txt of what [started] has on screen. */
    fun record(started: Started, texts: List<String> = texts(started.onScreen)) {
        outputDir.mkdirs()
        screenshot(started.onScreen, File(outputDir, "screenshot.png"))
        File(outputDir, "texts.txt").writeText(texts.joinToString("\n", postfix = "\n"))
    }

    private val FRAME: Duration = Duration.ofMillis(16)
}
