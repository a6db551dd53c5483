/*
 * Stream helpers built on two copy loops. readToString wraps an InputStream in a reader, using the
 * given charset or the platform default, and pulls everything through copy into a StringWriter;
 * readBytes and copyInt go through copyLong into a ByteArrayOutputStream. None of the readers or
 * copiers closes the streams it is given, and closeQuietly is offered for that. A buffer size of
 * -1 selects the default. The nested SynchronizedOutputStream runs every call on one lock object
 * so that several threads can share a stream.
 */
package cn.uc.gamesdk.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils {

    /**
     * Buffer of 8192 bytes for byte copies. Character copies use half this number, 4096 chars,
     * which is the same amount of memory.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    /**
     * Return a new outputStream that synchronizes on the given stream
     *
     * @param out
     * @return {@link OutputStream} synchronized
     */
    public static OutputStream synchronizedOutputStream(OutputStream out) {
        // The wrapper locks on out itself, so it also excludes other code that synchronizes on
        // that same stream.
        return new SynchronizedOutputStream(out);
    }

    /**
     * Return a new {@link OutputStream} that synchronizes on the given lock
     *
     * @param out
     * @param lock
     * @return synchronized {@link OutputStream}
     */
    public static OutputStream synchronizedOutputStream(OutputStream out,
            Object lock) {
        // Passing a shared lock lets several wrapped streams, or other code holding that lock, be
        // serialised together.
        return new SynchronizedOutputStream(out, lock);
    }

    /**
     * Read to String
     * <p />
     * The stream is not closed by this method.
     *
     * @param in
     * @return content
     * @throws IOException
     */
    public static String readToString(InputStream in) throws IOException {
        // A null charset means InputStreamReader's default charset, and -1 selects the default
        // buffer.
        return readToString(in, null, -1);
    }

    /**
     * Read to String
     * <p />
     * The stream is not closed by this method.
     *
     * @param in
     * @param charset
     * @return content
     * @throws IOException
     */
    public static String readToString(InputStream in, String charset)
            throws IOException {
        return readToString(in, charset, -1);
    }

    /**
     * Read to String
     * <p />
     * The stream is not closed by this method.
     *
     * @param in
     * @param charset
     * @param expectedBufferSize
     * @return content
     * @throws IOException
     */
    public static String readToString(InputStream in, String charset,
            int expectedBufferSize) throws IOException {
        Reader reader;
        // The reader is never closed here, so the caller keeps ownership of in, which is read to
        // its end.
        if (charset == null)
            reader = new InputStreamReader(in);
        else
            reader = new InputStreamReader(in, charset);
        return readToString(reader, expectedBufferSize);
    }

    /**
     * Read to String
     * <p />
     * The stream is not closed by this method.
     *
     * @param reader
     * @return content
     * @throws IOException
     */
    public static String readToString(Reader reader) throws IOException {
        return readToString(reader, -1);
    }

    /**
     * Read to String
     * <p />
     * The stream is not closed by this method.
     *
     * @param reader
     * @param expectedBufferSize
     * @return content
     * @throws IOException
     */
    public static String readToString(Reader reader, int expectedBufferSize)
            throws IOException {
        StringWriter writer = new StringWriter();
        // Reads until end of stream. StringWriter needs no closing.
        copy(reader, writer, expectedBufferSize);

        return writer.toString();
    }

    /**
     * Close quietly a closeable object
     *
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and an IOException from close is printed rather than thrown, so a call
        // in a finally block does not hide an earlier exception.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copy the contents of the given input stream to the output stream.
     * <p />
     * The streams are not closed by this method.
     *
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copy(InputStream in, OutputStream out)
            throws IOException {
        copy(in, out, -1);
    }

    /**
     * Copy the contents of the given input stream to the output stream.
     * <p />
     * The streams are not closed by this method.
     *
     * @param in
     * @param out
     * @param bufferSize
     * @throws IOException
     */
    public static void copy(InputStream in, OutputStream out, int bufferSize)
            throws IOException {
        // Only exactly -1 picks the default; any other value is used as the buffer length as it
        // is.
        int size = bufferSize == -1 ? DEFAULT_BUFFER_SIZE : bufferSize;
        byte[] b = new byte[size];
        int read;
        // Keeps going while read returns 0 or more, and stops only on -1 at end of stream.
        while ((read = in.read(b)) >= 0) {
            out.write(b, 0, read);
        }
    }

    /**
     * Copy the contents of the given reader to the given writer.
     * <p />
     * The streams are not closed by this method.
     *
     * @param input
     * @param output
     * @throws IOException
     */
    public static void copy(Reader input, Writer output) throws IOException {
        copy(input, output, -1);
    }

    /**
     * Copy the contents of the given reader to the given writer.
     * <p />
     * The streams are not closed by this method.
     *
     * @param input
     * @param output
     * @param bufferSize
     * @throws IOException
     */
    public static void copy(Reader input, Writer output, int bufferSize)
            throws IOException {
        // The default is halved because a char takes two bytes, giving 4096 chars in the same 8
        // KB.
        int size = bufferSize == -1 ? (DEFAULT_BUFFER_SIZE >> 1) : bufferSize;
        char[] buffer = new char[size];
        int n;
        while ((n = input.read(buffer)) >= 0) {
            output.write(buffer, 0, n);
        }
    }

    /**
     * Return the size of bytes that was copied from input stream to output
     * stream
     * <p />
     * Both the input stream and output stream are not closed by this method.
     *
     * @param in
     * @param out
     * @return number of bytes copied
     * @throws IOException
     */
    public static int copyInt(InputStream in, OutputStream out)
            throws IOException {
        // Copies the whole stream first. A count above Integer.MAX_VALUE is reported as -1, but
        // all the bytes have still been written.
        long result = copyLong(in, out);
        return result > Integer.MAX_VALUE ? -1 : (int) result;
    }

    /**
     * Return the result byte array of the given input stream
     *
     * @param in {@link InputStream}
     * @return byte array
     * @throws IOException
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copyInt's result, even -1 for very large streams, is discarded; the array's length gives
        // the size.
        copyInt(in, out);
        return out.toByteArray();
    }

    /**
     * Return the size of bytes that was copied from input stream to output
     * stream
     * <p />
     * Both the input stream and output stream are not closed by this method.
     *
     * @param in
     * @param out
     * @return number of bytes copied
     * @throws IOException
     */
    public static long copyLong(InputStream in, OutputStream out)
            throws IOException {
        long size = 0;
        byte[] b = new byte[DEFAULT_BUFFER_SIZE];
        int read;
        // size is a long, so streams longer than Integer.MAX_VALUE bytes are still counted
        // exactly.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
            size += read;
        }
        return size;
    }

    /**
     * Each method holds lock around a single delegated call, so one write lands whole. A sequence
     * of writes from one thread can still interleave with another thread's writes.
     */
    private static class SynchronizedOutputStream extends OutputStream {

        private OutputStream out;

        private Object lock;

        SynchronizedOutputStream(OutputStream out) {
            // Uses the stream itself as the lock.
            this(out, out);
        }

        SynchronizedOutputStream(OutputStream out, Object lock) {
            this.out = out;
            this.lock = lock;
        }

        @Override
        public void close() throws IOException {
            synchronized (lock) {
                out.close();
            }
        }

        @Override
        public void flush() throws IOException {
            synchronized (lock) {
                out.flush();
            }
        }

        @Override
        public void write(int oneByte) throws IOException {
            synchronized (lock) {
                out.write(oneByte);
            }
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            synchronized (lock) {
                out.write(buffer);
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
                throws IOException {
            synchronized (lock) {
                out.write(buffer, offset, count);
            }
        }
    }
}
