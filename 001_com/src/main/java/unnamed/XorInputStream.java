package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filter that XORs every byte read with key. Applying it twice with the same key returns the
 * original data.
 */
public class XorInputStream extends FilterInputStream {
    /**
     * Construct a new XorInputStream.
     * @param in the underlying input stream
     * @param key the key to xor the data with.
     */
    public XorInputStream(InputStream in, byte key) {
        super(in);
        this.key = key;
    }
   
    /**
     * Read the next byte, xored with the key.
     */
    public int read() throws IOException {
        int b = in.read();
        if (b != -1) {
            // The mask keeps the result in 0..255, so it cannot be confused with the -1
            // end-of-stream value.
            return (b ^ key) & 0xFF;
        }
        else
            return -1;
    }
   
    /**
     * Read buffer.length bytes from this stream.
     */
    public int read(byte[] buffer) throws IOException {
        // Delegates to the three-argument read, so each byte is XORed exactly once.
        return read(buffer, 0, buffer.length);
    }
   
    /**
     * Read length bytes from this stream.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Reads into a fresh array of the requested length, then copies only the bytes actually
        // read into buffer at offset. A -1 is passed through untouched.
        byte[] temp = new byte[length];
        int actualLength;
        actualLength = in.read(temp, 0, temp.length);
       
        if (actualLength != -1) {
            // mangle the data
            for (int x = 0; x < actualLength; x++) {
                temp[x] = (byte) (temp[x] ^ key);
            }
           
            // copy to out
            System.arraycopy(
              temp, 0,
              buffer, offset,
              actualLength);
        }
       
        return actualLength;
    }
   
    public final byte key;
}
