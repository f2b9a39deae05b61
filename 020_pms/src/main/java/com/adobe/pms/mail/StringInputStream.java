package com.adobe.pms.mail;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Byte stream over a string's encoding; an unknown charset name throws
 * UnsupportedEncodingException here.
 */
class StringInputStream extends ByteArrayInputStream {

    String content;

    String charset;

    StringInputStream(String s, String cs) throws IOException {
        super(s.getBytes(cs));
        content = s;
        charset = cs;
    }

    /**
     * Returns string contents of this stream
     *
     * @return a <code>String</code> value
     */
    @Override
    public String toString() {
        // Gives back the original text, not the bytes.
        return content;
    }

}
