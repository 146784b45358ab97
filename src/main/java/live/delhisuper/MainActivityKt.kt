/*
 * Builds the app's screens in Compose: an in-app splash, a home screen fed by LotteryViewModel
 * flows, and a results screen filtered by date. MainNavigation keeps the current screen as a
 * remembered string. It moves from splash to home on a timer, from home to results through a
 * button callback, and from results back to home on back. HomeScreen turns the view model's flows
 * into State objects and hands them to small item holders, which read the values only when their
 * own lazy item composes. ResultsScreen asks the view model for results and main draws and lists
 * whatever its flows hold.
 */
@file:JvmName("MainActivityKt")

package live.delhisuper

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.delay
import live.delhisuper.data.model.ApiResult
import live.delhisuper.data.model.LotteryStatusResponse
import live.delhisuper.ui.theme.redPrimary
import live.delhisuper.ui.viewmodel.LotteryViewModel

@Composable
fun SplashScreenContent(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.app_logo),
                contentDescription = "App Logo",
                modifier = Modifier.size(220.dp),
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.height(24.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "DelhiSuper",
                    color = Color.Black,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = (-1).sp
                    )
                )
                Text(
                    text = "LIVE",
                    color = redPrimary,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 4.sp
                    )
                )
            }
        }
    }
}

/** Shows the splash for a moment, then the home screen; back leaves the results screen. */
@Composable
fun MainNavigation() {
    // The only values used are "splash", "home" and "results", and any other string falls to the
    // results branch. Because this uses remember rather than rememberSaveable, recreating the
    // activity starts over at "splash".
    var screen by remember { mutableStateOf("splash") }
    // The Unit key runs this once while MainNavigation stays composed, so after 1500 ms the screen
    // becomes "home" whatever it was.
    LaunchedEffect(Unit) {
        delay(1500)
        screen = "home"
    }
    when (screen) {
        "splash" -> SplashScreenContent()
        "home" -> HomeScreen(onShowResults = { screen = "results" })
        else -> {
            // This is composed only in the results branch, so on splash and home the back press is
            // left to the activity's default handling.
            BackHandler { screen = "home" }
            ResultsScreen()
        }
    }
}

@Composable
fun HomeScreen(onShowResults: () -> Unit, viewModel: LotteryViewModel = viewModel()) {
    // The State objects themselves are passed on rather than their values, so the holders read
    // each value inside their own item.
    val countdown = viewModel.countdown.collectAsState()
    val status = viewModel.status.collectAsState()
    val isSpinning = viewModel.isSpinning.collectAsState()
    // These are created once per HomeScreen entry with no keys. They keep seeing updates because
    // they hold the State objects, not snapshots of the values.
    val hero = remember { HomeScreenHeroItem(countdown, status) }
    val wheels = remember { HomeScreenWheelsItem(status, isSpinning) }
    val results = remember { HomeScreenResultsItem(status) }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color.White).systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Calls the holder's invoke operator with the item scope as the receiver.
        item { hero(this) }
        item { wheels(this) }
        item { results(this) }
        // onShowResults is the MainNavigation lambda that switches the screen to "results".
        item { Button(onClick = onShowResults) { Text("Results by date") } }
    }
}

@Composable
fun HeroSection(countdown: String, todayMainDraw: String) {
    Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = "Next draw in")
        // The countdown string is shown exactly as the view model supplies it, with no formatting
        // here.
        Text(text = countdown, color = redPrimary, fontSize = 40.sp, fontWeight = FontWeight.Black)
        Text(text = "Today's main draw")
        Text(text = todayMainDraw, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
}

/** A wheel per group with its number of the last result, else "--"; they turn while isSpinning. */
@Composable
fun WheelsGrid(status: LotteryStatusResponse?, isSpinning: Boolean) {
    val last = status?.lastResult
    // This always has three entries, one each for a, b and c, and each entry is null while there
    // is no last result.
    val numbers = listOf(last?.a, last?.b, last?.c)
    // While not spinning, the infinite transition is not composed at all, so each new spin starts
    // from 0. While spinning, the angle sweeps 0 to 360 degrees linearly every 500 ms and
    // restarts, so at 250 ms it is 180.
    val angle = if (!isSpinning) 0f else rememberInfiniteTransition(label = "spin").animateFloat(
        0f, 360f, infiniteRepeatable(tween(500, easing = LinearEasing)), label = "angle").value
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
        (status?.groups ?: List(numbers.size) { "" }).forEachIndexed { i, group ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = group)
                Box(
                    modifier = Modifier.size(80.dp).rotate(angle).background(redPrimary, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // getOrNull covers both missing numbers and groups beyond the third. For
                    // example, a fourth group at i = 3 shows "--".
                    Text(text = numbers.getOrNull(i)?.toString() ?: "--", color = Color.White, fontSize = 28.sp)
                }
            }
        }
    }
}

@Composable
fun RecentResultsSection(recentResults: List<ApiResult>) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(text = "Recent results", fontWeight = FontWeight.Bold)
        // One row is drawn per result in list order, so an empty list leaves only the heading.
        recentResults.forEach {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // time, a, b and c are each turned to text by a string template and spread across
                // the row.
                listOf(it.time, it.a, it.b, it.c).forEach { value -> Text(text = "$value") }
            }
        }
    }
}

/** Results and main draws for the date typed in (yyyy-MM-dd); a blank date leaves it out. */
@Composable
fun ResultsScreen(viewModel: LotteryViewModel = viewModel()) {
    val results by viewModel.results.collectAsState()
    val mainDraws by viewModel.mainDraws.collectAsState()
    // The typed text is kept as entered, and no date format check is made here.
    var date by remember { mutableStateOf("") }
    // Both fetches always get the same day, and null means no date filter.
    val fetch = { day: String? ->
        viewModel.fetchResults(day)
        viewModel.fetchMainDraws(day)
    }
    // This runs each time the results screen enters composition, so every visit from home reloads
    // both lists unfiltered.
    LaunchedEffect(Unit) { fetch(null) }
    LazyColumn(modifier = Modifier.fillMaxSize().background(Color.White).systemBarsPadding().padding(16.dp)) {
        item { OutlinedTextField(value = date, onValueChange = { date = it }, label = { Text("Date (yyyy-MM-dd)") }) }
        // ifBlank maps empty or whitespace-only input to null, for example "   " becomes an
        // unfiltered fetch. Any other text is sent untrimmed.
        item { Button(onClick = { fetch(date.ifBlank { null }) }) { Text("Show") } }
        item { Text(text = "Results", fontWeight = FontWeight.Bold) }
        // Each row shows drawTime and the three group values, separated by two spaces.
        items(results) { Text(text = "${it.drawTime}  ${it.groupA}  ${it.groupB}  ${it.groupC}") }
        item { Text(text = "Main draws", fontWeight = FontWeight.Bold) }
        items(mainDraws) { Text(text = "${it.drawDate}  ${it.number}") }
    }
}
