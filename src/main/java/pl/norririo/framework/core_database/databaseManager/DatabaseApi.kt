/*
 * Retrofit calls for the database server: the update-time map, and files fetched by database key
 * and file name with a group_id query.
 */
package pl.norririo.framework.core_database.databaseManager

import okhttp3.ResponseBody
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface DatabaseApi {

    /** Update time in seconds of each database's server data, by database key. */
    @GET(DatabaseConfiguration.UPDATE_TIME_JSON_NAME)
    fun getUpdateTimes(): Call<Map<String, Long>>

    /**
     * Streamed, so the caller must read and close the body.
     */
    @Streaming
    @GET("{databaseKey}/{file}")
    fun getFile(
        @Path("databaseKey") databaseKey: String,
        @Path("file") file: String,
        @Query("group_id") groupId: Int
    ): Call<ResponseBody>
}
