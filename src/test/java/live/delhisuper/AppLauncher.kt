/*
 * Runs the app for a set number of real seconds while Robolectric's main looper is advanced by the
 * wall time passed on each round, so the app's timers keep pace with real time and each change of
 * the on-screen text is logged.
 */
package live.delhisuper

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric, its host here, and prints the text on screen each time it
 * changes: mvn test -Dtest=AppLauncher -Ddelhisuper.baseUrl=http://127.0.0.1:8080/ -Drun.seconds=N
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun run() {
        val activity = launchApp()
        val start = System.currentTimeMillis()
        // run.seconds defaults to 120; a value of 5 puts the end 5000 ms after start.
        val end = start + System.getProperty("run.seconds", "120").toLong() * 1000
        var clock = start
        var shown = listOf<String>()
        while (clock < end) {
            val now = System.currentTimeMillis()
            // Moves the looper clock on by exactly the real time since the last round, so delayed
            // work fires when it would on a device.
            idleFor(now - clock)
            clock = now
            val text = activity.screenText()
            if (text != shown) println("[${(now - start) / 1000} s] ${text.joinToString(" | ")}")
            shown = text
            Thread.sleep(100)
        }
    }
}
