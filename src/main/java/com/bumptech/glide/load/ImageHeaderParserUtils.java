/*
 * Asks each parser in a list, in order, for an image's orientation or type, and returns the first
 * answer that is not the no-answer value (-1 or UNKNOWN). Stream inputs are made markable, wrapped
 * in a pooled buffered stream when needed, and reset after every parser so each one reads from the
 * same start. Buffer inputs go straight to each parser. The reader-based variants hand each parser
 * to a reader object that reopens the source itself.
 */
package com.bumptech.glide.load;

import stream.PooledBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.ByteArrayPool;

public final class ImageHeaderParserUtils {

    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final ByteArrayPool byteArrayPool) throws IOException {
        // A null stream gives -1 without asking any parser, and an empty list, or a list where
        // every parser answers -1, also ends with -1.
        if (inputStream == null) {
            return -1;
        }
        // Parsers rely on mark and reset, so a stream without them is wrapped and the pooled
        // buffer replays the bytes already read.
        InputStream markableStream = inputStream.markSupported() ? inputStream: new PooledBufferedInputStream(inputStream, byteArrayPool);
        // Allow up to 5 MB to be read by a parser before the stream is reset
        markableStream.mark(5242880);
        for (ImageHeaderParser parser: list) {
            try {
                int orientation = parser.getOrientation(markableStream, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Runs after every attempt, even one that returns a value or throws, so the next
                // parser starts from the marked position.
                markableStream.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, final ByteArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream markableStream = inputStream.markSupported() ? inputStream: new PooledBufferedInputStream(inputStream, byteArrayPool);
        // Allow up to 5 MB to be read by a parser before the stream is reset
        markableStream.mark(5242880);
        for (ImageHeaderParser parser: list) {
            try {
                ImageHeaderParser.ImageType type = parser.getType(markableStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                markableStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Unlike the stream variants, nothing here restores the buffer between parsers, so every
     * parser receives the same buffer object.
     */
    public static ImageHeaderParser.ImageType getTypeFromBuffer(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        for (ImageHeaderParser parser: list) {
            ImageHeaderParser.ImageType type = parser.getType(byteBuffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static int getOrientationWith(List<ImageHeaderParser> list, IntReader intReader) throws IOException {
        for (ImageHeaderParser parser: list) {
            // The reader is cast to ParserIntReader, so any other IntReader implementation throws
            // ClassCastException. The reader reopens and rewinds the source for each parser.
            int orientation = ((ParserIntReader)intReader).read(parser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getTypeWith(List<ImageHeaderParser> list, TypeReader typeReader) throws IOException {
        for (ImageHeaderParser parser: list) {
            // Same cast rule as getOrientationWith: only an ImageTypeReader is accepted here.
            ImageHeaderParser.ImageType type = ((ImageTypeReader)typeReader).read(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // Marker for ParserIntReader
    public interface IntReader {}

    // Marker for ImageTypeReader
    public interface TypeReader {}
}
