/*
 * Reads an image orientation from a rewindable file descriptor for one parser per call. Each call
 * rewinds the descriptor, wraps it in a pooled buffered stream, asks the parser, then closes the
 * stream and rewinds again. ImageHeaderParserUtils.getOrientationWith casts its IntReader to this
 * class and calls read once per parser.
 */
package com.bumptech.glide.load;

import stream.PooledBufferedInputStream;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pool.ByteArrayPool;

public final class ParserIntReader implements ImageHeaderParserUtils.IntReader {
    public final ParcelFileDescriptorRewinder rewinder;
    public final ByteArrayPool byteArrayPool;

    public ParserIntReader(ParcelFileDescriptorRewinder rewinder, ByteArrayPool byteArrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }

    public int read(ImageHeaderParser parser) throws IOException {
        PooledBufferedInputStream pooledInputStream = null;
        try {
            pooledInputStream = new PooledBufferedInputStream(new FileInputStream(this.rewinder.rewindAndGet().getFileDescriptor()), this.byteArrayPool);
            // The same pool backs both the buffered stream and the parser's own byte arrays.
            return parser.getOrientation(pooledInputStream, this.byteArrayPool);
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
