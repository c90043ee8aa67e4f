/*
 * Logs in through the account API and then persists the session. The account's organization comes
 * from the local database, or from the cloud when no local user exists. The database then switches
 * to that organization and saves the user, and only then does the session provider store the
 * session. Each step is chained with concatMap or andThen, so a later step runs only after the
 * earlier one succeeds, and any error ends the chain. Logout undoes this by invalidating the
 * session and clearing the current organization.
 */
package vet.inpulse.coremonitor.cloud

import io.reactivex.rxjava3.core.Single
import java.util.UUID
import vet.inpulse.coremonitor.database.OrganizationUser
import vet.inpulse.coremonitor.repository.DatabaseConnector

open class CloudController(
    val db: DatabaseConnector,
    val monitorApi: MonitorApi,
    val accountApi: AccountApi,
    val sessionProvider: AuthSessionProvider
) {

    fun login(username: String, password: String): Single<AuthSession> {
        return accountApi.login(username, password)
            .concatMap { session -> persistSession(this, session) }
    }

    open fun logout() {
        sessionProvider.invalidateSession()
        // blockingAwait holds the calling thread until the organization is cleared and rethrows
        // any error from it.
        db.changeOrganization(null).blockingAwait()
    }

    fun persistToDbAndSessionProvider(
        session: AuthSession
    ): Single<AuthSession> {
        // The Maybe of a local user, when empty, falls back to the cloud call, whose header is
        // built as tokenType, a space, then the token, for example "Bearer abc".
        return db.loadUserByAccountId(session.accountId)
            .map(::organizationIdOf)
            // If user cannot be found in local database try to load organization in cloud
            .switchIfEmpty(
                monitorApi.getOrRegisterOrganization("${session.tokenType} ${session.accessToken}")
            )
            .map { orgId -> SessionWithOrg(session, orgId) }
            // Change current organization based on user, save the user, then save the session in the session provider
            .concatMap { sessionWithOrg -> changeOrganizationAndSaveUser(this, sessionWithOrg) }
    }

    companion object {
        @JvmStatic
        fun persistSession(controller: CloudController, session: AuthSession): Single<AuthSession> =
            controller.persistToDbAndSessionProvider(session)

        @JvmStatic
        fun organizationIdOf(user: OrganizationUser): UUID = user.organizationId

        @JvmStatic
        fun changeOrganizationAndSaveUser(controller: CloudController, sessionWithOrg: SessionWithOrg): Single<AuthSession> =
            with(controller) {
                // The organization is switched before the user is saved, and saveUser's result
                // only triggers the final step; the emitted value comes from saveSession.
                db.changeOrganization(sessionWithOrg.orgId).andThen(
                    db.saveUser(
                        OrganizationUser(
                            sessionWithOrg.session.accountId,
                            sessionWithOrg.orgId
                        )
                    )
                )
                    .concatMap {
                        Single.fromCallable { sessionProvider.saveSession(sessionWithOrg.session) }
                    }
            }
    }

    data class SessionWithOrg(
        val session: AuthSession,
        val orgId: UUID
    )
}
