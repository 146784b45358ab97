package live.delhisuper

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import live.delhisuper.data.model.LotteryStatusResponse

// Lazy list item showing the countdown and today's main draw, or "--" while no status is loaded.
internal class HomeScreenHeroItem(
    private val countdown: State<String>,
    private val status: State<LotteryStatusResponse?>,
) {
  @Composable
  operator fun invoke(item: LazyItemScope) {
    // Reading each State's value here re-runs this item whenever the countdown or status changes.
    HeroSection(
      countdown.value,
      status.value?.todayMainDraw ?: "--")
  }
}
