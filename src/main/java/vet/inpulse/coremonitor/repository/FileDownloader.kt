/*
 * Declares URL downloads into a File, into an OutputStream, or as a returned InputStream, plus a
 * call that fetches only the remote headers as a map from header name to its values.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.io.InputStream
import java.io.OutputStream

interface FileDownloader {

    fun downloadFile(url: String, outputFile: File) : Completable
    fun downloadFile(url: String, output: OutputStream) : Completable
    fun downloadFile(url: String) : Single<InputStream>
    fun getRemoteHeaders(url: String) : Single<Map<String, List<String>>>
}
