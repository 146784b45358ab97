package live.delhisuper

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import live.delhisuper.data.model.LotteryStatusResponse

// Lazy list item showing the recent results, or an empty list while no status is loaded.
internal class HomeScreenResultsItem(
    private val status: State<LotteryStatusResponse?>,
) {
  @Composable
  operator fun invoke(item: LazyItemScope) {
    // Falls back to an empty list, so the section renders no rows instead of receiving null.
    RecentResultsSection(
      status.value?.recentResults ?: emptyList())
  }
}
