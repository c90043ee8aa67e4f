// Stand-in for the PDF generator (BpScanApplication's pdfGeneratorUrl), the remote renderer the
// app's PdfGeneratorApi.buildNibpPdf posts a NibpReportData to: it answers with a one-page PDF,
// written here by hand in Helvetica, naming the record's reference, patient, results and each
// measurement taken from the request. Like the monitor stand-in, it needs an issued token.

package stubs.server

import com.fasterxml.jackson.databind.JsonNode
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

internal class PdfGenerator(private val accounts: AccountServer) {

    fun handle(request: Request): Response {
        accounts.accountIdFor(request.authorization) ?: return unauthorized()
        request.match("POST", "api/pdf/generate_nibp_pdf") ?: return notFound(request)
        val recordId = UUID.fromString(request.param("id"))
        val zone = ZoneId.of(request.param("timezone"))
        return Response(200, onePagePdf("Blood pressure report", nibpReportLines(recordId, zone, request.json())), "application/pdf")
    }

    private fun nibpReportLines(recordId: UUID, zone: ZoneId, data: JsonNode): List<String> {
        fun text(name: String) = data[name]?.takeUnless { it.isNull }?.asText().orEmpty()
        val time = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss").withZone(zone)
        val measurements = data["nibpResults"]?.filterNot { it["deleted"]?.asBoolean() == true }.orEmpty()
        val lines = mutableListOf(
            "Reference: ${text("refCode")}",
            "Record: $recordId",
            "Exam date: ${text("examDate")}",
            "Patient: ${text("patient")}",
            "Owner: ${text("owner")}",
            "Clinic: ${text("clinicName")} ${text("clinicDetail")}",
            "Veterinarian: ${text("vetName")}  CRMV: ${text("vetCRMV")}",
            "Drugs in course: ${text("drugsInCourse")}",
            "",
            "Result: systolic ${text("resultSystolicPressure")}, mean ${text("resultMeanPressure")}, " +
                "diastolic ${text("resultDiastolicPressure")}",
            "",
            "Measurements (${measurements.size}, time zone ${zone.id}):"
        )
        measurements.forEachIndexed { i, m ->
            val pulse = m["pulsePerMinute"]?.takeUnless { it.isNull }?.let { "   pulse ${it.asInt()}/min" }.orEmpty()
            lines += "${i + 1}. ${time.format(Instant.ofEpochMilli(m["timestamp"].asLong()))}   " +
                "SYS ${m["systolicValue"].asInt()}   MEAN ${m["meanValue"].asInt()}   DIA ${m["diastolicValue"].asInt()} mmHg$pulse"
        }
        lines += listOf("", "Comments: ${text("comments")}", "Conclusions: ${text("conclusions")}")
        return lines.flatMap { wrap(it) }
    }

    private fun wrap(line: String): List<String> =
        if (line.length <= LINE_WIDTH) listOf(line)
        else line.chunked(LINE_WIDTH)

    /**
     * A PDF 1.4 file of one A4 page: catalog, pages, page, Helvetica font and one content stream,
     * with the cross-reference table giving each object's byte offset. Lines past the page's end
     * are dropped, and the last kept line says how many.
     */
    private fun onePagePdf(title: String, lines: List<String>): ByteArray {
        val shown = if (lines.size <= MAX_LINES) lines
        else lines.take(MAX_LINES - 1) + "... ${lines.size - MAX_LINES + 1} more lines"
        val content = buildString {
            append("BT\n/F1 16 Tf\n50 790 Td\n(${pdfString(title)}) Tj\n/F1 10 Tf\n14 TL\nT*\nT*\n")
            shown.forEach { append("(${pdfString(it)}) Tj T*\n") }
            append("ET")
        }
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length ${content.length} >>\nstream\n$content\nendstream"
        )
        // Every character is one ISO-8859-1 byte (pdfString sees to it), so lengths are byte counts.
        val out = ByteArrayOutputStream()
        fun write(s: String) = out.write(s.toByteArray(Charsets.ISO_8859_1))
        write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n")
        val offsets = objects.mapIndexed { i, body ->
            out.size().also { write("${i + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = out.size()
        write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write("%010d 00000 n \n".format(it)) }
        write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }

    /**
     * Text for a PDF string literal in WinAnsi: backslash and parentheses escaped, characters
     * outside Latin-1's printable range (which WinAnsi shares) shown as '?'.
     */
    private fun pdfString(s: String): String = buildString {
        s.forEach { c ->
            when {
                c == '\\' || c == '(' || c == ')' -> append('\\').append(c)
                c in ' '..'~' || c in '\u00a0'..'\u00ff' -> append(c)
                else -> append('?')
            }
        }
    }

    companion object {
        private const val LINE_WIDTH = 95
        private const val MAX_LINES = 52
    }
}
