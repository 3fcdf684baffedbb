/*
 * Turns each account request into an AccountResponse. call runs the Retrofit request on the IO
 * dispatcher, parses a successful body with the caller's reader, and sorts other outcomes into
 * Rejected or Failure. The public methods only build JSON bodies and readers. sendQuest also maps
 * its result to a SendQuestResponse.
 */
package pl.norririo.framework.questUserAccount.networking

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.account.UserSession
import pl.norririo.framework.questUserAccount.ranking.Ranking
import pl.norririo.framework.questUserAccount.ranking.UserRanking
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestProgress
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Retrofit

class UserAccountNetworking(retrofit: Retrofit) {

    /**
     * Retrofit proxy, built once for each instance.
     */
    private val api = retrofit.create(UserAccountApi::class.java)

    suspend fun signIn(login: String, password: String): AccountResponse<UserSession> =
        call({ api.signIn(json(JSONObject().put("login", login).put("password", password))) }, ::session)

    suspend fun signUp(login: String, password: String, email: String): AccountResponse<UserSession> =
        call({ api.signUp(json(JSONObject().put("login", login).put("password", password).put("email", email))) }, ::session)

    /**
     * position_in_ranking may be JSON null, which becomes a null position. A missing field makes
     * the parse throw, and call returns that as Failure.
     */
    suspend fun getProfile(token: String): AccountResponse<UserRanking> = call({ api.getProfile(bearer(token)) }) { body ->
        UserRanking(
            totalScore = body.getInt("total_score"),
            helpUsed = body.getInt("help_used"),
            filledPassword = body.getInt("filled_password"),
            totalGameTime = Second(body.getLong("total_game_time")),
            finishedGames = body.getInt("finished_games"),
            solvedTasks = body.getInt("solved_tasks"),
            positionInRanking = if (body.isNull("position_in_ranking")) null else body.getInt("position_in_ranking"),
        )
    }

    suspend fun getRanking(): AccountResponse<List<Ranking>> = call({ api.getRanking() }) { body ->
        val rows = body.getJSONArray("ranking")
        // Rows keep the server's order; no is read as sent and is not derived from the index.
        List(rows.length()) { index ->
            val row = rows.getJSONObject(index)
            Ranking(login = row.getString("login"), score = row.getInt("score"), no = row.getInt("no"))
        }
    }

    suspend fun sendQuest(token: String, questDetail: QuestDetail): SendQuestResponse {
        val games = JSONArray(questDetail.games.map { game ->
            JSONObject()
                .put("game_id", game.questGameId.rawValue)
                .put("score", game.userScore)
                .put("max_score", game.maxScore)
                .put("solved_tasks", game.solvedTasks)
                .put("help_used", game.helpUsed)
        })
        val body = JSONObject()
            .put("quest_id", questDetail.id.rawValue)
            .put("game_time", (questDetail.progress as? QuestProgress.Finished)?.gameTime?.value ?: 0L)
            .put("points", questDetail.games.sumOf { it.userScore })
            .put("password_filled", questDetail.isPasswordFilled)
            .put("games", games)
        // Success needs no body, so the reader does nothing. A 4xx with messages becomes Failure
        // with the joined text. An HTTP code of 500 or more becomes ServerError with that code.
        // Anything else stays Failure, for example a 401 without messages or an I/O error.
        return when (val response = call({ api.sendQuest(bearer(token), json(body)) }) { }) {
            is AccountResponse.Success -> SendQuestResponse.Success
            is AccountResponse.Rejected -> SendQuestResponse.Failure(RequestFailure(IllegalStateException(response.errors.joinToString())))
            is AccountResponse.Failure -> (response.failure.throwable as? HttpException)?.code()?.takeIf { it >= 500 }
                ?.let { SendQuestResponse.ServerError(it) } ?: SendQuestResponse.Failure(response.failure)
        }
    }

    /**
     * request is a function, so the Call is created inside the try on the IO dispatcher.
     */
    private suspend fun <T> call(request: () -> Call<ResponseBody>, read: (JSONObject) -> T): AccountResponse<T> =
        withContext(DispatcherProvider.IO) {
            try {
                val response = request().execute()
                if (response.isSuccessful) {
                    // A missing or empty body is parsed as {}. Readers that need keys then throw
                    // and give Failure, while sendQuest's empty reader succeeds.
                    return@withContext AccountResponse.Success(read(JSONObject(response.body()?.string().orEmpty().ifEmpty { "{}" })))
                }
                // Messages are read from an errors array of strings in the error body; any other
                // body gives null.
                val errors = response.errorBody()?.string()
                    ?.let { runCatching { JSONObject(it).getJSONArray("errors") }.getOrNull() }
                    ?.let { array -> List(array.length()) { array.getString(it) } }
                // For example, a 400 with errors ["Wrong password"] gives Rejected, while a 400
                // with an empty array, or a 500 with messages, gives Failure wrapping an
                // HttpException.
                if (response.code() in 400..499 && !errors.isNullOrEmpty()) AccountResponse.Rejected(errors)
                else AccountResponse.Failure(RequestFailure(HttpException(response)))
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (exception: Exception) {
                AccountResponse.Failure(RequestFailure(exception))
            }
        }

    private fun session(body: JSONObject) = UserSession(body.getString("login"), body.getString("token"))

    private fun json(body: JSONObject): RequestBody = body.toString().toRequestBody(JSON)

    private fun bearer(token: String) = "Bearer $token"

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
