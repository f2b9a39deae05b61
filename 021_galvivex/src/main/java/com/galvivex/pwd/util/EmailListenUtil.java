/*
 * Keeps prompting on the installer console until the answer is a comma-separated list of mail IDs.
 */
package com.galvivex.pwd.util;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;

public class EmailListenUtil
{
  private static final String MAIL_ID = "[^@,\\s]+@[^@,\\s]+\\.[^@,\\s]+";

  /**
   * Asks until the answer is one or more mail IDs separated by commas, and returns it trimmed.
   */
  public static String getMailIdFromUserFromIAConsole(ConsoleUtils cu, String prompt)
    throws PreviousRequestException
  {
    while (true) {
      String mailIds = cu.promptAndGetValue(prompt);
      if (mailIds != null && mailIds.trim().matches(MAIL_ID + "(\\s*,\\s*" + MAIL_ID + ")*")) {
        return mailIds.trim();
      }
      cu.wprintln("\nINVALID MAIL ID ! Enter one or more mail IDs separated by commas.\n");
    }
  }
}
