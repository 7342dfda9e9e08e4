package com.bumptech.glide.io;

import java.nio.charset.Charset;

/**
 * LineReader 支持的字符编码
 */
final class Charsets {
    static final Charset DEFAULT = Charset.forName("US-ASCII");

    private Charsets() {
    }
}
