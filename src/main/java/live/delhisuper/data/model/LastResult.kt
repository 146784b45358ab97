/*
 * Gson shape of the latest result: three integers and no time.
 */
package live.delhisuper.data.model

import com.google.gson.annotations.SerializedName

data class LastResult(
    @SerializedName("a") val a: Int,
    @SerializedName("b") val b: Int,
    @SerializedName("c") val c: Int
)
