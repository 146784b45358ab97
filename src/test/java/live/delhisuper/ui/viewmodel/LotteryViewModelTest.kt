/*
 * Tests the view model against the fake server while the paused looper drives time. The countdown
 * is checked to follow the server's clock and to resync every minute, and a failed status call
 * must keep the old status. The draw must be spun toward and then recorded only once, and results
 * are fetched with a date, without one, and with a null body.
 */
package live.delhisuper.ui.viewmodel

import live.delhisuper.FakeDrawServer
import live.delhisuper.idleFor
import live.delhisuper.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LotteryViewModelTest {
    private val server = FakeDrawServer()
    private val status = "/api/lottery-status"

    @Test
    fun syncsStatusEveryMinuteOnTheServersClockAndKeepsItWhenACallFails() {
        // The server clock is ten minutes ahead and the draw is 330 s away, so a countdown
        // starting with 05: shows it is measured on the server's time; the device's own clock
        // would give 15:30.
        server.status(aheadMs = 600_000, inMs = 330_000)
        val viewModel = LotteryViewModel()
        idleUntil { viewModel.countdown.value.startsWith("05:") }
        val first = viewModel.status.value
        server.bodies.remove(status)
        // One minute of looper time brings the next status call, which now gets a 500.
        idleFor(60_000)
        idleUntil { server.calls(status) == 2 }
        Thread.sleep(200)
        idleFor(20)
        // assertSame proves that the failed call left the very same status object in place.
        assertSame(first, viewModel.status.value)

        // With the clocks level and 150 s to go, the next sync should show 02:30.
        server.status(aheadMs = 0, inMs = 150_000)
        idleFor(60_000)
        idleUntil { viewModel.countdown.value.startsWith("02:") }
    }

    @Test
    fun spinsBeforeTheDrawThenRecordsItOnceUntilTheStatusMovesOn() {
        server.status(aheadMs = 0, inMs = 3500)
        server.bodies["/api/record-draw"] = """{"recorded":true}"""
        val viewModel = LotteryViewModel()
        idleUntil { viewModel.countdown.value in setOf("00:01", "00:02", "00:03") }
        assertTrue(viewModel.isSpinning.value)

        Thread.sleep(3500)
        // A next draw 1 s in the past stands for a status that has not yet moved on after the
        // draw.
        server.status(aheadMs = 0, inMs = -1000)
        idleUntil { server.calls("/api/record-draw") == 1 }
        assertEquals("DRAWING...", viewModel.countdown.value)
        // Four more seconds of ticks must not record the draw again while the status is unchanged.
        repeat(4) { idleFor(1000); Thread.sleep(200) }
        assertEquals(1, server.calls("/api/record-draw"))
        // 930 s puts the next draw 15:30 away, and after the minute's sync the wheels stop
        // spinning.
        server.status(aheadMs = 0, inMs = 930_000)
        idleFor(60_000)
        idleUntil { viewModel.countdown.value.startsWith("15:") }
        assertFalse(viewModel.isSpinning.value)
    }

    @Test
    fun fetchesByDateOnlyWhenGivenClearsOnANullBodyAndKeepsOnFailure() {
        server.bodies["/api/results?date=2026-12-01"] = """[{"id":1,"draw_time":"10:00","group_a":1,"group_b":2,"group_c":3}]"""
        val viewModel = LotteryViewModel()
        viewModel.fetchResults("2026-12-01")
        idleUntil { viewModel.results.value.size == 1 }

        viewModel.fetchResults(null)
        // A null date sends /api/results with no query, and that path has no body yet, so the call
        // gets a 500.
        idleUntil { server.calls("/api/results") == 1 }
        Thread.sleep(200)
        idleFor(20)
        // The failed call keeps the dated result, whose groupC is 3.
        assertEquals(3, viewModel.results.value.single().groupC)

        // A body of JSON null is expected to empty the list.
        server.bodies["/api/results"] = "null"
        viewModel.fetchResults()
        idleUntil { viewModel.results.value.isEmpty() }
    }
}
