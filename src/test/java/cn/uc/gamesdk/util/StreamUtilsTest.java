/*
 * Tests the StreamUtils reading, copying, locking and closing helpers on in-memory streams,
 * readers and writers. Text with a non-ASCII character checks that decoding keeps it whole. The
 * copy tests check the counts returned and the bytes written. A checking stream verifies that the
 * synchronized wrapper holds the given lock for each write.
 */
package cn.uc.gamesdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * StreamUtils.
 */
public class StreamUtilsTest {

    @Test
    public void readsToStringAndBytes() throws Exception {
        byte[] utf8 = "流-stream".getBytes("UTF-8");
        // The bytes are decoded as UTF-8, so the three-byte character survives; readBytes returns
        // the bytes unchanged.
        assertEquals("流-stream", StreamUtils.readToString(new ByteArrayInputStream(utf8), "UTF-8"));
        assertEquals("流-stream", StreamUtils.readToString(new StringReader("流-stream"), 2));
        assertArrayEquals(utf8, StreamUtils.readBytes(new ByteArrayInputStream(utf8)));
    }

    @Test
    public void copiesCountAndLeaveStreamsOpen() throws Exception {
        byte[] data = new byte[20000];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copyInt and copyLong each return 20000. The three copies total 60000 bytes, so copy with
        // its extra argument also writes all 20000 bytes.
        assertEquals(20000, StreamUtils.copyInt(new ByteArrayInputStream(data), out));
        assertEquals(20000L, StreamUtils.copyLong(new ByteArrayInputStream(data), out));
        StreamUtils.copy(new ByteArrayInputStream(data), out, 3);
        assertEquals(60000, out.size());
        StringWriter writer = new StringWriter();
        StreamUtils.copy(new StringReader("abc"), writer);
        writer.write("d");
        assertEquals("abcd", writer.toString());
    }

    @Test
    public void synchronizedStreamWritesThroughUnderTheLock() throws Exception {
        final Object lock = new Object();
        final ByteArrayOutputStream target = new ByteArrayOutputStream();
        // Fails the test if a byte arrives while the lock is not held. The slice of bcd from
        // offset 1 with length 2 adds cd, so the target reads acd.
        OutputStream checked = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                assertTrue(Thread.holdsLock(lock));
                target.write(b);
            }
        };
        OutputStream out = StreamUtils.synchronizedOutputStream(checked, lock);
        out.write('a');
        out.write("bcd".getBytes(), 1, 2);
        out.flush();
        out.close();
        assertEquals("acd", target.toString());
        // The one-argument wrapper also writes through to the target; which lock it uses is not
        // checked here.
        StreamUtils.synchronizedOutputStream(target).write('e');
        assertEquals("acde", target.toString());
    }

    @Test
    public void closeQuietlyIgnoresNullAndFailures() {
        // Passes as long as neither the null nor the IOException thrown by close escapes.
        StreamUtils.closeQuietly(null);
        StreamUtils.closeQuietly(new Closeable() {
            @Override
            public void close() throws IOException {
                throw new IOException("closed");
            }
        });
    }
}
