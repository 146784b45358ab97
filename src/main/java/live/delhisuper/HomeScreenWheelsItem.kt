package live.delhisuper

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import live.delhisuper.data.model.LotteryStatusResponse

// Lazy list item showing the wheels for the current status and spinning state.
internal class HomeScreenWheelsItem(
    private val status: State<LotteryStatusResponse?>,
    private val isSpinning: State<Boolean>,
) {
  @Composable
  operator fun invoke(item: LazyItemScope) {
    // Unlike the other items, the nullable status is passed through unchanged, so WheelsGrid
    // receives null before loading.
    WheelsGrid(
      status.value,
      isSpinning.value)
  }
}
