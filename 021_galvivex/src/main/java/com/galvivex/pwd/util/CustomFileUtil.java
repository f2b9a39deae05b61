/*
 * Static file helpers: one appends lines to a file, and the other rewrites a file after a literal
 * find-and-replace. Both methods are synchronized on the class, so calls from threads in one JVM
 * never interleave. Both report success as a boolean instead of throwing.
 */
package com.galvivex.pwd.util;

import com.zerog.common.java.io.FileUtil;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class CustomFileUtil
{
  public synchronized static boolean appendToFile(String fileName, List<String> content)
  {
    // An empty list returns true without opening the file, so a file that does not exist is not
    // created.
    if (content.isEmpty()) return true;
    BufferedWriter out = null;
    try
    {
      // Append mode keeps the existing content and creates the file when it is absent.
      out = new BufferedWriter(new PrintWriter(new FileOutputStream(fileName, true)));
    }
    catch (IOException e) {
      return false;
    }

    if (out != null)
      try
      {
        for (String str : content) {
          // Each entry ends with a bare newline, whatever the platform.
          out.write(str + "\n");
        }
        out.close();
      }
      catch (IOException e) {
        return false;
      }
    return true;
  }

  public synchronized static boolean replaceFileContents(String filePath, String srcStr, String targetStr, boolean replaceAll)
  {
    try
    {
      String oldText = FileUtil.readFileToString(filePath);
      // Quoting makes both the search text and the replacement literal, so characters such as '.',
      // '$' or '\' are not read as regex syntax.
      String srcString = java.util.regex.Pattern.quote(srcStr);
      String targetString = java.util.regex.Matcher.quoteReplacement(targetStr);
      // Newline characters in each string are replaced by the platform line separator, and then
      // carriage returns are replaced the same way.
      if ((srcString.contains(java.util.regex.Matcher.quoteReplacement("\n"))) || (srcString.contains(java.util.regex.Matcher.quoteReplacement("\r")))) {
        srcString = srcString.replaceAll(java.util.regex.Matcher.quoteReplacement("\n"), System.getProperty("line.separator"));
        srcString = srcString.replaceAll(java.util.regex.Matcher.quoteReplacement("\r"), System.getProperty("line.separator"));
      }
      if ((targetString.contains(java.util.regex.Matcher.quoteReplacement("\n"))) || (targetString.contains(java.util.regex.Matcher.quoteReplacement("\r")))) {
        targetString = targetString.replaceAll(java.util.regex.Matcher.quoteReplacement("\n"), System.getProperty("line.separator"));
        targetString = targetString.replaceAll(java.util.regex.Matcher.quoteReplacement("\r"), System.getProperty("line.separator"));
      }
      String newText;
      if (replaceAll)
        newText = oldText.replaceAll(srcString, targetString);
      else {
        newText = oldText.replaceFirst(srcString, targetString);
      }
      FileWriter writer = new FileWriter(filePath);
      // A line separator is added after the rewritten text on every call. Any exception, including
      // an unreadable file, gives false.
      writer.write(newText + System.getProperty("line.separator"));
      writer.close();
      return true;
    } catch (Exception e) {
    }
    return false;
  }
}
