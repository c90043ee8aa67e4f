/*
 * Abstracts saving, updating the token of, clearing and reading the current AuthSession.
 */
package vet.inpulse.coremonitor.cloud

interface AuthSessionProvider {
    fun saveSession(session: AuthSession) : AuthSession
    fun invalidateSession()
    fun updateToken(accessToken: String): AuthSession
    fun currentSession(): AuthSession?
}
