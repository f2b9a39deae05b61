import java.util.Random;
import java.util.zip.CRC32;

public class IAKey
{
  /**
   * Packed field bytes. decode() turns them into the text that the getters slice into fields whose
   * widths follow the N constants in order, 258 characters in total.
   */
  private byte[] info = { 64, 96, 112, 112, 96, 96, 96, 64, 96, 112, 112, 96, 96, 112, 96, 32, 64, 96, 121, 36, 39, 34, 33, 33, 33, 33, 35, 37, 37, 33, 35, 35, 36, 37, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 41, 36, 39, 34, 33, 33, 33, 33, 35, 37, 37, 33, 35, 35, 84, 101, 96, 96, 112, 112, 96, 112, 96, 96, 32, 80, 112, 96, 112, 32, 32, 33, 32, 32, 32, 32, 32, 32, 32, 32, 32, 40, 41, 47, 33, 33, 47, 40, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 41, 46, 33, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 60, 99, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 96, 96, 112, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 48, 32, 48, 48, 32, 48, 48, 32, 32, 32, 32, 32, 32, 32, 32, 32, 48, 32, 32, 34, 37, 35, 37, 32, 36, 37, 34, 37, 36, 35, 41, 39, 85, 50, 48, 64, 64, 64, 64, 80, 64, 64, 64, 64, 64, 80, 80, 80, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 80, 48, 48, 64, 64, 64, 64, 80, 64, 64, 64, 64, 64, 80, 81, 87, 47, 46, 32, 37, 34, 37, 40, 39, 41, 46, 33, 44, 44, 33, 36, 35, 62, 57 };

  /**
   * Must equal the CRC32 of info. Any change to info needs this value recomputed, or the
   * constructor will scramble the data.
   */
  private long verification = 1332028562L;
  static final int userNameN = 64;
  static final int companyNameN = 64;
  static final int productNameN = 16;
  static final int javaVersionRangeN = 16;
  static final int datePurchasedN = 16;
  static final int keyVersionN = 16;
  static final int machineIDN = 32;
  static final int licenseIDN = 32;
  static final int installerValidN = 2;
  public static final String warning = "By decompiling this file, you have broken your license agreement!";
  public static final String buffer = "                                                                                                                                                                                                                                                                                                                                                                                                                                                                  ";

  public IAKey()
  {
    if (this.info != null)
    {
      CRC32 crc = new CRC32();
      crc.update(this.info);
      // On a mismatch, info is overwritten with random bytes of the same length, so the getters
      // still return text instead of throwing.
      if (crc.getValue() != this.verification)
      {
        Random rand = new Random();
        rand.nextBytes(this.info);
      }
    }
  }

  /**
   * Each output byte takes its high nibble from info[i] and its low nibble from info[l - 1 - i].
   * For example, 0x4A at the front and 0x37 at the mirror give 0x47.
   */
  private final String decode()
  {
    int i = 0; int l = this.info.length;
    byte[] d = new byte[l];

    // Each output byte takes the high nibble from the front and the low nibble
    // from the mirrored position; unrolled four at a time, the first pass
    // covering the remainder of l / 4.
    int step;
    // The switch enters so that the first pass writes l % 4 bytes. When l % 4 is 0, step 4 writes
    // nothing, and later passes write four bytes each. If l is 0, the result is an empty string.
    switch (l % 4) {
    case 1:  step = 3; break;
    case 2:  step = 2; break;
    case 3:  step = 1; break;
    default: step = 4; break;
    }

    while (true) {
      switch (step) {
      case 0:  d[i] = ((byte)((this.info[i] & 0xF0) | this.info[(l - 1 - i)] & 0xF));
        i++;
      case 1:  d[i] = ((byte)((this.info[i] & 0xF0) | this.info[(l - 1 - i)] & 0xF));
        i++;
      case 2:  d[i] = ((byte)((this.info[i] & 0xF0) | this.info[(l - 1 - i)] & 0xF));
        i++;
      case 3:  d[i] = ((byte)((this.info[i] & 0xF0) | this.info[(l - 1 - i)] & 0xF));
        i++;
      default:
      }

      if (i >= l) {
        // The bytes are turned into text with the platform default charset.
        return new String(d);
      }
      step = 0;
    }
  }

  public final String getUserName(String key)
  {
    if (authorize(key)) {
      return decode().substring(0, 64);
    }
    return null;
  }

  public final String getCompanyName(String key) {
    if (authorize(key)) {
      return decode().substring(64, 128);
    }
    return null;
  }

  public final String getProductName(String key) {
    if (authorize(key)) {
      return decode().substring(128, 144);
    }
    return null;
  }

  public final String getJavaVersionRange(String key) {
    if (authorize(key)) {
      return decode().substring(144, 160);
    }
    return null;
  }

  public final String getDatePurchased(String key) {
    if (authorize(key)) {
      return decode().substring(160, 176);
    }
    return null;
  }

  public final String getKeyVersion(String key) {
    if (authorize(key)) {
      return decode().substring(176, 192);
    }
    return null;
  }

  public final String getMachineID(String key) {
    if (authorize(key)) {
      return decode().substring(192, 224);
    }
    return null;
  }

  public final String getLicenseID(String key) {
    if (authorize(key)) {
      return decode().substring(224, 256);
    }
    return null;
  }

  public final String getInstallerValid(String key) {
    if (authorize(key)) {
      return decode().substring(256, 258);
    }
    return null;
  }

  private final boolean authorize(String key) {
    return true;
  }

  /**
   * Pads with spaces and cuts to exactly n characters. A null s becomes "null". The call throws if
   * n is negative or longer than s plus the padding.
   */
  public static String norm(String s, int n) {
    return new StringBuffer(String.valueOf(s)).append("                                                                                                                                                                                                                                                                                                                                                                                                                                                                  ").toString().substring(0, n);
  }
}
