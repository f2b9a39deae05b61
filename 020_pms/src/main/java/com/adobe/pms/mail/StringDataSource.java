package com.adobe.pms.mail;

import jakarta.activation.DataSource;
import jakarta.mail.internet.MimeUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Read-only DataSource serving a string as bytes in a chosen charset.
 */
class StringDataSource implements DataSource{

    protected StringDataSource(String text, String m, String c) {
        mimetype = m;
        // Converts the MIME charset name to its Java name, which getInputStream then uses for
        // encoding.
        charset = MimeUtility.javaCharset(c);
        content = text;
    }

    /**
     * Field initializers run before the constructor body, so these defaults are always replaced by
     * the constructor's arguments, null included.
     */
    protected String mimetype = "text/plain";
    protected String charset = "";
    protected String content;

    /**
     * returns a new inputstream for the content of the data source
     *
     * @return a <code>InputStream</code> value
     * @exception IOException
     *                if an error occurs
     */
    public InputStream getInputStream() throws IOException {
        // A new stream on every call, so the content can be read more than once.
        return new StringInputStream(content, charset);
    }

    /**
     * No OutputStreams for this object
     *
     * @return an <code>OutputStream</code> value
     * @exception IOException
     *                always
     */
    public OutputStream getOutputStream() throws IOException {
        throw new IOException("");
    }

    /**
     * returns the mime type of this dataSource
     *
     * @return a <code>String</code> value
     */
    public String getContentType() {
        return mimetype;
    }

    /**
     * returns name of the datasource
     *
     * @return a <code>String</code> value
     */
    public String getName() {
        return "StringDataSource";
    }
}
