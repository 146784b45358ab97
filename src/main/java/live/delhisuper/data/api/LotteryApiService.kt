/*
 * Declares the suspend HTTP calls to the draw server: three GETs for main draws, status and
 * results, and one POST that records a draw. Each call returns the raw Response, so callers must
 * check the status code and the body themselves.
 */
package live.delhisuper.data.api

import live.delhisuper.data.model.DrawResultData
import live.delhisuper.data.model.LotteryStatusResponse
import live.delhisuper.data.model.MainDrawData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LotteryApiService {

    /**
     * When date is null, the query parameter is left out of the request.
     */
    @GET("api/main-draws")
    suspend fun getMainDraws(
        @Query("date") date: String? = null
    ): Response<List<MainDrawData>>

    @GET("api/lottery-status")
    suspend fun getLotteryStatus(): Response<LotteryStatusResponse>

    @GET("api/results")
    suspend fun getResults(
        @Query("date") date: String? = null
    ): Response<List<DrawResultData>>

    @POST("api/record-draw")
    suspend fun recordDraw(): Response<Map<String, Any>>
}
