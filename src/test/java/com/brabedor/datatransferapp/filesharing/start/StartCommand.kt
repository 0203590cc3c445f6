package com.brabedor.datatransferapp.filesharing.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import backend.BackendRedirect
import backend.ReplacementBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): runs the app under Robolectric as a phone does. The Application named in the manifest
 * starts; then the launcher activity, or the activity the manifest resolves `-Dstart.uri=<link>` or
 * `-Dstart.action=<action>` to. Each activity the screen starts in turn is followed (splash, then home). When the UI
 * has settled it prints the text on screen and writes a PNG of the screen to the path it prints. The backend is the
 * replacement server of stubs/, on loopback.
 * Surefire leaves it out of the test run; `mvn test -Dtest=StartCommand` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {

    @Test
    fun start() {
        val backend = ReplacementBackend().start()
        System.setProperty(BackendRedirect.SETTING, backend.url)
        tests.givePhoneAndroidId() // a phone always has its ANDROID_ID; Robolectric leaves it empty
        try {
            run()
        } finally {
            System.clearProperty(BackendRedirect.SETTING)
            backend.stop()
        }
    }

    private fun run() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("application: ${app.javaClass.name}")
        val uri = System.getProperty("start.uri")?.takeIf { it.isNotBlank() }
        val action = System.getProperty("start.action")?.takeIf { it.isNotBlank() }
        var intent: Intent? = when {
            uri != null -> Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
            action != null -> Intent(action)
            else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }!!.setPackage(app.packageName)
        var shown: Activity? = null
        var hops = 0
        while (intent != null && hops++ < 5) {
            val target = intent.component?.className
                ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
                ?: return println("nothing in the manifest resolves $intent")
            val type = try {
                Class.forName(target)
            } catch (e: ClassNotFoundException) {
                println("the activity $target is not in the build yet (missing or left out): the start stops here")
                break
            }
            println("starting $target")
            @Suppress("UNCHECKED_CAST")
            val activity = try {
                Robolectric.buildActivity(type as Class<Activity>, intent).setup().get().also { settle() }
            } catch (e: Throwable) {
                println("the activity $target could not start (${e.javaClass.name}: ${e.message}): the start stops here")
                break
            }
            shown = activity
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            if (intent == null && clickOnce(activity.window.decorView)) {
                settle()
                intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            }
            if (intent != null && !activity.isFinishing) break
        }
        val activity = shown ?: return
        println("on screen (${activity.javaClass.name}):")
        texts(activity.window.decorView).forEach { println("  $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.png") ?: "target/start/screen.png").absoluteFile
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }

    /** Five seconds of the main looper's clock and of real time, for work that waits on either. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(250)
        }
    }

    /**
     * The splash waits for its consent and the first run's tutorial for the user: the splash's Continue, or the
     * tutorial's Skip, is clicked once, as a user would.
     */
    private val clicked = mutableSetOf<String>()

    private fun clickOnce(view: View): Boolean {
        val root = (view as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode
            ?: return view is ViewGroup && (0 until view.childCount).any { clickOnce(view.getChildAt(it)) }
        fun find(label: String, node: SemanticsNode): SemanticsNode? =
            node.takeIf { label in semantics(it).take(1) && it.config.getOrNull(SemanticsActions.OnClick) != null }
                ?: node.children.firstNotNullOfOrNull { find(label, it) }
        val label = listOf("Continue", "Skip").firstOrNull { it !in clicked && find(it, root) != null } ?: return false
        val node = find(label, root)!!
        clicked += label
        println("clicking $label")
        node.config[SemanticsActions.OnClick].action?.invoke()
        return true
    }

    private fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.isShown })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semantics(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            node.children.flatMap { semantics(it) }
}
