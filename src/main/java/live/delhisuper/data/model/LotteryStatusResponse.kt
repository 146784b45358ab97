/*
 * Gson shape of the lottery status reply. It carries the next draw and server time as strings, the
 * draw interval in minutes, the group labels, and both the latest and the recent results.
 */
package live.delhisuper.data.model

import com.google.gson.annotations.SerializedName

data class LotteryStatusResponse(
    @SerializedName("next_draw")        val nextDraw: String,
    @SerializedName("server_time")      val serverTime: String,
    @SerializedName("interval_minutes") val intervalMinutes: Int,
    @SerializedName("groups")           val groups: List<String>,
    @SerializedName("last_result")      val lastResult: LastResult?,
    @SerializedName("recent_results")   val recentResults: List<ApiResult>,
    @SerializedName("today_main_draw")  val todayMainDraw: String,
    @SerializedName("apk_url")          val apkUrl: String?
)
