/*
 * Gives the tests a local HTTP server that stands in for the draw API, and it writes its address
 * into the delhisuper.baseUrl property the app is pointed at. It also starts the app under
 * Robolectric with a paused choreographer and advances the main looper either by a fixed time or
 * until a condition holds. Screen contents are read from the Compose semantics tree under the
 * activity's content view, so tests can check visible text, click labels and type into a text
 * field. Tests create the server before they launch the app or a view model.
 */
package live.delhisuper

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** A draw server on 127.0.0.1: answers each path with the body set for it, else 500; counts calls. */
class FakeDrawServer {
    /**
     * The bodies are keyed by request path with any query string. The maps are concurrent because
     * the dispatcher thread reads them while a test writes them.
     */
    val bodies = ConcurrentHashMap<String, String>()
    private val calls = ConcurrentHashMap<String, Int>()

    init {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Every request is counted, including those that get a 500, so tests can see calls
                // that failed.
                calls.merge(request.path!!, 1, Int::plus)
                val body = bodies[request.path] ?: return MockResponse().setResponseCode(500)
                return MockResponse().setBody(body)
            }
        }
        // Each new instance overwrites the property, so the most recently created server is the
        // one used.
        System.setProperty("delhisuper.baseUrl", server.url("/").toString())
    }

    /**
     * A path that was never requested gives zero.
     */
    fun calls(path: String) = calls[path] ?: 0

    /** The status to send: the server's clock [aheadMs] ahead of ours, its next draw [inMs] later. */
    fun status(aheadMs: Long, inMs: Long, extra: String = "") {
        // The time is cut to whole seconds because the format has no milliseconds: 12345678 ms
        // becomes 12345000 before aheadMs is added.
        val now = System.currentTimeMillis() / 1000 * 1000 + aheadMs
        // XXX writes the zone offset, such as Z or +05:30.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH)
        bodies["/api/lottery-status"] = """{"server_time":"${iso.format(Date(now))}",
            "next_draw":"${iso.format(Date(now + inMs))}","groups":["A","B","C"]$extra}"""
    }
}

/** Starts MainActivity from the launcher's intent, with frames waiting for the looper's clock. */
fun launchApp(): MainActivity {
    ShadowChoreographer.setPaused(true) // else each frame of the spinning wheels moves the clock on
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
    // idleFor(20) runs the work that is pending right after setup.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idleFor(20) }
}

/** Launches the app and waits out the splash, a moment of real time. */
fun launchHome() = launchApp().also {
    Thread.sleep(1500)
    idleUntil { "Next draw in" in it.screenText() }
}

fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper a frame at a time, giving the network time, until [done] holds. */
fun idleUntil(done: () -> Boolean) {
    // At most 300 rounds, each of 20 ms looper time and 10 ms of real sleep, which is 6 s of
    // looper time before it fails.
    repeat(300) {
        idleFor(20)
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

fun Activity.nodes(): List<SemanticsNode> {
    // Gathers a node and all of its descendants, each parent before its children.
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
    // Takes the first child of the content view to be the Compose view, and its first child to be
    // the root that holds the semantics owner.
    val composeView = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
    return all((composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
}

/**
 * A node without text gives an empty list.
 */
private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun Activity.screenText() = nodes().flatMap { it.texts() }

fun Activity.click(text: String) {
    val node = nodes().first { text in it.texts() }
    // The node holding the text may not be clickable itself, so the walk goes up to the nearest
    // ancestor that has an OnClick action and runs it.
    generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
        .config[SemanticsActions.OnClick].action!!()
}

fun Activity.typeText(text: String) {
    // Sets the text of the first node that accepts SetText, so only one text field should be on
    // screen.
    nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
}
