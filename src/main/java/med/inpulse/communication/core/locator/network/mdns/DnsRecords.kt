/*
 * Encodes and decodes DNS messages in the layout mDNS uses: a 12-byte header, then questions, then
 * the answer, authority and additional record sections. Decoding copies the packet into an okio
 * Buffer and reads it strictly in order. It also passes the original array, offset and length down
 * to every name reader, so compression pointers can be resolved against absolute packet positions
 * after the buffer has been consumed. Encoding writes the same layout to a BufferedSink and never
 * compresses names. The Short extensions at the end map raw codes to enum values, returning null
 * for unknown codes so that callers throw.
 */
package med.inpulse.communication.core.locator.network.mdns

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString

/**
 * Reads one resource record from the current position of src: owner name, TYPE, CLASS, TTL and
 * RDLENGTH, then RDATA according to the type. bytes, offset and length describe the whole packet
 * and are used only to follow compression pointers.
 */
fun deserializeDnsRecord(src: BufferedSource, bytes: ByteArray, offset: Int, length: Int): DnsRecord {
    val name = src.deserializeDomainName(bytes, offset, length)
    val rType = src.readShort()
    val type: DnsRecordType? = rType.toDnsRecordType()
    // The class is checked before the type, so a record with a bad class fails here even if its
    // type is also unknown.
    val recordClass = src.readShort().toDnsClass() ?: throw IllegalArgumentException("not a valid dns class")
    val ttl = src.readInt()
    val rdLength = src.readShort()
    return when (type) {
        null -> {
            throw IllegalArgumentException("TYPE $rType is not a valid TYPE")
        }
        DnsRecordType.A -> {
            require(rdLength == (4).toShort()) { "must be size 4" }
            val intAddress = InetAddress.getByAddress(src.readByteArray(4))
            ARecord(name, recordClass, ttl, rdLength, intAddress as Inet4Address)
        }
        DnsRecordType.NS -> {
            val nsName = src.deserializeDomainName(bytes, offset, length)
            NsRecord(name, recordClass, ttl, rdLength, nsName)
        }
        DnsRecordType.PTR -> {
            val ptrDomainName = src.deserializeDomainName(bytes, offset, length)
            PtrRecord(name, recordClass, ttl, rdLength, ptrDomainName)
        }
        DnsRecordType.CNAME -> {
            val cname = src.deserializeDomainName(bytes, offset, length)
            CNameRecord(name, recordClass, ttl, rdLength, cname)
        }
        DnsRecordType.TXT -> {
            val txts = mutableListOf<String>()
            // runningLen counts the RDATA bytes consumed, starting at 1 for the first length byte.
            // For example, with rdLength 6 and data 03 'abc' 01 'd', runningLen goes 1, 4, 5, 6
            // and stops after "abc" and "d". A zero length byte also ends the list.
            var runningLen = 1L
            var len = src.readByte().toLong() and 0xFF
            while (len != 0L) {
                val txt = src.readUtf8(len)
                txts.add(txt)
                runningLen += len
                if (runningLen >= rdLength.toLong()) {
                    break
                }
                len = src.readByte().toLong() and 0xFF
                runningLen++
            }
            TxtRecord(name, recordClass, ttl, rdLength, txts)
        }
        DnsRecordType.SRV -> {
            // Priority, weight and port are kept as signed shorts, so a port above 32767 reads as
            // negative.
            val priority = src.readShort()
            val weight = src.readShort()
            val port = src.readShort()
            val target = src.deserializeDomainName(bytes, offset, length)
            SrvRecord(name, recordClass, ttl, rdLength, priority, weight, port, target)
        }
        DnsRecordType.AAAA -> {
            require(rdLength == (16).toShort()) { "not a valid AAAA record size" }
            val intAddress = InetAddress.getByAddress(src.readByteArray(16))
            AAAARecord(name, recordClass, ttl, rdLength, intAddress as Inet6Address)
        }
        else -> {
            TODO("$type is not implemented")
        }
    }
}

/**
 * Reads qdCount questions label by label straight from src. Because size is a signed byte, a
 * compression pointer byte (0xC0 and above) is negative, which ends the loop.
 */
private fun parseDnsQuestions(qdCount: Short, src: BufferedSource, bytes: ByteArray, offset: Int, length: Int): List<DnsQuestion> {
    return buildList {
        repeat(qdCount.toInt()) {
            var size = src.readByte()
            val labels = mutableListOf<String>()
            while (size > 0) {
                labels.add(src.readUtf8(size.toLong()))
                size = src.readByte()
            }
            // a compression pointer (top bits set, a negative byte) ends the name with the labels it points to
            if (size < 0) labels += readPointedName(bytes, offset, length, ((size.toInt() and 0b0011_1111) shl 8) or (src.readByte().toInt() and 0xFF)).split(".")
            val rQType: Short = src.readShort()
            val rQClass: Short = src.readShort()
            val qType: DnsRecordType = rQType.toDnsRecordType() ?: throw IllegalArgumentException("QTYPE $rQType is not a valid QTYPE")
            val qClass: DnsClass = rQClass.toDnsClass() ?: throw IllegalArgumentException("QCLASS $rQClass is not a valid QCLASS")
            add(
                DnsQuestion(
                    labels,
                    qType,
                    qClass
                )
            )
        }
    }
}

/**
 * offset and length mark the message inside bytes. Every pointer offset is relative to
 * bytes[offset].
 */
fun deserializeDnsMessage(bytes: ByteArray, offset: Int, length: Int): DnsMessage {
    val src = Buffer()
    src.write(bytes, offset, length)
    val id = src.readShort()
    val qr_Opcode_AA_TC_RD = src.readByte()
    val ra_Z_Rcode = src.readByte()
    val qdCount = src.readShort()
    val anCount = src.readShort()
    val nsCount = src.readShort()
    val arCount = src.readShort()
    // The first flag byte packs QR (0x80), a 4-bit opcode (0x78), AA (0x04), TC (0x02) and RD
    // (0x01). For example, 0x84 gives response true, opcode 0 and authoritative true.
    val qr = qr_Opcode_AA_TC_RD.toInt() and 0b1000_0000 != 0
    val rOpCode = ((qr_Opcode_AA_TC_RD.toInt() and 0b0111_1000) shr 3).toShort()
    val opCode: DnsOpcode = rOpCode.toDnsOpcode() ?: throw IllegalArgumentException("not a valid opcode")
    val aa = qr_Opcode_AA_TC_RD.toInt() and 0b0100 > 0
    val tc = qr_Opcode_AA_TC_RD.toInt() and 0b0010 > 0
    val rd = qr_Opcode_AA_TC_RD.toInt() and 0b0001 > 0
    val ra = ra_Z_Rcode.toInt() and 0b1000_0000 > 0
    // Only the low 4 bits of the second flag byte hold RCODE. The Z bits between RCODE and RA are
    // dropped.
    val rResponseCode = (ra_Z_Rcode.toInt() and 0b0000_1111).toShort()
    val responseCode: DnsResponseCode = rResponseCode.toDnsResponseCode() ?: throw IllegalArgumentException("not a valid opcode")
    // The sections must be parsed in this order because each parser consumes src sequentially from
    // where the previous one stopped.
    val questions = parseDnsQuestions(qdCount, src, bytes, offset, length)
    val answers = parseDnsRecords(anCount, src, bytes, offset, length)
    val authorities = parseDnsRecords(nsCount, src, bytes, offset, length)
    val additionRecords = parseDnsRecords(arCount, src, bytes, offset, length)
    return DnsMessage(
        id = id,
        response = qr,
        opcode = opCode,
        authoritativeAnswer = aa,
        truncated = tc,
        recursionDesired = rd,
        recursionAvailable = ra,
        responseCode = responseCode,
        questions = questions,
        answers = answers,
        authorities = authorities,
        additionalRecords = additionRecords
    )
}

/**
 * Builds a dotted name from inline labels until a zero byte. A pointer ends the name: its target
 * is resolved from the packet array, and no terminating zero is read after it. For example, 01 'a'
 * C0 0C yields "a." plus the name stored at packet offset 12.
 */
fun BufferedSource.deserializeDomainName(bytes: ByteArray, offset: Int, length: Int): String {
    var labelByte = readByte()
    val buffer = StringBuilder()

    var isPointer = false
    while (labelByte != (0).toByte()) {
        // Either of the top two bits marks the byte as the first of a two-byte pointer. The
        // remaining 14 bits are the offset.
        val labelPart = if (labelByte.toInt() and 0b1100_0000 > 0) {
            isPointer = true
            val pointerOffset = ((labelByte.toInt() and 0b0011_1111) shl 8) or (readByte().toInt() and 0xFF)
            require(pointerOffset < length) { "offset indicated by pointer is out of bounds" }
            readPointedName(bytes, offset, length, pointerOffset)
        } else {
            readUtf8(labelByte.toLong())
        }
        buffer.append(labelPart)

        if (isPointer) {
            break
        }

        labelByte = readByte()
        // The dot is added only when another label or pointer follows, so the result has no
        // trailing dot.
        if (labelByte != (0).toByte()) { // not the last one, add a dot.
            buffer.append(".")
        }
    }

    return buffer.toString()
}

/**
 * Resolves the name at packet offset start directly from bytes, so it does not touch any buffer
 * position.
 */
private fun readPointedName(bytes: ByteArray, offset: Int, length: Int, start: Int): String {
    val labels = mutableListOf<String>()
    var pos = start
    while (true) {
        require(pos < length) { "offset indicated by pointer is out of bounds" }
        val labelLen = bytes[pos + offset].toInt() and 0xFF
        if (labelLen == 0) break
        if (labelLen and 0b1100_0000 != 0) {
            require(pos + 1 < length) { "offset indicated by pointer is out of bounds" }
            val next = ((labelLen and 0b0011_1111) shl 8) or (bytes[pos + offset + 1].toInt() and 0xFF)
            // Each pointer may only jump to an earlier position, so positions strictly decrease
            // and a pointer loop cannot run forever.
            require(next < pos) { "pointer must refer to an earlier position" }
            pos = next
            continue
        }
        val labelBegin = pos + offset + 1
        // A label is rejected if it would extend past the end of the message window.
        require(labelBegin + labelLen <= offset + length) { "label indicated by pointer is out of bounds" }
        labels.add(bytes.toByteString(labelBegin, labelLen).utf8())
        pos += 1 + labelLen
    }
    return labels.joinToString(".")
}

/**
 * Reads count records back to back. A negative count reads nothing, because repeat does nothing
 * for values below 1.
 */
private fun parseDnsRecords(count: Short, src: BufferedSource, bytes: ByteArray, offset: Int, length: Int): List<DnsRecord> {
    return buildList {
        repeat(count.toInt()) {
            add(deserializeDnsRecord(src, bytes, offset, length))
        }
    }
}

/**
 * @param sink: Prepare the sink first
 */
fun serializeDnsMessage(message: DnsMessage, sink: BufferedSink) {
    // Counts are written from the list sizes, so each count always matches the entries that
    // follow.
    sink.writeShort(message.id.toInt())
    // Building the flag
    val qrOpcodeTcAaRd = (if (message.response) 0b1000_0000 else 0b0000_0000) or
            (message.opcode.value.toInt() shl 3) or
            (if (message.authoritativeAnswer) 0b0000_0100 else 0b0000_0000) or
            (if (message.truncated) 0b0000_0010 else 0b0000_0000) or
            (if (message.recursionDesired) 0b0000_0001 else 0b0000_0000)
    // The response code is OR-ed in unshifted, so its value must fit in the low 4 bits.
    val raZRcode = (if (!message.recursionAvailable) 0b0000_0000 else 0b1000_0000) or
            message.responseCode.value.toInt()
    sink.writeByte(qrOpcodeTcAaRd)
    sink.writeByte(raZRcode)
    sink.writeShort(message.questions.size)
    sink.writeShort(message.answers.size)
    sink.writeShort(message.authorities.size)
    sink.writeShort(message.additionalRecords.size)

    message.questions.forEach {
        serializeDnsQuestion(it, sink)
    }
    message.answers.forEach {
        serializeDnsRecord(it, sink)
    }
    message.authorities.forEach {
        serializeDnsRecord(it, sink)
    }
    message.additionalRecords.forEach {
        serializeDnsRecord(it, sink)
    }
}

private fun serializeDnsQuestion(question: DnsQuestion, sink: BufferedSink) {
    // Each label gets a length byte counting UTF-8 bytes, not characters. A question with no
    // labels writes only the zero byte, which encodes the root name.
    if (question.labels.isNotEmpty()) {
        question.labels.forEach {
            sink.writeByte(it.encodeUtf8().size)
            sink.writeUtf8(it)
        }
    }
    sink.writeByte(0)
    sink.writeShort(question.qType.value.toInt())
    sink.writeShort(question.qClass.value.toInt())
}

private fun serializeDnsRecord(record: DnsRecord, sink: BufferedSink) {
    // writeDomainLabels does not terminate the name, so the zero byte is written here.
    sink.writeDomainLabels(record.name)
    sink.writeByte(0)
    sink.writeShort(record.type.value.toInt())
    sink.writeShort(record.recordClass.value.toInt())
    sink.writeInt(record.ttl)
    // RDLENGTH is taken from the stored length, not measured from the RDATA written below. It
    // therefore has to equal the byte count this function emits for the record.
    sink.writeShort(record.length.toInt())

    val domainName = when (record) {
        is CNameRecord -> record.cname
        is NsRecord -> record.nsdName
        is PtrRecord -> record.ptrDomainName
        is TxtRecord -> {
            record.txtData.forEach { txt ->
                val bytes = txt.encodeUtf8()
                sink.writeByte(bytes.size)
                sink.write(bytes)
            }
            // Each of these branches writes its RDATA itself and returns, which skips the
            // name-writing tail. Only the CNAME, NS and PTR branches fall through to it.
            return
        }
        is ARecord -> {
            val bytes = record.address.address
            sink.write(bytes)
            return
        }
        is AAAARecord -> {
            val bytes = record.address.address
            sink.write(bytes)
            return
        }
        else -> {
            throw NotImplementedError()
        }
    }
    sink.writeDomainLabels(domainName)
    sink.writeByte(0)
}

private fun BufferedSink.writeDomainLabels(name: String) {
    // Empty pieces are dropped, so "a.b" and "a.b." encode identically, and "." writes no labels
    // at all.
    name.split(".").filter { it.isNotEmpty() }.forEach {
        val label = it.encodeUtf8()
        writeByte(label.size)
        write(label)
    }
}

/**
 * mDNS uses the class's top bit as a flag (cache-flush in records, unicast-response in questions),
 * so only the lower 15 bits name the class.
 */
fun Short.toDnsClass(): DnsClass? {
    // For example, 0x8001 (cache-flush set, class 1) and 0x0001 both match the enum entry with
    // value 1.
    return DnsClass.values().firstOrNull { it.value.toInt() == (this.toInt() and 0x7FFF) }
}

fun Short.toDnsOpcode(): DnsOpcode? {
    return DnsOpcode.values().firstOrNull { it.value == this }
}

fun Short.toDnsRecordType(): DnsRecordType? {
    return DnsRecordType.values().firstOrNull { it.value == this }
}

fun Short.toDnsResponseCode(): DnsResponseCode? {
    return DnsResponseCode.values().firstOrNull { it.value == this }
}
