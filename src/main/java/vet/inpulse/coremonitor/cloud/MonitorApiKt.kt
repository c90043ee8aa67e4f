/*
 * Extension helpers for the cloud client: one fits an OkHttp builder with authorization handling,
 * the others turn enum constants into URL path segments.
 */
@file:JvmName("MonitorApiKt")

package vet.inpulse.coremonitor.cloud

import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Request

import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.SynchronizableType

private val baseUrl = "api/entities"
private val streamsUrl = "streams"

private fun addAuthorization(request: Request, session: AuthSession?): Request {
    // A null session leaves the request as it is. Otherwise Authorization is set, replacing any
    // earlier value; e.g. tokenType Bearer and token abc give "Bearer abc".
    return session?.let {
        request.newBuilder()
                .header("Authorization", "${it.tokenType} ${it.accessToken}")
                .build()
    } ?: request
}

/**
 * The interceptor reads the current session on every request. OkHttp consults the authenticator
 * only when a response challenges for authentication.
 */
fun OkHttpClient.Builder.addAuthorizationInterceptors(
        sessionProvider: AuthSessionProvider,
        accountApi: AccountApi
) = addInterceptor { chain ->
    chain.proceed(
            addAuthorization(
                    chain.request(),
                    sessionProvider.currentSession()
            )
    )
}.authenticator(
        ApiAuthenticator(
                sessionProvider,
                accountApi
        )
)

/**
 * Lower-cases the constant's name using the default locale; e.g. FOO_BAR becomes "foo_bar".
 */
fun RecordDataType.toUrlPath(): String = name.lowercase(Locale.getDefault())

fun SynchronizableType.toUrlPath(): String = name.lowercase(Locale.getDefault())
