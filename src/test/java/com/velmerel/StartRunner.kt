/*
 * Launches an Activity under Robolectric and follows the chain of Activities it starts. Each one
 * is launched and the main looper is idled for three seconds of virtual time; the next started
 * intent, if any, becomes the next launch. On the last screen, show draws the decor view into a
 * bitmap, writes it as a PNG and prints the texts that texts and semantics collect from Views and
 * Compose.
 */
package com.velmerel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as its users do: the launcher Activity, or the Activity named by the system
 * property `start.activity`, follows the Activities it opens, lets each settle, writes a PNG of the
 * last screen (`start.png`, default target/start.png) and prints the texts on it.
 * Not a test of the default run: `mvn -B test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val name = System.getProperty("start.activity").orEmpty()
        var intent: Intent? = if (name.isEmpty()) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)
        } else {
            Intent().setClassName(context, name)
        }
        var hops = 0
        // The post-increment lets hops 0 to 4 through, so at most five Activities are launched.
        while (intent != null && hops++ < 5) {
            val scenario = ActivityScenario.launch<Activity>(intent)
            // Runs the tasks posted within the next three seconds, such as delayed navigation,
            // before looking for a started Activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // nextStartedActivity removes the intent it returns; null means this screen started
            // nothing and is the last.
            intent = shadowOf(context as android.app.Application).nextStartedActivity
            scenario.onActivity { activity ->
                println("screen: ${activity.javaClass.name}")
                if (intent == null) show(activity)
            }
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out still
        // gets a 1 by 1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.png") ?: "target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: ${file.absolutePath}")
        texts(root).forEach { println("text: $it") }
    }

    /**
     * The Compose root is matched before ViewGroup because it is itself a ViewGroup with no
     * TextView children; its texts come from the semantics tree.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The walk is depth first over the unmerged tree: a node's own texts come before those of its
     * children.
     */
    private fun semantics(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { semantics(it) }
}
