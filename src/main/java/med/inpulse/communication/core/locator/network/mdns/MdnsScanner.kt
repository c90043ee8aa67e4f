/*
 * Discovers devices on the local network by sending one mDNS query for the _inpulse._tcp.local
 * service over a multicast socket, then listening for replies until a time budget runs out.
 * findDeviceCandidates returns a cold flow. Each collection launches a coroutine that does the
 * blocking socket work on the IO dispatcher, turns each reply carrying an SRV record into device
 * info, asks the caller's validate callback and emits a Complete result for each accepted device.
 * The flow closes itself once the scan ends, and cancelling the collector cancels the coroutine.
 */
package med.inpulse.communication.core.locator.network.mdns

import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.SocketTimeoutException
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.channelFlow
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.io.socket.SocketOperator
import med.inpulse.communication.core.locator.DeviceInterfaceInfo
import med.inpulse.communication.core.locator.DeviceLocatorUtils
import med.inpulse.communication.core.locator.InterfaceScanner
import med.inpulse.communication.core.locator.InterfaceScannerEvent
import med.inpulse.communication.core.locator.ScanResult
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.locator.network.mdns.MdnsDefs.MDNS_IPv4_IP
import med.inpulse.communication.core.locator.network.mdns.MdnsDefs.getDefaultQueryMessage
import med.inpulse.communication.core.locator.network.mdns.MdnsDefs.getDeviceInfo
import med.inpulse.communication.core.locator.network.mdns.MdnsDefs.receiveDnsResponse
import med.inpulse.communication.core.locator.network.mdns.MdnsDefs.sendDnsMessage
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.message.MyInfo
import vet.inpulse.shared.general.log.LogLevel

/**
 * queryDurationMs is one listening budget shared by all reads of a scan, not a timeout for each
 * read.
 */
class MdnsScanner(private val queryDurationMs: Long = 3000) : InterfaceScanner {
  override val transport: IOOperator.Interface = IOOperator.Interface.SOCKET_TCP
  override val events: SharedFlow<InterfaceScannerEvent> = MutableSharedFlow()

  /**
   * Integer division truncates, so any span under one millisecond counts as zero.
   */
  private fun Long.nanoToMillis(): Long = this / 1_000_000

  @OptIn(ExperimentalCoroutinesApi::class)
  override fun findDeviceCandidates(
    validate: (DeviceInterfaceInfo) -> Boolean
  ): Flow<ScanResult> = channelFlow {
    launch {
      // Math.random() lies in [0, 1), so this yields a port from 30000 to 49999. If that port is
      // already taken, the socket constructor throws and the generic catch below logs the error.
      val srcPort = floor(Math.random() * 20000 + 30000).toInt()
      val dstAddress = InetSocketAddress(MDNS_IPv4_IP, 5353)
      val dnsQuery: DnsMessage = getDefaultQueryMessage(listOf("_inpulse", "_tcp", "local"))
      val buffer = ByteArray(1024)
      withContext(Dispatchers.IO) {
        try {
          MulticastSocket(srcPort).use { socket ->
            socket.joinGroup(dstAddress.address)
            socket.sendDnsMessage(dnsQuery, dstAddress)
            if (libcommLogger.logger.level <= LogLevel.DEBUG.value)
              libcommLogger.logger.log(
                LogLevel.DEBUG, TAG, null,
                "Sending MDNS Query to address $dstAddress"
              )
            // Worked example with 3000 ms: if the first reply arrives after 1200 ms, the next pass
            // subtracts 1200 and reads with an 1800 ms timeout. A read that waits out the whole
            // remainder throws SocketTimeoutException, which ends the scan.
            var timeOutLeft = queryDurationMs
            var startTime = System.nanoTime().nanoToMillis()
            // isActive is checked only between reads, so a cancellation during a blocking receive
            // takes effect only after that read returns or times out.
            while (timeOutLeft > 0 && isActive) {
              val now = System.nanoTime().nanoToMillis()
              timeOutLeft -= now - startTime
              startTime = now
              // A soTimeout of zero would mean waiting forever, so only a positive remainder may
              // reach it.
              val timeBeforeRead = timeOutLeft.toInt()
              // the subtraction above may have used up the remaining time
              if (timeBeforeRead <= 0) continue
              socket.soTimeout = timeBeforeRead
              val (res, fromAddress) = socket.receiveDnsResponse(buffer)
              if (libcommLogger.logger.level <= LogLevel.DEBUG.value)
                libcommLogger.logger.log(
                  LogLevel.DEBUG, TAG, null,
                  "Received MDNS Response from address $fromAddress."
                )
              if (libcommLogger.logger.level <= LogLevel.TRACE.value)
                libcommLogger.logger.log(LogLevel.TRACE, TAG, null, "RX <<< $res")
              val answerSrvRecord = res.answers.filterIsInstance<SrvRecord>()
              if (answerSrvRecord.isNotEmpty()) {
                // A reply whose device info cannot be extracted is skipped, and listening
                // continues.
                val deviceInfo = getDeviceInfo(res) ?: continue
                val isDeviceCandidateValid =
                  validate(DeviceInterfaceInfo.Network(deviceInfo))
                if (isDeviceCandidateValid) {
                  // Only the first SRV record's port is used. Masking with 0xFFFF maps a port read
                  // as a negative 16-bit value into 0..65535, so -1 becomes 65535.
                  val device = DeviceLocatorUtils.buildDevice(
                    codecSpec = CodecSpec(2),
                    info = MyInfo(
                      deviceInfo.protocolVersion,
                      deviceInfo.deviceType.deviceTypeByte,
                      deviceInfo.firmwareVersion,
                      RemoteAddress(deviceInfo.macAddress)
                    ),
                    stateSnapshot = null,
                    ioOperator = SocketOperator(
                      fromAddress.address,
                      answerSrvRecord.first().port.toInt() and 0xFFFF
                    )
                  )
                  // A candidate for which buildDevice returns null is dropped without any result
                  // being sent.
                  if (device != null) {
                    send(
                      ScanResult.Complete(device = device)
                    )
                  }
                }
              }
            }
          }
        } catch (ex: SocketTimeoutException) {
          // no further responses arrived within the remaining query time
        } catch (ex: Exception) {
          if (libcommLogger.logger.level <= LogLevel.VERBOSE.value)
            libcommLogger.logger.log(
              LogLevel.VERBOSE, TAG, null, "Error occurred: $ex"
            )
        }
      }
      // Closing the channel completes the flow after a normal end, a timeout or a logged error.
      // The awaitClose that follows keeps the producer open until then, and it cancels the scan
      // job if the collector leaves first.
      this@channelFlow.close()
    }.let { r -> awaitClose { r.cancel() } }
  }


  companion object {
    private const val TAG = "MdnsScanner"
  }
}
