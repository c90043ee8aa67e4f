/*
 * Answers OkHttp authentication challenges by putting a fresh access token on the rejected
 * request, or returns null to give up. It reads the session from the shared AuthSessionProvider.
 * If the token has not changed since this call started, it logs in again through AccountApi with
 * the stored email and password, then saves the new token back to the provider. The lock makes
 * token refreshes run one at a time across all instances.
 */
package vet.inpulse.coremonitor.cloud

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import vet.inpulse.coremonitor.log.coreLogger
import vet.inpulse.shared.general.log.LogLevel

internal class ApiAuthenticator(
    val sessionProvider: AuthSessionProvider,
    val accountApi: AccountApi
) : Authenticator {
    companion object {
        // Shared monitor so only one token refresh runs at a time
        private object lock
    }

    override fun authenticate(route: Route?, response: Response) : Request? {
        val currentToken = sessionProvider.currentSession()?.accessToken ?: return null
        synchronized(lock) {
            val newToken = (sessionProvider.currentSession()?.accessToken) ?: return null
            // Requests sent without an Authorization header are not retried.
            if (response.request.header("Authorization") != null) {
                val session = sessionProvider.currentSession() ?: return null
                // If another thread refreshed the token while this one waited on the lock, that
                // token is reused instead of logging in again.
                if (newToken != currentToken)
                    return response.request.newBuilder()
                        .removeHeader("Authorization")
                        .addHeader("Authorization", "${session.tokenType} ${session.accessToken}")
                        .build()
                return try {
                    if (coreLogger.logger.level <= LogLevel.DEBUG.value) {
                        coreLogger.logger.log(LogLevel.DEBUG, "MonitorApi", null, "Trying to get new token")
                    }
                    // blockingGet runs the login on OkHttp's calling thread and keeps the lock
                    // held until the login succeeds or throws.
                    val accessToken = accountApi.login(session.email, session.password)
                        .map { activeSession ->
                            sessionProvider.updateToken(activeSession.accessToken)
                        }
                        .blockingGet()
                    if (coreLogger.logger.level <= LogLevel.DEBUG.value) {
                        coreLogger.logger.log(LogLevel.DEBUG, "MonitorApi", null, "New token acquired")
                    }
                    response.request.newBuilder()
                        .removeHeader("Authorization")
                        .addHeader("Authorization", "${accessToken.tokenType} ${accessToken.accessToken}")
                        .build()
                } catch (e: Exception) {
                    if (coreLogger.logger.level <= LogLevel.ERROR.value) {
                        coreLogger.logger.log(LogLevel.ERROR, "MonitorApi", e, "Failed to get new token")
                    }
                    return null
                }
            }

            return null
        }
    }
}
