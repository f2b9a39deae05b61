/*
 * Writes shorts and ints least significant byte first and leaves single bytes unchanged; for
 * example, 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
 */
package unnamed;

public class LittleEndianByteEncoder implements ByteEncoder {

    public byte transformByte(byte val) {
        return val;
    }

    public byte[] toBytesShort(short s) {
        byte[] bb = new byte[2];
        bb[1] = (byte) (s >> 8 & 255);
        bb[0] = (byte) (s & 255);
        return bb;
    }

    public byte[] toBytesInt(int i) {
        byte[] bb = new byte[4];
        bb[3] = (byte) (i >> 24 & 255);
        bb[2] = (byte) (i >> 16 & 255);
        bb[1] = (byte) (i >> 8 & 255);
        bb[0] = (byte) (i >> 0 & 255);
        return bb;
    }

}
