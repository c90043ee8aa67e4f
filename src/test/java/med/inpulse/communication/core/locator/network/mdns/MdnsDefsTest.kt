/*
 * Builds DNS packets byte by byte in an okio Buffer, parses them with deserializeDnsMessage, and
 * checks what MdnsDefs.getDeviceInfo and the parsed records yield. The answer helper varies only
 * the TXT strings. The last test builds a query by hand to exercise name compression and the mDNS
 * class bits.
 */
package med.inpulse.communication.core.locator.network.mdns

import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.locator.DeviceInfo
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MdnsDefsTest {
    /**
     * Writes each dot-separated label as a length byte and its text, then the zero root byte. The
     * length is the character count, so labels must be ASCII to match their UTF-8 size.
     */
    private fun Buffer.name(name: String) = apply {
        name.split(".").forEach { writeByte(it.length).writeUtf8(it) }
        writeByte(0)
    }

    /**
     * Record layout is name, type, class, a TTL of 120, then the data length from data.size and
     * the data itself.
     */
    private fun Buffer.record(name: String, type: Int, data: Buffer, recordClass: Int = 1) = apply {
        name(name).writeShort(type).writeShort(recordClass).writeInt(120).writeShort(data.size.toInt()).writeAll(data)
    }

    /** An answer to the _inpulse._tcp.local query: SRV and TXT answers, an A record beside them. */
    private fun answer(vararg txt: String): DnsMessage {
        val service = "incardio._inpulse._tcp.local"
        // The header has ID 0 and flags 0x8400 (response, authoritative), with no questions, two
        // answers, no authority and one additional record. So the A record is counted as
        // additional.
        val packet = Buffer().writeShort(0).writeShort(0x8400).writeShort(0).writeShort(2).writeShort(0).writeShort(1)
            .record(service, 33, Buffer().writeShort(0).writeShort(0).writeShort(8080).name("incardio.local"))
            .record(service, 16, Buffer().apply { txt.forEach { writeByte(it.length).writeUtf8(it) } })
            .record("incardio.local", 1, Buffer().write(byteArrayOf(192.toByte(), 168.toByte(), 0, 9)))
            .readByteArray()
        return deserializeDnsMessage(packet, 0, packet.size)
    }

    @Test
    fun anAnswerForInpulseTcpLocalYieldsTheDevicesInfo() {
        val message = answer("mac=aa:bb:cc:dd:ee:ff", "firmwareversion=7", "protocolversion=2", "hardwarebyte=4")
        assertEquals(
            DeviceInfo("AA:BB:CC:DD:EE:FF", 7, 2, DeviceType.INCARDIO_V3),
            MdnsDefs.getDeviceInfo(message),
        )
        assertEquals(8080, message.answers.filterIsInstance<SrvRecord>().single().port.toInt())
    }

    @Test
    fun anAnswerWithoutAValidMacOrVersionYieldsNothing() {
        assertNull(MdnsDefs.getDeviceInfo(answer("firmwareversion=7", "protocolversion=2", "hardwarebyte=4")))
        // Each call breaks one requirement: no mac key, a mac without colons, or a firmware
        // version that is not a number.
        assertNull(MdnsDefs.getDeviceInfo(answer("mac=aabbccddeeff", "firmwareversion=7", "protocolversion=2", "hardwarebyte=4")))
        assertNull(MdnsDefs.getDeviceInfo(answer("mac=aa:bb:cc:dd:ee:ff", "firmwareversion=x", "protocolversion=2", "hardwarebyte=4")))
    }

    @Test
    fun aCompressedQuestionNameAndTheMdnsClassFlagsAreRead() {
        // another host's query for two names, the second pointing to the first (offset 12), with
        // the unicast-response bit, beside an SRV answer with the cache-flush bit
        val packet = Buffer().writeShort(0).writeShort(0).writeShort(2).writeShort(1).writeShort(0).writeShort(0)
            .name("_inpulse._tcp.local").writeShort(255).writeShort(0x8001)
            .writeByte(8).writeUtf8("incardio").writeShort(0xC00C).writeShort(255).writeShort(0x8001)
            .record("incardio._inpulse._tcp.local", 33, Buffer().writeShort(0).writeShort(0).writeShort(8080).name("incardio.local"), 0x8001)
            .readByteArray()
        val message = deserializeDnsMessage(packet, 0, packet.size)
        assertEquals(
            listOf(listOf("_inpulse", "_tcp", "local"), listOf("incardio", "_inpulse", "_tcp", "local")),
            message.questions.map { it.labels },
        )
        // The class was written as 0x8001 yet IN is expected, so the unicast-response bit must be
        // masked off.
        assertEquals(DnsClass.IN, message.questions[1].qClass)
        assertEquals(8080, message.answers.filterIsInstance<SrvRecord>().single().port.toInt())
    }
}
