/*
 * Gson shape of one timed result, with its time string and three integer fields.
 */
package live.delhisuper.data.model

import com.google.gson.annotations.SerializedName

data class ApiResult(
    @SerializedName("time") val time: String,
    @SerializedName("a")    val a: Int,
    @SerializedName("b")    val b: Int,
    @SerializedName("c")    val c: Int
)
