/*
 * Pairs the login with the token sent as the bearer credential.
 */
package pl.norririo.framework.questUserAccount.account

data class UserSession(val login: String, val token: String)
