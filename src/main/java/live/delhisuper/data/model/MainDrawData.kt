/*
 * Gson shape of one dated main draw, whose number arrives as a string, not an integer.
 */
package live.delhisuper.data.model

import com.google.gson.annotations.SerializedName

data class MainDrawData(
    @SerializedName("id")         val id: Int,
    @SerializedName("draw_date")  val drawDate: String,
    @SerializedName("number")     val number: String
)
