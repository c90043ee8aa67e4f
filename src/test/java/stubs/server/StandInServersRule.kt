/*
 * Starts the StandInServers once for a test class, sets their system properties right after, and
 * stops them when the class ends; servers is unset until before() runs.
 */
package stubs.server

import org.junit.rules.ExternalResource

/**
 * The stand-in servers for a test class: `companion object { @get:ClassRule @JvmStatic val servers = StandInServersRule() }`.
 * They start before Robolectric creates BpScanApplication, which reads their URLs from the system properties.
 */
class StandInServersRule : ExternalResource() {
    lateinit var servers: StandInServers

    override fun before() {
        servers = StandInServers.start()
        servers.setSystemProperties()
    }

    override fun after() = servers.stop()
}
