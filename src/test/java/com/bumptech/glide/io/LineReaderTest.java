/*
 * Tests LineReader over an in-memory US-ASCII stream. Lines ending in LF or CRLF come back without
 * their endings, even when the buffer is smaller than a line. A last line with no LF raises
 * EOFException and sets the end-of-stream flag. A UTF-8 charset and a closed reader are both
 * refused.
 */
package com.bumptech.glide.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LineReaderTest {
    private static LineReader reader(String text, int capacity) {
        return new LineReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)), capacity, StandardCharsets.US_ASCII);
    }

    @Test
    public void readsLfAndCrlfLinesAcrossBufferRefills() throws IOException {
        // With a 4-byte buffer, "ab\r\n" exactly fills the first read, and "longer line\r\n" has
        // to span several refills.
        LineReader reader = reader("ab\r\ncd\nlonger line\r\n\nend", 4);
        assertEquals("ab", reader.readLine());
        assertEquals("cd", reader.readLine());
        assertEquals("longer line", reader.readLine());
        assertEquals("", reader.readLine());
        // The empty line has been read, but "end" is still unread, so the stream has not ended
        // yet.
        assertFalse(reader.isEndOfStream());
        try {
            reader.readLine();
            fail("a last line without LF ends in EOF");
        } catch (EOFException expected) {
            assertTrue(reader.isEndOfStream());
        }
    }

    @Test
    public void refusesOtherCharsetsAndAClosedReader() throws IOException {
        try {
            new LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.UTF_8);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        LineReader reader = reader("x\n", 8);
        reader.close();
        try {
            reader.readLine();
            fail();
        } catch (IOException expected) {
            assertEquals("LineReader is closed", expected.getMessage());
        }
    }
}
