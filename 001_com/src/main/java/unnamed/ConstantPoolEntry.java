/*
 * Holds one constant-pool entry read from a class file: its tag, its literal value or text, and up
 * to two indexes that ClassFileParser later resolves into ref1 and ref2. read consumes the bytes
 * of one entry, so the caller's stream stays lined up for the next entry. It also updates the
 * static ClassFileParser.stringMode as entries go by.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One constant pool slot. Tags follow the class file format: 1 UTF8, 3 int, 4 float, 5 long, 6
 * double, 7 class, 8 string, 9 to 11 member refs, 12 name-and-type, 15 method handle, 16 method
 * type, 17 dynamic, 18 invoke dynamic, 19 module, 20 package.
 */
public class ConstantPoolEntry {
  
  public int tag;
  public int intValue;
  public long longValue;
  public float floatValue;
  public double doubleValue;
  public boolean forceText = false;
  
  public String text;
  public short index1, index2;
  public ConstantPoolEntry ref1, ref2;
  
  public ConstantPoolEntry() {
    // -1 marks an unused index; the parser's index > 0 test then leaves the matching ref null.
    index1 = index2 = -1;
    ref1 = ref2 = null;
    tag = -1;
  }
  
  public boolean read(DataInputStream dis) throws IOException {
    int counter;
    StringBuffer buffer;
    boolean isBad;
    
    // The tag byte decides how many more bytes belong to this entry.
    tag = dis.readByte();
    switch (tag)   {
      case 1: case 2: {
        // This is the length in bytes, not in characters.
        counter = dis.readShort();
        
        ClassFileParser.stringMode = 2;
        
        // stringMode was just set to 2, so this branch reads the text, casting each byte to one
        // char; for example, the bytes m, a, i, n give "main".
        if (ClassFileParser.stringMode == 2)   {
          buffer = new StringBuffer();
          while ( counter > 0 ) {
            buffer.append((char)dis.readByte());
            counter--;
          }
          text = buffer.toString();
        } else if (forceText) {
          buffer = new StringBuffer();
          while ( counter > 0 ) {
            buffer.append((char)dis.readByte());
            counter--;
          }
          text = buffer.toString();
        } else if (counter != 4 && counter != 22) {
          dis.skipBytes(counter);
        } else {
          isBad = false;
          buffer = new StringBuffer();
          
          while (counter > 0) {
            char ch = (char)dis.readByte();
            if (ch != 'M' || ch != 'm' || ch != '(') {
              isBad = true;
              break;
            }
            buffer.append(ch);
            counter--;
          }
          if (isBad) {
            dis.skipBytes(counter - 1);
          } else {
            text = buffer.toString();
          }
        }
        break;
      }
      case 3: {
        intValue  = dis.readInt();
        break;
      }
      case 4: {
        floatValue = dis.readFloat();
        break;
      }
      case 5: {
        longValue = dis.readLong();
        break;
      }
      case 6: {
        doubleValue = dis.readDouble();
        break;
      }
      case 7: {
        if (ClassFileParser.stringMode == -1)
        { ClassFileParser.stringMode = 1; }
        // A class entry holds a single index, which points to its UTF8 name.
        index1 = dis.readShort();
        index2 = -1;
        break;
      }
      case 8: {
        index1 = dis.readShort();
        index2 = -1;
        break;
      }
      // Member refs and name-and-type entries hold two indexes each.
      case 9: case 10: case 11: case 12: {
        index1 = dis.readShort();
        index2 = dis.readShort();
        break;
      }
      // the entries of newer class files are read past: they name no class and no main
      case 15: {
        // A method handle is a one-byte kind followed by a two-byte index.
        dis.skipBytes(3);
        break;
      }
      case 16: case 19: case 20: {
        dis.skipBytes(2);
        break;
      }
      case 17: case 18: {
        // These entries are two two-byte indexes.
        dis.skipBytes(4);
        break;
      }
      default: {
        // An unknown tag only prints a warning, and read still returns true.
        System.err.println("Warning bad type.");
      }
    }
    // Always true here; read problems surface as an IOException instead.
    return true;
  }
}
