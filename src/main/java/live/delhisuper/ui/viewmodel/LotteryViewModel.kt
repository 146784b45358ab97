/*
 * Polls the lottery status every minute and runs a one-second countdown to the next draw, sharing
 * state with the UI through read-only StateFlows. fetchStatus stores the status and the
 * server-minus-device clock offset, which updateCountdown reads on each tick to compute the time
 * left. When the draw time is reached, the timer calls recordDraw and then refetches the status to
 * get the new nextDraw. Results and main draws are fetched only when the UI asks for them.
 */
package live.delhisuper.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.delhisuper.data.NetworkConfig
import live.delhisuper.data.api.LotteryApiService
import live.delhisuper.data.model.DrawResultData
import live.delhisuper.data.model.LotteryStatusResponse
import live.delhisuper.data.model.MainDrawData
import live.delhisuper.data.repository.LotteryRepository
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LotteryViewModel : ViewModel() {

    /**
     * Builds the API client on first access; a "delhisuper.baseUrl" system property overrides
     * NetworkConfig.BASE_URL, and full request and response bodies are logged.
     */
    private val apiService: LotteryApiService by lazy {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
        val client = OkHttpClient.Builder().addInterceptor(logging).build()
        Retrofit.Builder()
            .baseUrl(System.getProperty("delhisuper.baseUrl") ?: NetworkConfig.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(LotteryApiService::class.java)
    }

    /**
     * Reading apiService here forces the lazy client to be built during construction.
     */
    private val repository = LotteryRepository(apiService)

    private val _status = MutableStateFlow<LotteryStatusResponse?>(null)
    val status: StateFlow<LotteryStatusResponse?> = _status

    private val _results = MutableStateFlow<List<DrawResultData>>(emptyList())
    val results: StateFlow<List<DrawResultData>> = _results

    private val _mainDraws = MutableStateFlow<List<MainDrawData>>(emptyList())
    val mainDraws: StateFlow<List<MainDrawData>> = _mainDraws

    private val _countdown = MutableStateFlow("00:00")
    val countdown: StateFlow<String> = _countdown

    private val _isSpinning = MutableStateFlow(false)
    val isSpinning: StateFlow<Boolean> = _isSpinning

    /**
     * Server time minus device time in ms; if the server reads 10:00:05 while the device reads
     * 10:00:00, this is +5000, added to the device clock in updateCountdown.
     */
    private var timeOffset: Long = 0L
    /**
     * Ensures recordDraw runs once per reached draw time rather than on every tick past it.
     */
    private var isDrawing = false
    private var timerJob: Job? = null
    private var syncJob: Job? = null

    /**
     * Both loops run in viewModelScope and stop when the ViewModel is cleared; timer ticks do
     * nothing until the first status arrives.
     */
    init {
        startSync()
        startTimer()
    }

    private fun startSync() {
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            while (true) {
                fetchStatus()
                delay(60000)
            }
        }
    }

    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                updateCountdown()
                delay(1000)
            }
        }
    }

    private suspend fun fetchStatus() {
        try {
            val response = repository.getLotteryStatus()
            if (response.isSuccessful) {
                response.body()?.let {
                    _status.value = it
                    val serverDate = parseIsoDate(it.serverTime)
                    // If serverTime cannot be parsed, parseIsoDate returns the current device
                    // time, so the offset comes out near zero.
                    timeOffset = serverDate.time - System.currentTimeMillis()
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * A successful response replaces the list, with a null body giving an empty list; a failed
     * response or exception keeps the previous list.
     */
    fun fetchResults(date: String? = null) {
        viewModelScope.launch {
            try {
                val response = repository.getResults(date)
                if (response.isSuccessful) _results.value = response.body() ?: emptyList()
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    fun fetchMainDraws(date: String? = null) {
        viewModelScope.launch {
            try {
                val response = repository.getMainDraws(date)
                if (response.isSuccessful) _mainDraws.value = response.body() ?: emptyList()
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    private suspend fun updateCountdown() {
        // With no status yet or no next draw, the countdown text stays unchanged.
        val data = _status.value ?: return
        val nextDraw = data.nextDraw ?: return

        val drawTime = parseIsoDate(nextDraw).time
        val now = System.currentTimeMillis() + timeOffset
        val timeLeft = drawTime - now

        if (timeLeft <= 0) {
            if (!isDrawing) {
                isDrawing = true
                _isSpinning.value = true
                _countdown.value = "DRAWING..."
                // This call is awaited inside the timer loop, so ticks pause until it returns.
                // isDrawing stays set until a tick sees a future nextDraw.
                recordDraw()
            }
        } else {
            isDrawing = false
            // Spinning is true only in the last 4000 ms before the draw and is cleared again when
            // a later draw is scheduled.
            _isSpinning.value = timeLeft <= 4000 // Start spinning 4 seconds early
            // With 125500 ms left, m = 2 and s = 5, giving "02:05"; minutes wrap at 60, so 3700000
            // ms shows "01:40".
            val m = (timeLeft / 60000) % 60
            val s = (timeLeft / 1000) % 60
            _countdown.value = String.format("%02d:%02d", m, s)
        }
    }

    private suspend fun recordDraw() {
        try {
            val response = repository.recordDraw()
            // Refetching the status moves nextDraw forward, and the next tick clears isDrawing.
            if (response.isSuccessful) fetchStatus()
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Any parse failure yields the current device time instead of an exception.
     */
    private fun parseIsoDate(dateStr: String): Date {
        return try {
            // Handles zone offsets such as +05:30
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).parse(dateStr) ?: Date()
        } catch (e: Exception) { Date() }
    }
}
