/*
 * Opens the results screen from home and checks the undated lists first. It then enters several
 * dates, presses Show for each and checks the lists after every reply, and finally goes back to
 * the countdown screen.
 */
package live.delhisuper

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultsScreenTest {
    private val server = FakeDrawServer()

    @Test
    fun listsResultsByDateKeepsThemWhenTheDateIsRefusedAndGoesBack() {
        server.status(aheadMs = 0, inMs = 900_000)
        // Bodies are keyed by the full path including its query, so any date without a body here,
        // such as yesterday, gets a 500 from the fake server.
        server.bodies["/api/results"] = """[{"id":1,"draw_time":"2026-12-16 10:00","group_a":1,"group_b":2,"group_c":3}]"""
        server.bodies["/api/main-draws"] = """[{"id":1,"draw_date":"2026-12-16","number":"42"}]"""
        server.bodies["/api/results?date=2026-12-01"] = """[{"id":2,"draw_time":"2026-12-01 10:00","group_a":7,"group_b":8,"group_c":9}]"""
        server.bodies["/api/main-draws?date=2026-12-01"] = """[{"id":2,"draw_date":"2026-12-01","number":"05"}]"""
        val activity = launchHome()
        activity.click("Results by date")
        // A result row shows the draw time and the three group numbers, and a main draw shows its
        // date and number, each part separated by two spaces.
        val today = listOf("2026-12-16 10:00  1  2  3", "2026-12-16  42")
        idleUntil { activity.screenText().containsAll(today) }

        val earlier = listOf("2026-12-01 10:00  7  8  9", "2026-12-01  05")
        // 2026-12-01 loads the earlier lists. "yesterday" gets 500s, so the earlier lists are
        // expected to stay on screen. An empty date sends no date query and brings back today's
        // lists.
        for ((date, shown) in listOf("2026-12-01" to earlier, "yesterday" to earlier, "" to today)) {
            activity.typeText(date)
            activity.click("Show")
            // Waiting for the main-draws request, whose path has no query when the date is empty,
            // proves the request went out before the screen is checked.
            idleUntil { server.calls("/api/main-draws" + if (date == "") "" else "?date=$date") > 0 }
            // The real sleep gives the reply time to arrive before the screen is checked.
            Thread.sleep(200)
            idleUntil { activity.screenText().containsAll(shown) }
        }

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { "Next draw in" in activity.screenText() }
    }
}
