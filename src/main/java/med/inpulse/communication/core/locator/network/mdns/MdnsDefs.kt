/*
 * Holds the mDNS multicast endpoints and helpers for a query round trip. getDefaultQueryMessage
 * builds a query, sendDnsMessage serializes and sends it, receiveDnsResponse blocks for one
 * datagram and parses it, and getDeviceInfo reads the TXT entries of the parsed message. The
 * private helpers pull a server address and port from the additional and answer records.
 */
package med.inpulse.communication.core.locator.network.mdns

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale

import kotlin.math.floor
import kotlin.math.roundToInt

import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress

import okio.Buffer

/**
 * This object holds information related to Multicast DNS.
 */
object MdnsDefs {

    /**
     * IP for IPv4 UDP.
     */
    val MDNS_IPv4_IP: InetAddress = InetAddress.getByName("224.0.0.251")

    /**
     * IP for IPv6 Udp.
     */
    val MDNS_IPv6_IP: InetAddress = InetAddress.getByName("FF02::FB")

    /**
     * Port for ipv4 & ipv6 UDP
     */
    const val MDNS_PORT = 5353

    /**
     * This function will attempt to resolve the server address by A -> AAAA -> fallback
     */
    private fun getServerAddress(address: InetAddress, message: DnsMessage): InetAddress? {
        // Only the first A record, then the first AAAA record, in the additional section is used.
        // Without either, the sender address is returned unless it is multicast. An address of any
        // other type gives null.
        return message.additionalRecords.filterIsInstance<ARecord>()
            .firstOrNull()?.address ?: message.additionalRecords.filterIsInstance<AAAARecord>()
            .firstOrNull()?.address ?: if (if (address is Inet4Address) address.isMulticastAddress else if (address is Inet6Address) address.isMulticastAddress else true) {
            null
        } else {
            address
        }
    }

    /**
     * This function will attempt to resolve the server port by SRV -> port
     */
    private fun getServerPort(message: DnsMessage): Int? {
        // Only the answer section is searched, and null is returned when it holds no SRV record.
        return message.answers.filterIsInstance<SrvRecord>().firstOrNull()?.port?.toInt()
    }

    /**
     * This function will attempt to resolve the server TXT by TXT -> txtEntry
     */
    private fun getTxtEntries(message: DnsMessage): Map<String, String> {
        // Entries from answers, then additional, then authorities are merged, and toMap keeps the
        // last duplicate. Each string is split on "=", with the lowercased first piece as key and
        // the last piece as value. For example, "MAC=ab" gives mac→ab, "a=b=c" gives a→c, and
        // "flag" gives flag→flag.
        return (
            message.answers.filterIsInstance<TxtRecord>() +
                message.additionalRecords.filterIsInstance<TxtRecord>() +
                message.authorities.filterIsInstance<TxtRecord>()
            ).flatMap { txtRecord ->
            txtRecord.txtData.map {
                val split = it.split("=")
                split.first().lowercase(Locale.US) to split.last()
            }
        }.toMap()
    }

    /**
     * Get mDNS query message.
     */
    fun getDefaultQueryMessage(labels: List<String>): DnsMessage {
        // The id is floor(random × 32767), so it lies in 0..32766. The single question asks for
        // type ALL in class IN.
        return DnsMessage(
            id = floor(Math.random() * Short.MAX_VALUE).roundToInt().toShort(),
            response = false,
            opcode = DnsOpcode.QUERY,
            authoritativeAnswer = false,
            truncated = false,
            recursionDesired = false,
            recursionAvailable = false,
            responseCode = DnsResponseCode.NO_ERROR,
            questions = listOf(
                DnsQuestion(
                    labels = labels,
                    qType = DnsRecordType.ALL,
                    qClass = DnsClass.IN
                )
            ),
            answers = listOf(),
            authorities = listOf(),
            additionalRecords = listOf()
        )
    }

    /**
     * Translate mDNS response [DnsMessage]
     */
    fun getDeviceInfo(message: DnsMessage): DeviceInfo? {
        val txtEntries = getTxtEntries(message)
        val firmwareVersion = txtEntries["firmwareversion"]?.toIntOrNull()
        val mac = txtEntries["mac"]?.uppercase(Locale.US)
        val protocolVersion = txtEntries["protocolversion"]?.toIntOrNull()
        val hardwareByte = txtEntries["hardwarebyte"]?.toIntOrNull()?.toByte()
        // All four keys must be present, the numbers must parse as Int, and the MAC must pass
        // RemoteAddress.isValid. toByte keeps only the low eight bits, so "300" becomes 44.
        return if (firmwareVersion == null || mac == null || !RemoteAddress.isValid(mac) || protocolVersion == null || hardwareByte == null) {
            null
        } else {
            DeviceInfo(
                macAddress = mac,
                firmwareVersion = firmwareVersion,
                protocolVersion = protocolVersion,
                deviceType = DeviceType.getDeviceTypeFromByte(hardwareByte)
            )
        }
    }

    fun DatagramSocket.receiveDnsResponse(receiveBuffer: ByteArray): Pair<DnsMessage, InetSocketAddress> {
        val udpPkt = DatagramPacket(receiveBuffer, receiveBuffer.size)
        receive(udpPkt)
        // Only the udpPkt.length bytes actually received are parsed, and a malformed packet throws
        // from the parser.
        return deserializeDnsMessage(receiveBuffer, 0, udpPkt.length) to udpPkt.socketAddress as InetSocketAddress
    }

    fun DatagramSocket.sendDnsMessage(message: DnsMessage, address: InetSocketAddress): ByteArray {
        val sink = Buffer()
        serializeDnsMessage(message, sink)
        // readByteArray drains the buffer, and the returned array is exactly the datagram sent.
        val bytes = sink.readByteArray()
        send(DatagramPacket(bytes, bytes.size, address))
        return bytes
    }
}
