/*
 * Reads an image type from a rewindable file descriptor for one parser per call. Each call rewinds
 * the descriptor, wraps it in a pooled buffered stream, asks the parser, then closes the stream
 * and rewinds again. ImageHeaderParserUtils.getTypeWith casts its TypeReader to this class and
 * calls read once per parser.
 */
package com.bumptech.glide.load;

import stream.PooledBufferedInputStream;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pool.ByteArrayPool;

public final class ImageTypeReader implements ImageHeaderParserUtils.TypeReader {
    public final ParcelFileDescriptorRewinder rewinder;
    public final ByteArrayPool byteArrayPool;

    public ImageTypeReader(ParcelFileDescriptorRewinder rewinder, ByteArrayPool byteArrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }

    public ImageHeaderParser.ImageType read(ImageHeaderParser parser) throws IOException {
        PooledBufferedInputStream pooledInputStream = null;
        try {
            // A fresh stream is built on every call, so bytes buffered for an earlier parser are
            // not carried into this one.
            pooledInputStream = new PooledBufferedInputStream(new FileInputStream(this.rewinder.rewindAndGet().getFileDescriptor()), this.byteArrayPool);
            return parser.getType(pooledInputStream);
        } finally {
            if (pooledInputStream != null) {
                try {
                    // A failure to close is swallowed so it does not replace the parser's result
                    // or exception.
                    pooledInputStream.close();
                } catch (IOException ignore) {}
            }
            // Rewind the descriptor so the next parser starts at the beginning
            this.rewinder.rewindAndGet();
        }
    }
}
