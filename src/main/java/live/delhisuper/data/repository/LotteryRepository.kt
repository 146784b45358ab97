/*
 * Passes each lottery call straight to the API service and adds nothing of its own; a null date is
 * handed on unchanged to the results and main-draw calls.
 */
package live.delhisuper.data.repository

import live.delhisuper.data.api.LotteryApiService

class LotteryRepository(private val apiService: LotteryApiService) {

    suspend fun getLotteryStatus() = apiService.getLotteryStatus()

    suspend fun getResults(date: String?) = apiService.getResults(date)

    suspend fun getMainDraws(date: String?) = apiService.getMainDraws(date)

    suspend fun recordDraw() = apiService.recordDraw()
}
