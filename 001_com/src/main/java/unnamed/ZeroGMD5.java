/*
 * Computes MD5 digests incrementally. update and updateString feed bytes through updateState,
 * which buffers them in state and runs transformBlock on each full 64-byte block. digest pads a
 * state built from the running one, caches the result in digestState and returns the 16 result
 * bytes low byte first. Any later updateState clears that cache. toHex and hexDigest render a
 * digest as lowercase hex.
 */
package unnamed;

public class ZeroGMD5
{
  /**
   * state holds the running chaining values, bit count and partial block. digestState holds the
   * finished state from the last digest call, and is null after reset or once more input arrives.
   */
  public ZeroGMD5State state;
  public ZeroGMD5State digestState;
  /**
   * The padding bytes that digest appends are read from here; digest pads by 1 to 64 bytes, so all
   * 64 entries can be used.
   */
  public static byte[] PADDING = { -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  
  /**
   * Starts a fresh hash, discarding the bytes fed so far and any cached digest.
   */
  public synchronized void reset()
  {
    state = new ZeroGMD5State();
    digestState = null;
  }
  
  public ZeroGMD5()
  {
    reset();
  }
  
  /**
   * Hashes the object's toString through updateString; a null object throws NullPointerException.
   */
  public ZeroGMD5(Object object)
  {
    this();
    updateString(object.toString());
  }

  private int rotateLeft(int x, int n)
  {
    return x << n | x >>> 32 - n;
  }
  
  /**
   * Adds modulo 2^32 by masking both operands to unsigned longs and then masking the sum, so
   * 0xFFFFFFFF + 1 gives 0.
   */
  private int add32(int a, int b)
  {
    return (int) (4294967295L & (a & 4294967295L) + (b & 4294967295L));
  }
  
  private int add3(int a, int b, int c)
  {
    return add32(add32(a, b), c);
  }
  
  private int add4(int a, int b, int c, int d)
  {
    return add32(add3(a, b, c), d);
  }
  
  /**
   * ff, gg, hh and ii are the four MD5 round steps. Each adds a mixing function of b, c and d,
   * plus the message word and the constant, to a; it then rotates left by s and adds b.
   */
  private int ff(int a, int b, int c, int d, int x, int s, int ac)
  {
    return add32(rotateLeft(add4(a, b & c | ~b & d, x, ac), s), b);
  }
  
  private int gg(int a, int b, int c, int d, int x, int s, int ac)
  {
    return add32(rotateLeft(add4(a, b & d | c & ~d, x, ac), s), b);
  }
  
  private int hh(int a, int b, int c, int d, int x, int s, int ac)
  {
    return add32(rotateLeft(add4(a, b ^ c ^ d, x, ac), s), b);
  }
  
  private int ii(int a, int b, int c, int d, int x, int s, int ac)
  {
    return add32(rotateLeft(add4(a, c ^ (b | ~d), x, ac), s), b);
  }
  
  /**
   * Packs len bytes from offset into words, least significant byte first, so bytes 01 02 03 04
   * become 0x04030201.
   */
  private int[] toWords(byte[] buf, int len, int offset)
  {
    int out[] = new int[16];
    int j = 0;
    
    for (int i = 0; i < len; i += 4)
    {
      out[j] = buf[i + offset] & 255
          | (buf[i + 1 + offset] & 255) << 8
          | (buf[i + 2 + offset] & 255) << 16
          | (buf[i + 3 + offset] & 255) << 24;
      j++;
    }
    
    return out;
  }
  
  /**
   * Runs the 64 steps over one 64-byte block starting at offset and adds the results into
   * context.state. Callers must supply at least 64 bytes from offset.
   */
  private void transformBlock(ZeroGMD5State context, byte[] buf, int offset)
  {
    int a = context.state[0];
    int b = context.state[1];
    int c = context.state[2];
    int d = context.state[3];
    int x[] = toWords(buf, 64, offset);
    a = ff(a, b, c, d, x[0], 7, 0xd76aa478);
    d = ff(d, a, b, c, x[1], 12, 0xe8c7b756);
    c = ff(c, d, a, b, x[2], 17, 0x242070db);
    b = ff(b, c, d, a, x[3], 22, 0xc1bdceee);
    a = ff(a, b, c, d, x[4], 7, 0xf57c0faf);
    d = ff(d, a, b, c, x[5], 12, 0x4787c62a);
    c = ff(c, d, a, b, x[6], 17, 0xa8304613);
    b = ff(b, c, d, a, x[7], 22, 0xfd469501);
    a = ff(a, b, c, d, x[8], 7, 0x698098d8);
    d = ff(d, a, b, c, x[9], 12, 0x8b44f7af);
    c = ff(c, d, a, b, x[10], 17, 0xffff5bb1);
    b = ff(b, c, d, a, x[11], 22, 0x895cd7be);
    a = ff(a, b, c, d, x[12], 7, 0x6b901122);
    d = ff(d, a, b, c, x[13], 12, 0xfd987193);
    c = ff(c, d, a, b, x[14], 17, 0xa679438e);
    b = ff(b, c, d, a, x[15], 22, 0x49b40821);
    a = gg(a, b, c, d, x[1], 5, 0xf61e2562);
    
    d = gg(d, a, b, c, x[6], 9, 0xc040b340);
    c = gg(c, d, a, b, x[11], 14, 0x265e5a51);
    b = gg(b, c, d, a, x[0], 20, 0xe9b6c7aa);
    a = gg(a, b, c, d, x[5], 5, 0xd62f105d);
    d = gg(d, a, b, c, x[10], 9, 0x2441453);
    c = gg(c, d, a, b, x[15], 14, 0xd8a1e681);
    b = gg(b, c, d, a, x[4], 20, 0xe7d3fbc8);
    a = gg(a, b, c, d, x[9], 5, 0x21e1cde6);
    d = gg(d, a, b, c, x[14], 9, 0xc33707d6);
    c = gg(c, d, a, b, x[3], 14, 0xf4d50d87);
    b = gg(b, c, d, a, x[8], 20, 0x455a14ed);
    a = gg(a, b, c, d, x[13], 5, 0xa9e3e905);
    d = gg(d, a, b, c, x[2], 9, 0xfcefa3f8);
    c = gg(c, d, a, b, x[7], 14, 0x676f02d9);
    b = gg(b, c, d, a, x[12], 20, 0x8d2a4c8a);
    a = hh(a, b, c, d, x[5], 4, 0xfffa3942);
    d = hh(d, a, b, c, x[8], 11, 0x8771f681);
    c = hh(c, d, a, b, x[11], 16, 0x6d9d6122);
    b = hh(b, c, d, a, x[14], 23, 0xfde5380c);
    a = hh(a, b, c, d, x[1], 4, 0xa4beea44);
    d = hh(d, a, b, c, x[4], 11, 0x4bdecfa9);
    c = hh(c, d, a, b, x[7], 16, 0xf6bb4b60);
    b = hh(b, c, d, a, x[10], 23, 0xbebfbc70);
    a = hh(a, b, c, d, x[13], 4, 0x289b7ec6);
    d = hh(d, a, b, c, x[0], 11, 0xeaa127fa);
    c = hh(c, d, a, b, x[3], 16, 0xd4ef3085);
    b = hh(b, c, d, a, x[6], 23, 0x4881d05);
    a = hh(a, b, c, d, x[9], 4, 0xd9d4d039);
    d = hh(d, a, b, c, x[12], 11, 0xe6db99e5);
    c = hh(c, d, a, b, x[15], 16, 0x1fa27cf8);
    b = hh(b, c, d, a, x[2], 23, 0xc4ac5665);
    a = ii(a, b, c, d, x[0], 6, 0xf4292244);
    d = ii(d, a, b, c, x[7], 10, 0x432aff97);
    c = ii(c, d, a, b, x[14], 15, 0xab9423a7);
    b = ii(b, c, d, a, x[5], 21, 0xfc93a039);
    a = ii(a, b, c, d, x[12], 6, 0x655b59c3);
    d = ii(d, a, b, c, x[3], 10, 0x8f0ccc92);
    c = ii(c, d, a, b, x[10], 15, 0xffeff47d);
    b = ii(b, c, d, a, x[1], 21, 0x85845dd1);
    a = ii(a, b, c, d, x[8], 6, 0x6fa87e4f);
    d = ii(d, a, b, c, x[15], 10, 0xfe2ce6e0);
    c = ii(c, d, a, b, x[6], 15, 0xa3014314);
    b = ii(b, c, d, a, x[13], 21, 0x4e0811a1);
    a = ii(a, b, c, d, x[4], 6, 0xf7537e82);
    d = ii(d, a, b, c, x[11], 10, 0xbd3af235);
    c = ii(c, d, a, b, x[2], 15, 0x2ad7d2bb);
    b = ii(b, c, d, a, x[9], 21, 0xeb86d391);
    context.state[0] += a;
    context.state[1] += b;
    context.state[2] += c;
    context.state[3] += d;
  }
  
  /**
   * Appends len bytes to the context's message. count[0] and count[1] hold the low and high halves
   * of the message length in bits, and mdi is the number of bytes already waiting in
   * context.buffer.
   */
  public void updateState(ZeroGMD5State context, byte[] inputBuffer, int offset,
      int len)
  {
    // Any new input invalidates the cached digest.
    digestState = null;
    
    if (len - offset > inputBuffer.length)
      len = inputBuffer.length - offset;
    
    int mdi = context.count[0] >>> 3 & 63;
    // The bit count is updated before any bytes are copied; len >>> 29 carries the top bits of
    // len*8, which do not fit in 32 bits, into count[1].
    if ((context.count[0] += len << 3) < len << 3)
      context.count[1]++;
    
    context.count[1] += len >>> 29;
    
    // Example: with 25 bytes buffered and len 100, partLen is 39. Those 39 bytes complete the
    // buffer, which is then transformed. No further full block fits, since 39 + 63 is not below
    // 100, so bytes 39-99 land in buffer[0..60].
    int partLen = 64 - mdi;
    
    int i = 0;
    if (len >= partLen)
    {
      for (int j = 0; j < partLen; j++)
        context.buffer[j + mdi] = inputBuffer[j + offset];
      
      transformBlock(context, context.buffer, 0);
      
      for (i = partLen; i + 63 < len; i += 64)
        transformBlock(context, inputBuffer, i);
      
      mdi = 0;
    }
    
    // Copies whatever remains after the last full block into the buffer, just after the bytes
    // already waiting there.
    if (i < len)
    {
      int j = i;
      do
      {
        if (i >= len)
          break;
        context.buffer[mdi + i - j] = inputBuffer[i + offset];
        i++;
      } while (true);
    }
  }
  
  public void update(byte inputBuffer[], int len)
  {
    updateState(state, inputBuffer, 0, len);
  }
  
  public void updateString(String input)
  {
    byte[] data = new byte[input.length()];
    // This form of getBytes keeps only the low 8 bits of each char, so exactly one byte per
    // character is hashed.
    input.getBytes(0, input.length(), data, 0);
    update(data, data.length);
  }
  
  /**
   * Inverse of toWords: writes len bytes, each int low byte first. len must be a multiple of 4 and
   * cover at most input.length ints.
   */
  private byte[] toBytes(int input[], int len)
  {
    byte out[] = new byte[len];
    int j = 0;
    
    for (int i = 0; i < len; i += 4)
    {
      out[i] = (byte) (input[j] & 255);
      out[i + 1] = (byte) (input[j] >>> 8 & 255);
      out[i + 2] = (byte) (input[j] >>> 16 & 255);
      out[i + 3] = (byte) (input[j] >>> 24 & 255);
      j++;
    }
    
    return out;
  }
  
  public synchronized byte[] digest()
  {
    if (digestState == null)
    {
      ZeroGMD5State finalState = new ZeroGMD5State(state);
      // The length bytes are taken before padding, because padding updates count.
      byte bits[] = toBytes(finalState.count, 8);
      int index = finalState.count[0] >>> 3 & 63;
      // Pads to 56 bytes modulo 64 so that the 8 length bytes end a block. With 3 bytes hashed,
      // padLen is 53; at index 60, padLen is 60, which reaches 120 and then 128.
      int padLen = index < 56 ? 56 - index : 120 - index;
      updateState(finalState, PADDING, 0, padLen);
      updateState(finalState, bits, 0, 8);
      // Assigned only after both updates, because each updateState call sets digestState to null.
      digestState = finalState;
    }
    return toBytes(digestState.state, 16);
  }
  
  /**
   * Writes two hex digits per byte, zero-filled, so 0x0a becomes '0a'.
   */
  public static String toHex(byte input[])
  {
    StringBuffer buffer = new StringBuffer(input.length * 2);
    for (int i = 0; i < input.length; i++)
    {
      if ((input[i] & 255) < 16)
      {
        buffer.append("0");
      }
      buffer.append(Long.toString(input[i] & 255, 16));
    }
    
    return buffer.toString();
  }
  
  public String hexDigest()
  {
    return toHex(digest());
  }
}
