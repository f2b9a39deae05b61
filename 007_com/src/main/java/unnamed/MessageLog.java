/*
 * Writes text lines to a shared output writer, escaping each to Unicode first and flushing after
 * every line.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class MessageLog {
    public OutputStreamWriter writer;
    private static String LOG_FILE_NAME = "ms_log.txt";
    private static MessageLog instance = null;

    public MessageLog() {
    }

    public static MessageLog getInstance() {
        return instance;
    }

    public void writeLine(String in) {
        in = in+System.getProperty("line.separator");
        in = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(in);
        try {
            this.writer.write(in, 0, in.length());
            this.writer.flush();
        }
        catch (IOException ioe) {
            // If the write fails, the already-escaped line goes to standard error so it is not
            // lost.
            System.err.print(in);
        }
    }
}
