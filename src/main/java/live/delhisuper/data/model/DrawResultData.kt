/*
 * Gson shape of one stored draw result. It maps the snake_case JSON keys to an id, a draw time
 * string and three group integers.
 */
package live.delhisuper.data.model

import com.google.gson.annotations.SerializedName

data class DrawResultData(
    @SerializedName("id")         val id: Int,
    @SerializedName("draw_time")  val drawTime: String,
    @SerializedName("group_a")    val groupA: Int,
    @SerializedName("group_b")    val groupB: Int,
    @SerializedName("group_c")    val groupC: Int
)
