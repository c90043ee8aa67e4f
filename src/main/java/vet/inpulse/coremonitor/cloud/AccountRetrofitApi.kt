/*
 * Declares the account HTTP endpoints as Retrofit calls, each returning an RxJava Single that
 * emits one decoded result. Registration and the OAuth token exchange send form-encoded fields,
 * while the other calls pass query parameters or an Authorization header. The OAuth calls form a
 * sequence: request an authorization code, trade that code for a token, then send the token to
 * fetch the account info.
 */
package vet.inpulse.coremonitor.cloud

import io.reactivex.rxjava3.core.Single

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

internal interface AccountRetrofitApi {

    @POST("api/user_account/register")
    @FormUrlEncoded
    fun register(
        @Field("userName") userName: String,
        @Field("password") password: String,
        @Field("firstName") firstName: String,
        @Field("lastName") lastName: String,
        @Field("document") document: String,
        @Field("phoneNumber") phoneNumber: String
    ): Single<AccountRegisterResponse>

    @GET("api/user_account/check_email")
    fun checkEmail(
        @Query("email") email: String
    ): Single<ServerResponse>

    @POST("api/user_account/resend_verification_token")
    fun resendToken(
        @Query("email") email: String
    ): Single<ServerResponse>

    /**
     * Returns the raw Response rather than a decoded body, so the caller can inspect the status
     * and headers itself.
     */
    @GET("oauth/authorize?response_type=code&scope=read")
    fun _getAuthorizationCode(
        @Header("Authorization") authorization: String,
        @Query("client_id") apiId: String
    ): Single<Response<Any>>

    /**
     * The code from the authorize step is traded for a token; the Basic credentials header is
     * supplied by the caller.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun _getAuthToken(
        @Field("code") code: String,
        @Header("Authorization") credentials: String,
        @Field("grant_type") grantType: String = "authorization_code"
    ): Single<AuthTokenResponse>

    @GET("api/user_account/info")
    fun _getUserInfo(
        @Header("Authorization") authorization: String
    ) : Single<UserAccount>
}
