/*
 * Declares three conversions that an implementation supplies for its byte order.
 */
package unnamed;

/**
 * Turns bytes, shorts and ints into the bytes of a file format's byte order.
 */
public interface ByteEncoder {
    byte transformByte(byte val);

    byte[] toBytesShort(short s);

    byte[] toBytesInt(int i);
}
