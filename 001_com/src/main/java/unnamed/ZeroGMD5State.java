/*
 * Mutable digest state that starts from MD5's standard initial words; the copy constructor clones
 * all three arrays, so a copy and its original never share storage.
 */
package unnamed;

/**
 * The running state of a ZeroGMD5 digest: the four chaining words, the message length in bits
 * (low word first) and the bytes of the block not yet transformed.
 */
public class ZeroGMD5State
{
  public int[] state = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 };
  public int[] count = new int[2];
  public byte[] buffer = new byte[64];

  public ZeroGMD5State()
  {
  }

  public ZeroGMD5State(ZeroGMD5State from)
  {
    state = from.state.clone();
    count = from.count.clone();
    buffer = from.buffer.clone();
  }
}
