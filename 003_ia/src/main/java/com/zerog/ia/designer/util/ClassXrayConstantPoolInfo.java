/*
 * Holds one constant pool entry of a Java class file, in the layout set by the JVM specification.
 * readFrom fills it from a DataInputStream positioned at the entry's tag byte. Depending on the
 * tag, the entry keeps text, a numeric value, or one or two pool indices; previous and next allow
 * entries to be chained into a list.
 */
package com.zerog.ia.designer.util;

import java.io.DataInputStream;
import java.io.IOException;

class ClassXrayConstantPoolInfo {

  int tag;
  ClassXrayConstantPoolInfo previous = null;
  ClassXrayConstantPoolInfo next = null;

  short index1 = -1;
  short index2 = -1;
  String text;
  int intValue;
  long longValue;
  float floatValue;
  double doubleValue;

  public ClassXrayConstantPoolInfo() {
    tag = -1;
  }

  /**
   * For each listed tag, exactly the bytes of that entry are consumed. For an unknown tag only the
   * tag byte is read and a warning is printed. The result is always true. For tag 15, the one-byte
   * kind that precedes the index goes into index2.
   */
  public boolean readFrom(DataInputStream in) throws IOException {
    int byteValue;

    tag = in.readByte();
    switch (tag) {
      case 1: // String byte[], actually a UTF8 string
      case 2:
        StringBuffer sb = new StringBuffer();
        // The length is read as a signed short, so zero or a negative length gives empty text.
        // Each byte read becomes one char.
        short count = in.readShort();
        while (count > 0) {
          byteValue = in.readByte();
          sb.append((char) byteValue);
          count--;
        }
        text = sb.toString();
        break;
      case 3: // int
        intValue = in.readInt();
        break;
      case 4: // float
        floatValue = in.readFloat();
        break;
      case 5: // long
        longValue = in.readLong();
        break;
      case 6: // double
        doubleValue = in.readDouble();
        break;
      case 7: // Class
        index1 = in.readShort();
        index2 = -1;
        break;
      case 8: // String
        index1 = in.readShort();
        index2 = -1;
        break;
      case 9: // Field
        index1 = in.readShort();
        index2 = in.readShort();
        break;
      case 10: // Method
        index1 = in.readShort();
        index2 = in.readShort();
        break;
      case 11: // InterfaceMethod
        index1 = in.readShort();
        index2 = in.readShort();
        break;
      case 12: // NameAndType
        index1 = in.readShort();
        index2 = in.readShort();
        break;
      case 15: // MethodHandle
        index2 = in.readByte();
        index1 = in.readShort();
        break;
      case 16: // MethodType
      case 19: // Module
      case 20: // Package
        index1 = in.readShort();
        break;
      case 17: // Dynamic
      case 18: // InvokeDynamic
        index1 = in.readShort();
        index2 = in.readShort();
        break;
      default:
        System.out.println("Warning bad type.");
        break;
    }
    return true;
  }
}
