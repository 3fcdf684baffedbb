/*
 * Fetches the server's database update times on the IO dispatcher. It turns every result into an
 * UpdateTimeResponse instead of throwing.
 */
package pl.norririo.framework.core_treespot_framework.update.networking

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.databaseManager.DatabaseApi
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import retrofit2.HttpException
import retrofit2.Retrofit
import kotlin.coroutines.cancellation.CancellationException

class UpdateTimeNetworking(private val retrofit: Retrofit) {

    suspend fun getUpdateTime(): UpdateTimeResponse = withContext(DispatcherProvider.IO) {
        try {
            // execute() blocks, which is acceptable here only because withContext has moved the
            // call to IO.
            val response = retrofit.create(DatabaseApi::class.java).getUpdateTimes().execute()
            val updateTimes = response.body()
            // A non-2xx status, or a 2xx response with no body, becomes an Error wrapping an
            // HttpException of the response.
            if (response.isSuccessful && updateTimes != null) UpdateTimeResponse.Success(updateTimes)
            else UpdateTimeResponse.Error(RequestFailure(HttpException(response)))
        } catch (cancellation: CancellationException) {
            // Rethrown so a cancelled caller, e.g. a cancelled update-time job, stops instead of
            // receiving an Error.
            throw cancellation
        } catch (exception: Exception) {
            UpdateTimeResponse.Error(RequestFailure(exception))
        }
    }
}
