/*
 * Reads US-ASCII text lines from an input stream through one reusable byte buffer, returning each
 * line without its LF or CRLF terminator. readLine first scans the unread window
 * buffer[pos..filled) for an LF. If it finds none, it copies that window into a growing byte
 * stream and refills the buffer until an LF appears. The fields buffer, pos and filled are shared
 * by readLine, fillBuffer and close, and all access is under the wrapped stream's monitor; close
 * nulls the buffer, after which readLine fails.
 */
package com.bumptech.glide.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class LineReader implements Closeable {
    //InputStream 的实例，用于读取数据
    private final InputStream inputStream;
    //用于解码读取数据的字符编码
    private final Charset charset;
    /*
    * buffer[pos...filled）为已从inputstream读出尚未返回的缓存数据
    * 大小为filled-pos,
    * 如果pos==filled数据已经返回了
    * */
    private byte[] buffer;
    private int pos;
    private int filled;

    public LineReader(InputStream inputStream, Charset charset) {
        // The default buffer holds 8192 bytes.
        this(inputStream, 8192, charset);
    }

    /**
     * 可自定义初始缓冲区大小的构造函数
     *
     * @param inputStream 数据来源
     * @param capacity    缓冲区大小
     * @param charset     字符编码，只支持 US-ASCII
     */
    public LineReader(InputStream inputStream, int capacity, Charset charset) {
        if (inputStream != null && charset != null) {
            if (capacity < 0) {
                throw new IllegalArgumentException("capacity <= 0");
            } else if (!charset.equals(StandardCharsets.US_ASCII)) {
                throw new IllegalArgumentException("Unsupported encoding");
            } else {
                this.inputStream = inputStream;
                this.charset = charset;
                this.buffer = new byte[capacity];
            }
        } else {
            throw null;
        }
    }

    /**
     * 从 inputStream 读取下一块数据到 buffer，并重置 pos 和 filled
     *
     * @throws IOException 流已结束时抛出 EOFException
     */
    private void fillBuffer() throws IOException {
        // A read may return fewer bytes than the buffer holds, so filled records how many are
        // valid; on end of stream pos and filled are left unchanged.
        int read = this.inputStream.read(this.buffer, 0, this.buffer.length);
        if (read == -1) {
            throw new EOFException();
        } else {
            this.pos = 0;
            this.filled = read;
        }
    }

    /**
     * 读取一行，行以 LF 或 CRLF 结束，返回内容不含行结束符。
     * 流在行结束前结束时抛出 EOFException。
     *
     * @return 行内容
     * @throws IOException
     */
    public String readLine() throws IOException {
        // readLine and close lock the stream itself, so close cannot null the buffer while a line
        // is being scanned.
        synchronized (this.inputStream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            } else {
                // 缓存数据已用完时重新填充
                if (this.pos >= this.filled) {
                    this.fillBuffer();
                }
                int end;
                for (end = this.pos; end != this.filled; ++end) {
                    // 在缓存中查找 LF
                    if (this.buffer[end] == 10) {
                        // LF 前的 CR 不计入行内容
                        int pos = end != this.pos && this.buffer[end - 1] == 13 ? end - 1 : end;
                        String line;
                        line = new String(this.buffer, this.pos, pos - this.pos, this.charset.name());
                        // pos moves past the LF so the next call starts on the following line.
                        this.pos = end + 1;
                        return line;
                    }
                }

                // 跨越多块的行先写入 out，toString 时去掉末尾的 CR
                ByteArrayOutputStream out = new ByteArrayOutputStream(this.filled - this.pos + 80) {
                    public String toString() {
                        int validLength = this.count;
                        if (validLength > 0 && this.buf[validLength - 1] == 13) {
                            --validLength;
                        }
                        try {
                            return new String(this.buf, 0, validLength, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException exception) {
                            throw new AssertionError(exception);
                        }
                    }
                };
                while (true) {
                    out.write(this.buffer, this.pos, this.filled - this.pos);
                    // 若 fillBuffer 抛出 EOFException，filled 保持 -1，isEndOfStream() 返回 true
                    this.filled = -1;
                    this.fillBuffer();
                    int i;
                    // Example: one fill ends "x\r" and the next begins "\n". The CR was written at
                    // the top of the loop, LF is found at i == pos so nothing more is written, and
                    // toString drops the CR.
                    for (i = this.pos; i != this.filled; ++i) {
                        if (this.buffer[i] == 10) {
                            if (i != this.pos) {
                                out.write(this.buffer, this.pos, i - this.pos);
                            }
                            this.pos = i + 1;
                            return out.toString();
                        }
                    }
                }
            }
        }
    }

    public void close() throws IOException {
        synchronized (this.inputStream) {
            if (this.buffer != null) {
                this.buffer = null;
                this.inputStream.close();
            }

        }
    }

    /**
     * @return readLine 读行时流已结束则返回 true
     */
    public boolean isEndOfStream() {
        // True only after EOF is hit while a line spans refills; EOF from the first refill in
        // readLine leaves filled as it was.
        return this.filled == -1;
    }
}
