/*
 * Sends each write, flush and close call to every added stream in the order the streams were
 * added. An IOException from one stream ends the loop, so streams after it miss that call.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Output stream that passes every call on to all added streams.
 */
public class MultiOutputStream extends java.io.OutputStream {

    public java.util.Vector streams;

    public MultiOutputStream()
    {
        streams = new java.util.Vector();
    }

    public void addStream(OutputStream stream)
    {
        // Null streams are ignored; a stream added twice receives every byte twice.
        if (stream != null) {
            streams.addElement(stream);
        }
    }

    public void write(int b) throws java.io.IOException {
        int streamCount = streams.size();
        for (int i = 0; i < streamCount; i++)
            ((OutputStream)streams.elementAt(i)).write(b);
    }

    public void flush() throws java.io.IOException {
        int streamCount = streams.size();
        for (int i = 0; i < streamCount; i++)
            ((OutputStream)streams.elementAt(i)).flush();
    }


    public void close() throws java.io.IOException {
        int streamCount = streams.size();
        for (int i = 0; i < streamCount; i++)
            ((OutputStream)streams.elementAt(i)).close();
    }


    /**
     * Lists the added streams.
     */
    public String toString() {
        return(streams.toString());
    }
}
