/*
 * Parses a class file just far enough to find its names and a main method, walking the magic
 * number, versions, constant pool, access flags, this and super class, interfaces, fields and
 * methods. Each pool entry is linked to its neighbours and added to the data's entry list. Any
 * read or parse error gives false with valid left false; a parsed class returns true whatever
 * valid says.
 */
package com.zerog.ia.designer.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a class file from a ClassXrayData's stream: its constant pool, its own, super and outer
 * class names, and whether it declares a public static void main(String[]). A class with such a
 * main method is valid; the stream is closed when done.
 */
public class ClassXray {

  public static boolean analyze(ClassXrayData data) {
    data.setValid(false);
    // Entries and validity from an earlier analyze are cleared first, so a failed parse never
    // leaves them stale.
    data.getEntries().removeAllElements();
    DataInputStream in = new DataInputStream(new BufferedInputStream(data.getStream()));
    try {
      if (in.readInt() != 0xCAFEBABE) {
        return false;
      }
      // The minor and major versions are read and ignored.
      in.readUnsignedShort();
      in.readUnsignedShort();
      int count = in.readUnsignedShort();
      ClassXrayConstantPoolInfo[] pool = new ClassXrayConstantPoolInfo[count];
      ClassXrayConstantPoolInfo previous = null;
      // Pool indices start at 1; slot 0 stays null, as do the second slots of long and double
      // entries.
      for (int i = 1; i < count; i++) {
        ClassXrayConstantPoolInfo info = new ClassXrayConstantPoolInfo();
        info.readFrom(in);
        info.previous = previous;
        if (previous != null) {
          previous.next = info;
        }
        previous = info;
        pool[i] = info;
        data.getEntries().addElement(info);
        // longs and doubles take two slots
        if (info.tag == 5 || info.tag == 6) {
          i++;
        }
      }
      // Skips the class's access flags.
      in.readUnsignedShort();
      String className = className(pool, in.readUnsignedShort());
      data.setClassName(className);
      data.setSuperName(className(pool, in.readUnsignedShort()));
      int dollar = className.lastIndexOf('$');
      // A nested name such as a.B$C gives the owner a.B; a top-level class gets the empty string.
      data.setOwnerName(dollar > 0 ? className.substring(0, dollar) : "");
      int interfaces = in.readUnsignedShort();
      for (int i = 0; i < interfaces; i++) {
        in.readUnsignedShort();
      }
      // Fields are read only to advance the stream, and their result is ignored.
      skipMembers(in, pool, false, data);
      boolean hasMain = skipMembers(in, pool, true, data);
      data.setValid(hasMain);
      return true;
    } catch (IOException e) {
      return false;
    } catch (RuntimeException e) {
      return false;
    } finally {
      try {
        in.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * Reads a field or method table; for methods, returns whether one is public static void
   * main(String[]).
   */
  private static boolean skipMembers(DataInputStream in, ClassXrayConstantPoolInfo[] pool, boolean methods, ClassXrayData data) throws IOException {
    boolean found = false;
    int count = in.readUnsignedShort();
    for (int i = 0; i < count; i++) {
      int access = in.readUnsignedShort();
      String name = pool[in.readUnsignedShort()].text;
      String descriptor = pool[in.readUnsignedShort()].text;
      // 0x0009 is public plus static; the descriptor fixes a single String array parameter and a
      // void return.
      if (methods && (access & 0x0009) == 0x0009 && "main".equals(name) && "([Ljava/lang/String;)V".equals(descriptor)) {
        found = true;
      }
      int attributes = in.readUnsignedShort();
      for (int a = 0; a < attributes; a++) {
        in.readUnsignedShort();
        int length = in.readInt();
        // Attribute bodies are skipped whole, using their four-byte length.
        in.readFully(new byte[length]);
      }
    }
    return found;
  }

  private static String className(ClassXrayConstantPoolInfo[] pool, int index) {
    if (index == 0) {
      return "";
    }
    // A class entry holds the index of its name's UTF-8 entry; slashes become dots, so
    // java/lang/Object gives java.lang.Object.
    return pool[pool[index].index1].text.replace('/', '.');
  }
}
