/*
 * Static helpers for file paths and message text: normalizing separators, creating a file's parent
 * folders, and wrapping text at spaces.
 */
package com.zerog.ia.download.utility;

import java.io.File;

public class Util {

  /**
   * Writes a path with '/' as its only separator, which java.io.File takes on every platform.
   */
  public static String prepFileName(String fileName) {
    // On Windows both replaces do the same work; on '/' platforms the second still turns any
    // backslash into '/', so 'C:\a\b' becomes 'C:/a/b' everywhere.
    return fileName.replace(File.separatorChar, '/').replace('\\', '/');
  }

  /**
   * Creates the directories above the file; false when they are missing and can't be made.
   */
  public static boolean makeLeadingDirectories(File file) {
    File parent = file.getAbsoluteFile().getParentFile();
    // A file at the root has no parent and passes; a parent that exists as a plain file fails,
    // because mkdirs then returns false.
    return parent == null || parent.isDirectory() || parent.mkdirs();
  }

  /**
   * Wraps the text at spaces into lines of at most lineLength characters; a longer word is cut.
   */
  public static String addNewlines(String text, int lineLength) {
    StringBuffer result = new StringBuffer(text.length() + 10);
    int lineStart = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n') {
        // The newline is appended below at index result.length(), so the next line starts one past
        // it.
        lineStart = result.length() + 1;
      } else if (result.length() - lineStart >= lineLength) {
        // The line is full: its last space becomes the break, so 'aaa bbb' with lineLength 5 gives
        // 'aaa', newline, 'bbb'; a space at lineStart is not used, so 'abcdefg' gives 'abcde',
        // newline, 'fg'.
        int space = result.toString().lastIndexOf(' ');
        if (space > lineStart) {
          result.setCharAt(space, '\n');
          lineStart = space + 1;
        } else {
          result.append('\n');
          lineStart = result.length();
        }
      }
      result.append(c);
    }
    return result.toString();
  }

}
