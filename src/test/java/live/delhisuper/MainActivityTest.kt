/*
 * Checks the launch flow against a fake server whose next draw is 3.5 s away. The splash text
 * comes first, then the home screen with a countdown of a few seconds, the last result on the A, B
 * and C wheels, and the recent results, and at last DRAWING... once the countdown runs out.
 */
package live.delhisuper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = FakeDrawServer()

    @Test
    fun showsTheSplashThenCountdownWheelsAndRecentResultsThenTheDraw() {
        server.status(aheadMs = 0, inMs = 3500, extra = ""","last_result":{"a":12,"b":34,"c":56},
            "recent_results":[{"time":"10:15","a":12,"b":34,"c":56},{"time":"10:00","a":7,"b":8,"c":9}]""")
        val activity = launchApp()
        assertTrue(activity.screenText().containsAll(listOf("DelhiSuper", "LIVE")))
        // The splash waits in real time, so the looper alone cannot get past it.
        Thread.sleep(1500)
        idleUntil { activity.screenText().let { "12" in it && listOf("00:01", "00:02", "00:03").any(it::contains) } }
        val text = activity.screenText()
        assertEquals(1, text.count { it == "--" })
        val wheels = text.indexOf("A")
        assertEquals(listOf("A", "12", "B", "34", "C", "56"), text.subList(wheels, wheels + 6))
        assertTrue(text.containsAll(listOf("10:15", "10:00", "7", "8", "9")))

        // Sleeping another 3.5 s takes real time past the next draw given in the status.
        Thread.sleep(3500)
        idleUntil { "DRAWING..." in activity.screenText() }
    }
}
