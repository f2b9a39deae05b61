/*
 * Both methods walk one bit at a time in the same order, so the low count bits of a written value
 * read back unchanged.
 */
package unnamed;

/**
 * Reads and writes runs of bits in a byte array, most significant bit first.
 */
public class ZeroGBitUtil {
	public static int readBits(byte[] bytes, int bitOffset, int count) {
		int value = 0;
		for (int i = 0; i < count; i++) {
			int bit = bitOffset + i;
			// Offset 3 and count 2 over 0x30 (00110000) take the bits 1 and 0, giving 2.
			value = (value << 1) | ((bytes[bit / 8] >> (7 - bit % 8)) & 1);
		}
		return value;
	}

	public static void writeBits(byte[] bytes, int bitOffset, int count, int value) {
		for (int i = 0; i < count; i++) {
			int bit = bitOffset + i;
			int mask = 1 << (7 - bit % 8);
			if (((value >> (count - 1 - i)) & 1) != 0) {
				bytes[bit / 8] |= mask;
			} else {
				bytes[bit / 8] &= ~mask;
			}
		}
	}
}
