package com.wellenix.common.commonutil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/** Percent-encoding of URL parts. */
public final class UrlCodec {

    /** "%XX" for each byte value, upper-case hex. */
    public static final class PercentTable {
        public static final String[] table = new String[256];

        static {
            for (int i = 0; i < table.length; i++) {
                table[i] = String.format("%%%02X", i);
            }
        }

        private PercentTable() {
        }
    }

    private UrlCodec() {
    }

    public static String decode(String text, String charset) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, charset);
    }

    /** The text as a UTF-8 form value. */
    public static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }
}
