package unnamed;

/**
 * Transforms single bytes and turns numbers into byte arrays.
 */
public interface ByteTransformer
{
    /**
     * Transforms <code>in</code> and returns the result.
     */
    byte transformByte(byte in);
    
    /**
     * Array length and byte order are left to each implementation.
     */
    byte[] toBytesShort(short s);
    
    byte[] toBytesInt(int i);
}
