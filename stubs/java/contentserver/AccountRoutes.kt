// Part of the content server stand-in: the quest account endpoints (sign up, sign in, profile,
// ranking, finished quests), with users kept in memory while the server runs.
package contentserver

import com.sun.net.httpserver.HttpExchange
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Answers (JSON bodies; a refusal is a 4xx status with `{"errors": [...]}`):
 * - `POST api/account/sign-up {login, password, email}`: 201 `{login, token}`; 422 for a bad or
 *   taken login or e-mail address (letter case ignored) or a password under 6 characters.
 * - `POST api/account/sign-in {login, password}` (login or e-mail): 200 `{login, token}`; 401.
 * - `GET api/account/profile` with `Authorization: Bearer <token>`: the user's sums of the quests
 *   sent `{total_score, help_used, filled_password, total_game_time, finished_games, solved_tasks,
 *   position_in_ranking}` (position null before the first quest); 401.
 * - `GET api/ranking`: `{ranking: [{login, score, no}]}` of users with a quest sent, best first.
 * - `POST api/account/quests` with the token, `{quest_id, game_time, points, password_filled,
 *   games: [{game_id, score, max_score, solved_tasks, help_used}]}`: 200; a quest sent again
 *   replaces the earlier result; 401, 422.
 * Passwords are kept as salted PBKDF2 hashes.
 */
internal class AccountRoutes {

    private class User(val login: String, val email: String, val salt: ByteArray, val hash: ByteArray) {
        val quests = LinkedHashMap<Int, JSONObject>()
        val score: Int
            get() = quests.values.sumOf { it.getInt("points") }
    }

    private val users = ArrayList<User>()
    private val tokens = HashMap<String, User>()
    private val random = SecureRandom()

    @Synchronized
    fun serve(exchange: HttpExchange): Boolean {
        val method = exchange.requestMethod
        when (exchange.requestURI.path.trimEnd('/')) {
            "/api/account/sign-up" -> if (method == "POST") signUp(exchange) else return false
            "/api/account/sign-in" -> if (method == "POST") signIn(exchange) else return false
            "/api/account/profile" -> if (method == "GET") withUser(exchange) { profile(exchange, it) } else return false
            "/api/account/quests" -> if (method == "POST") withUser(exchange) { saveQuest(exchange, it) } else return false
            "/api/ranking" -> if (method == "GET") respond(exchange, 200, JSONObject().put("ranking", JSONArray(ranking().mapIndexed { index, user ->
                JSONObject().put("login", user.login).put("score", user.score).put("no", index + 1)
            }))) else return false
            else -> return false
        }
        return true
    }

    private fun signUp(exchange: HttpExchange) {
        val body = body(exchange) ?: return refuse(exchange, 422, "Invalid request")
        val login = body.optString("login").trim()
        val email = body.optString("email").trim()
        val password = body.optString("password")
        val errors = mutableListOf<String>()
        if (!LOGIN.matches(login)) errors += "Login must have 3 to 30 letters, digits, dots, dashes or underscores"
        else if (users.any { it.login.equals(login, ignoreCase = true) }) errors += "Login is already taken"
        if (!EMAIL.matches(email)) errors += "Invalid e-mail address"
        else if (users.any { it.email.equals(email, ignoreCase = true) }) errors += "E-mail address is already registered"
        if (password.length < 6) errors += "Password must have at least 6 characters"
        if (errors.isNotEmpty()) return respond(exchange, 422, JSONObject().put("errors", JSONArray(errors)))
        val salt = ByteArray(16).also(random::nextBytes)
        val user = User(login, email, salt, hash(password, salt))
        users += user
        respond(exchange, 201, session(user))
    }

    private fun signIn(exchange: HttpExchange) {
        val body = body(exchange) ?: return refuse(exchange, 422, "Invalid request")
        val login = body.optString("login").trim()
        val user = users.firstOrNull { it.login.equals(login, ignoreCase = true) || it.email.equals(login, ignoreCase = true) }
        if (user == null || !MessageDigest.isEqual(user.hash, hash(body.optString("password"), user.salt))) {
            return refuse(exchange, 401, "Wrong login or password")
        }
        respond(exchange, 200, session(user))
    }

    private fun profile(exchange: HttpExchange, user: User) {
        val games = user.quests.values.flatMap { quest -> quest.getJSONArray("games").let { array -> List(array.length()) { array.getJSONObject(it) } } }
        val position = ranking().indexOf(user).takeIf { it >= 0 }?.plus(1)
        respond(exchange, 200, JSONObject()
            .put("total_score", user.score)
            .put("help_used", games.sumOf { it.optInt("help_used") })
            .put("filled_password", user.quests.values.count { it.optBoolean("password_filled") })
            .put("total_game_time", user.quests.values.sumOf { it.getLong("game_time") })
            .put("finished_games", user.quests.size)
            .put("solved_tasks", games.sumOf { it.optInt("solved_tasks") })
            .put("position_in_ranking", position ?: JSONObject.NULL))
    }

    private fun saveQuest(exchange: HttpExchange, user: User) {
        val quest = body(exchange)
        val valid = quest != null && try {
            quest.getInt("quest_id"); quest.getJSONArray("games")
            quest.getLong("game_time") >= 0 && quest.getInt("points") >= 0
        } catch (error: JSONException) {
            false
        }
        if (!valid) return refuse(exchange, 422, "Invalid quest")
        user.quests[quest!!.getInt("quest_id")] = quest
        respond(exchange, 200, JSONObject().put("status", "OK"))
    }

    private fun withUser(exchange: HttpExchange, handle: (User) -> Unit) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        tokens[token]?.let(handle) ?: refuse(exchange, 401, "Not signed in")
    }

    private fun ranking(): List<User> =
        users.filter { it.quests.isNotEmpty() }.sortedWith(compareByDescending<User> { it.score }.thenBy { it.login })

    private fun session(user: User): JSONObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return JSONObject().put("login", user.login).put("token", token)
    }

    private fun hash(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded

    private fun body(exchange: HttpExchange): JSONObject? =
        try {
            JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        } catch (error: JSONException) {
            null
        }

    private fun refuse(exchange: HttpExchange, status: Int, error: String) =
        respond(exchange, status, JSONObject().put("errors", JSONArray(listOf(error))))

    private fun respond(exchange: HttpExchange, status: Int, body: JSONObject) =
        ContentServer.respond(exchange, status, body.toString())

    private companion object {
        val LOGIN = Regex("[A-Za-z0-9._-]{3,30}")
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
