// Stand-in for the account server (BpScanApplication's accountApiUrl), the sign-in service the
// app's AccountRetrofitApi calls: it registers e-mails in memory, answers check_email with the
// codes the app's EmailCode compares, and runs an OAuth authorization-code sign-in that issues
// bearer tokens, which the other stand-ins check. E-mails whose confirmation is pending are only
// those a test (or the hand start's arguments) names: registration enables an account at once.

package stubs.server

import java.util.Base64
import java.util.UUID

internal class AccountServer(private val baseUrl: String) {

    private class Account(
        val id: UUID,
        val email: String,
        val password: String,
        val firstName: String,
        val lastName: String,
        val document: String,
        val phoneNumber: String
    )

    private class Token(val accountId: UUID, val expiresAt: Long)

    // Keyed by the e-mail in lower case
    private val accounts = mutableMapOf<String, Account>()
    private val codes = mutableMapOf<String, UUID>()
    private val tokens = mutableMapOf<String, Token>()
    private val pending = mutableSetOf<String>()
    private val resent = mutableListOf<String>()

    /** The e-mails whose confirmation was asked to be sent again, in the order asked. */
    val resentConfirmations: List<String>
        @Synchronized get() = resent.toList()

    /** Makes check_email answer CONFIRMATION_PENDING for [email], as for one registered but not confirmed. */
    @Synchronized
    fun addPendingConfirmation(email: String) {
        pending += email.trim().lowercase()
    }

    /**
     * The account id a monitor or PDF request's "Authorization: <type> <token>" header belongs
     * to, or null when it names no live token.
     */
    @Synchronized
    fun accountIdFor(authorization: String?): UUID? {
        val (type, token) = authorization?.split(' ', limit = 2)?.takeIf { it.size == 2 } ?: return null
        if (!type.equals(TOKEN_TYPE, ignoreCase = true)) return null
        return tokens[token]?.takeIf { it.expiresAt > System.currentTimeMillis() }?.accountId
    }

    @Synchronized
    fun handle(request: Request): Response {
        request.match("POST", "api/user_account/register")?.let { return register(request.form()) }
        request.match("GET", "api/user_account/check_email")?.let { return checkEmail(request.param("email")) }
        request.match("POST", "api/user_account/resend_verification_token")?.let {
            return resendVerification(request.param("email"))
        }
        request.match("GET", "oauth/authorize")?.let { return authorize(request) }
        request.match("GET", "oauth/code")?.let { return jsonResponse(mapOf("code" to request.param("code"))) }
        request.match("POST", "oauth/token")?.let { return issueToken(request) }
        request.match("GET", "api/user_account/info")?.let { return userInfo(request.authorization) }
        return notFound(request)
    }

    private fun register(form: Map<String, String>): Response {
        fun field(name: String) = form[name] ?: throw IllegalArgumentException("Form field '$name' missing")
        val email = field("userName").trim()
        if (accounts.containsKey(email.lowercase())) {
            return jsonResponse(mapOf("message" to "The e-mail $email is already registered.", "code" to EMAIL_IN_USE))
        }
        accounts[email.lowercase()] = Account(
            UUID.randomUUID(), email, field("password"), field("firstName"), field("lastName"),
            field("document"), field("phoneNumber")
        )
        // Registration enables the account at once: no confirmation e-mail is sent here.
        return jsonResponse(mapOf("message" to "Account created for $email. You can sign in now.", "code" to EMAIL_ENABLED))
    }

    private fun checkEmail(email: String): Response = if (accounts.containsKey(email.trim().lowercase())) {
        jsonResponse(mapOf("code" to EMAIL_ENABLED, "message" to "E-mail enabled"))
    } else if (email.trim().lowercase() in pending) {
        jsonResponse(mapOf("code" to CONFIRMATION_PENDING, "message" to "Confirmation pending"))
    } else {
        jsonResponse(mapOf("code" to EMAIL_NOT_FOUND, "message" to "E-mail not found"))
    }

    private fun resendVerification(email: String): Response = if (accounts.containsKey(email.trim().lowercase())) {
        jsonResponse(mapOf("code" to EMAIL_ENABLED, "message" to "E-mail already confirmed"))
    } else if (email.trim().lowercase() in pending) {
        resent += email.trim()
        jsonResponse(mapOf("code" to CONFIRMATION_PENDING, "message" to "Confirmation e-mail sent to ${email.trim()}"))
    } else {
        jsonResponse(mapOf("code" to EMAIL_NOT_FOUND, "message" to "E-mail not found"))
    }

    /**
     * Checks the e-mail and password sent as HTTP Basic credentials and redirects, as an OAuth
     * server does, to a page carrying the single-use code (in its URL and as JSON {"code": ...}).
     */
    private fun authorize(request: Request): Response {
        require(request.param("response_type") == "code") { "Only response_type=code is served" }
        // The client_id parameter only has to be present, since a missing one throws and gives
        // 400, and any value is accepted; an OAuth authorization server refuses a client_id that
        // names no client registered with it.
        request.param("client_id")
        val account = basicCredentials(request.authorization)?.let { (email, password) ->
            accounts[email.trim().lowercase()]?.takeIf { it.password == password }
        } ?: return unauthorized()
        val code = UUID.randomUUID().toString().replace("-", "").take(CODE_LENGTH)
        codes[code] = account.id
        return Response(302, headers = mapOf("Location" to "${baseUrl}oauth/code?code=$code"))
    }

    /**
     * Trades an authorization code (once) for a bearer token of the account that signed in at
     * authorize; the request must carry the client's Basic credentials.
     */
    private fun issueToken(request: Request): Response {
        // Any Basic credentials that decode to text with a colon pass here, and their name and
        // secret are compared with nothing; an OAuth token endpoint authenticates the client with
        // them before it trades a code.
        basicCredentials(request.authorization) ?: return unauthorized()
        val form = request.form()
        if (form["grant_type"] != "authorization_code") {
            return jsonResponse(mapOf("error" to "unsupported_grant_type"), 400)
        }
        val accountId = codes.remove(form["code"]) ?: return jsonResponse(mapOf("error" to "invalid_grant"), 400)
        val token = UUID.randomUUID().toString()
        tokens[token] = Token(accountId, System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000)
        return jsonResponse(
            mapOf(
                "access_token" to token,
                "token_type" to TOKEN_TYPE,
                "expires_in" to TOKEN_LIFETIME_SECONDS,
                "scope" to "read",
                "accountId" to accountId.toString()
            )
        )
    }

    private fun userInfo(authorization: String?): Response {
        val id = accountIdFor(authorization) ?: return unauthorized()
        val account = accounts.values.first { it.id == id }
        return jsonResponse(
            mapOf(
                "id" to account.id.toString(),
                "firstName" to account.firstName,
                "lastName" to account.lastName,
                "document" to account.document,
                "phoneNumber" to account.phoneNumber
            )
        )
    }

    private fun basicCredentials(authorization: String?): Pair<String, String>? {
        val encoded = authorization?.takeIf { it.startsWith("Basic ", ignoreCase = true) }?.substring(6)?.trim()
            ?: return null
        val decoded = runCatching { String(Base64.getDecoder().decode(encoded), Charsets.UTF_8) }.getOrNull()
            ?: return null
        return if (':' in decoded) decoded.substringBefore(':') to decoded.substringAfter(':') else null
    }

    companion object {
        /** check_email: the e-mail is registered and its account enabled (EmailCode.EMAIL_ENABLED). */
        const val EMAIL_ENABLED = 1
        /**
         * check_email: registered but not confirmed yet (EmailCode.CONFIRMATION_PENDING), for the
         * e-mails given to addPendingConfirmation; resend answers it for the e-mail it sent.
         */
        const val CONFIRMATION_PENDING = 2
        /** check_email and resend: no account has this e-mail. */
        const val EMAIL_NOT_FOUND = 0
        /** register: refused, the e-mail already has an account. */
        const val EMAIL_IN_USE = 3

        const val TOKEN_TYPE = "Bearer"
        const val TOKEN_LIFETIME_SECONDS = 3600L
        private const val CODE_LENGTH = 6
    }
}
