/*
 * Retrofit declarations of the account endpoints. Bodies are sent and received as raw JSON and
 * parsed by UserAccountNetworking.
 */
package pl.norririo.framework.questUserAccount.networking

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface UserAccountApi {

    @POST("api/account/sign-in")
    fun signIn(@Body body: RequestBody): Call<ResponseBody>

    @POST("api/account/sign-up")
    fun signUp(@Body body: RequestBody): Call<ResponseBody>

    /**
     * Takes the whole header value, which UserAccountNetworking builds as Bearer followed by the
     * token.
     */
    @GET("api/account/profile")
    fun getProfile(@Header("Authorization") authorization: String): Call<ResponseBody>

    /**
     * The only call here that sends no Authorization header.
     */
    @GET("api/ranking")
    fun getRanking(): Call<ResponseBody>

    @POST("api/account/quests")
    fun sendQuest(@Header("Authorization") authorization: String, @Body body: RequestBody): Call<ResponseBody>
}
