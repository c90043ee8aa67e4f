/*
 * Wraps a Retrofit interface built on the given ObjectMapper and OkHttpClient. The simple calls
 * pass straight through. login chains three requests: authorization code, token, then user info.
 * It logs each step's start and failures, and combines the token, the credentials and the user's
 * names into one AuthSession. The companion holds those steps as static functions.
 */
package vet.inpulse.coremonitor.cloud

import com.fasterxml.jackson.databind.ObjectMapper

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import okhttp3.Credentials
import okhttp3.OkHttpClient

import retrofit2.HttpException
import retrofit2.Response

import vet.inpulse.coremonitor.client.BuildConfig
import vet.inpulse.coremonitor.log.coreLogger

/**
 * The account server: e-mail checks, registration, and sign-in through OAuth's authorization-code
 * flow, which ends in an [AuthSession].
 */
class AccountApi private constructor(private val api: AccountRetrofitApi) {

    companion object Factory {
        private const val TAG = "AccountApi"

        /**
         * The url becomes Retrofit's base URL, and the interface's relative paths resolve against
         * it.
         */
        @JvmStatic
        fun create(url: String, jackson: ObjectMapper, client: OkHttpClient): AccountApi =
            getRetrofitBuilder(jackson, client)
                .baseUrl(url)
                .build()
                .create(AccountRetrofitApi::class.java)
                .let(::AccountApi)

        /**
         * The Disposable parameter fits doOnSubscribe and is not read.
         */
        @JvmStatic
        fun logAuthorizationRequest(disposable: Disposable) {
            coreLogger.d(TAG) { "Requesting authorization code" }
        }

        @JvmStatic
        fun logTokenRequest(disposable: Disposable) {
            coreLogger.d(TAG) { "Requesting token" }
        }

        @JvmStatic
        fun logAuthTokenError(error: Throwable) {
            coreLogger.e(TAG, error) { "Failed to get token" }
        }

        /**
         * The Authorization header is the token type, a space, then the access token, e.g. "Bearer
         * abc".
         */
        @JvmStatic
        @JvmName("fetchUserSession")
        internal fun fetchUserSession(accountApi: AccountApi, email: String, password: String, token: AuthTokenResponse): Single<AuthSession> =
            accountApi.api._getUserInfo("${token.token_type} ${token.access_token}").map { user ->
                buildAuthSession(token, email, password, user)
            }

        /**
         * The account id comes from the token answer and the names from the user info; the e-mail
         * and password are kept as the caller passed them.
         */
        @JvmStatic
        @JvmName("buildAuthSession")
        internal fun buildAuthSession(token: AuthTokenResponse, email: String, password: String, user: UserAccount): AuthSession =
            AuthSession(email, password, token.accountId, user.firstName, user.lastName, token.access_token, token.token_type)

        /**
         * The server redirects to a URL carrying the code: the client follows it, so the code is in
         * the final URL, else in a Location not followed, else in the body ({"code": ...}). A refused
         * sign-in fails with the server's HTTP error.
         */
        @JvmStatic
        fun parseAuthorizationCode(response: Response<Any>): String {
            // raw.request is the request that produced the final response, so after followed
            // redirects its URL is where they ended.
            val raw = response.raw()
            // E.g. a final URL ending in ?code=xyz gives xyz. A Location of /cb?code=xyz is first
            // resolved against the request URL.
            return raw.request.url.queryParameter("code")
                ?: raw.header("Location")?.let { raw.request.url.resolve(it)?.queryParameter("code") }
                ?: (response.body() as? Map<*, *>)?.get("code") as? String
                ?: throw HttpException(response)
        }
    }

    /**
     * These calls pass the server's answer on unchanged.
     */
    fun checkEmail(email: String): Single<ServerResponse> = api.checkEmail(email)

    fun resendToken(email: String): Single<ServerResponse> = api.resendToken(email)

    fun register(
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        document: String,
        phoneNumber: String
    ): Single<AccountRegisterResponse> = api.register(email, password, firstName, lastName, document, phoneNumber)

    /**
     * Authorizes with the user's e-mail and password, trades the code for a token with the
     * client's credentials, then reads the user's account with that token.
     */
    fun login(email: String, password: String): Single<AuthSession> =
        api._getAuthorizationCode(Credentials.basic(email, password), BuildConfig.CLIENT_ID)
            .doOnSubscribe(::logAuthorizationRequest)
            .map(::parseAuthorizationCode)
            .doOnError { coreLogger.e(TAG, it) { "Failed to get authorization code" } }
            .flatMap { code ->
                api._getAuthToken(code, Credentials.basic(BuildConfig.CLIENT_ID, BuildConfig.CLIENT_SECRET))
                    .doOnSubscribe(::logTokenRequest)
                    .doOnError(::logAuthTokenError)
            }
            .flatMap { token -> fetchUserSession(this, email, password, token) }
            .doOnSuccess { coreLogger.d(TAG) { "Signed in as ${it.email}" } }
}
