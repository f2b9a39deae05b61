/*
 * Console prompts read a password twice from the installer console and repeat until the two
 * entries match and pass a check. getPasswordFromUserFromIAConsole checks the entry against the
 * strength policy in validatePassword. getDBPasswordFromUserFromIAConsole only rejects leading or
 * trailing whitespace, through validateDBPassword. Each validator returns null to accept, or a
 * message to reject; the caller prints that message and prompts for both entries again.
 */
package com.galvivex.pwd.util;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;

public class PasswordListenUtil
{
  /**
   * This is the body of a regex character class listing the special characters, and
   * validatePassword repeats the same set inline.
   */
  private static final String SPECIAL_CHARS = "!\\$%^&\\*\\(\\)_+|~\\-=\\\\`{}\\[\\]:\";'<>\\?,/@#";
  private static final String NUMER_CHARS = "0-9";
  private static final String LOWER_CHARS = "a-z";
  private static final String UPPER_CHARS = "A-Z";
  private static final String PASSWORD_POLICY = "The following password policy is enforced for all the users.\nThe Password must contain at least eight (8) characters.\nIn addition, passwords must include at least three (3) of the following four (4) character sets.\n   1. Lowercase letters, e.g., abcdef... \n   2. Uppercase letters, e.g., ABCDEFG...\n   3. Numbers, e.g., 1234567... \n   4. Special characters, e.g. ,@#!$%^&*()_+|~-=\\`{}[]:\";'<>?,/).";

  public static String getPasswordFromUserFromIAConsole(ConsoleUtils cu, String pwdTyp, String userName)
    throws PreviousRequestException
  {
    String pwd1 = "";
    String pwd2 = "";

    boolean proceedFlag = false;

    // The policy is printed once, before the first prompt, and not again on each retry.
    cu.wprintln("The following password policy is enforced for all the users.\nThe Password must contain at least eight (8) characters.\nIn addition, passwords must include at least three (3) of the following four (4) character sets.\n   1. Lowercase letters, e.g., abcdef... \n   2. Uppercase letters, e.g., ABCDEFG...\n   3. Numbers, e.g., 1234567... \n   4. Special characters, e.g. ,@#!$%^&*()_+|~-=\\`{}[]:\";'<>?,/).\n");

    while (!proceedFlag) {
      // Each read repeats with a short ':' prompt until the input is non-null and not blank after
      // trimming. A PreviousRequestException from a prompt is not caught here, so it passes to the
      // caller.
      for (pwd1 = cu.promptAndGetSensitiveInformation("Please enter the " + pwdTyp + " password for user " + userName);
        pwd1 == null || "".equals(pwd1.trim()); 
        pwd1 = cu.promptAndGetSensitiveInformation(":"));
      for (pwd2 = cu.promptAndGetSensitiveInformation("Please re enter the " + pwdTyp + " password for user " + userName);
        pwd2 == null || "".equals(pwd2.trim()); 
        pwd2 = cu.promptAndGetSensitiveInformation(":"));
      String pwdValidateMsg = "";
      // Only matching entries are validated, and the password returned is the first entry,
      // untrimmed.
      if (pwd1.equals(pwd2)) {
        pwdValidateMsg = validatePassword(pwd1);
      } else {
        pwdValidateMsg = "\n passwords did not match : \n";
      }
      if (pwdValidateMsg == null) {
        proceedFlag = true;
      }
      else {
        cu.wprintln("\n" + pwdValidateMsg + "\n");
        proceedFlag = false;
      }
    }
    return pwd1;
  }

  public static String getDBPasswordFromUserFromIAConsole(ConsoleUtils cu, String pwdTyp, String userName) throws PreviousRequestException
  {
    String pwd1 = "";
    String pwd2 = "";
    boolean proceedFlag = false;
    while (!proceedFlag) {
      for (pwd1 = cu.promptAndGetSensitiveInformation("Please enter the " + pwdTyp + " password for user " + userName);
        pwd1 == null || "".equals(pwd1.trim()); 
        pwd1 = cu.promptAndGetSensitiveInformation(":"));
      for (pwd2 = cu.promptAndGetSensitiveInformation("Please re enter the " + pwdTyp + " password for user " + userName);
        pwd2 == null || "".equals(pwd2.trim()); 
        pwd2 = cu.promptAndGetSensitiveInformation(":"));
      String pwdValidateMsg = "";
      if (pwd1.equals(pwd2)) {
        // Only surrounding whitespace is rejected here, so any length or mix of characters is
        // accepted.
        pwdValidateMsg = validateDBPassword(pwd1);
      } else {
        pwdValidateMsg = "\n passwords did not match : \n";
      }
      if (pwdValidateMsg == null) {
        proceedFlag = true;
      }
      else {
        cu.wprintln("\n" + pwdValidateMsg + "\n");
        proceedFlag = false;
      }
    }
    return pwd1;
  }

  private static String validateDBPassword(String password) {
    // A trimmed value equal to the input means there is no leading or trailing character at or
    // below a space. Null is accepted.
    if ((password == null) || (password.trim().equals(password))) return null;
    return "\n Password cannot contain leading or trailing spaces.\n";
  }

  private static String validatePassword(String password)
  {
    // Whitespace is checked first, so a short password with padding gets the whitespace message
    // rather than the policy text.
    if ((password == null) || (password.trim().equals(password)))
    {
      // Length is counted on the input, which equals its trimmed form at this point.
      if ((password == null) || (password.length() < 8))
      {
        return "\nThe following password policy is enforced for all the users.\nThe Password must contain at least eight (8) characters.\nIn addition, passwords must include at least three (3) of the following four (4) character sets.\n   1. Lowercase letters, e.g., abcdef... \n   2. Uppercase letters, e.g., ABCDEFG...\n   3. Numbers, e.g., 1234567... \n   4. Special characters, e.g. ,@#!$%^&*()_+|~-=\\`{}[]:\";'<>?,/).";
      }

      // Count the character sets that are missing; at most one may be
      int errorCount = 0;
      if (!password.matches(".*[!\\$%^&\\*\\(\\)_+|~\\-=\\\\`{}\\[\\]:\";'<>\\?,/@#].*")) {
        errorCount++;
      }

      if (!password.matches(".*[0-9].*")) {
        errorCount++;
      }

      if (!password.matches(".*[a-z].*")) {
        errorCount++;
      }

      if (!password.matches(".*[A-Z].*")) {
        errorCount++;
      }

      // One missing set is allowed. 'Passw0rd' lacks only a special character, so the count is 1
      // and it is accepted. 'password1' lacks uppercase and special, so the count is 2 and it is
      // rejected.
      if (errorCount > 1) {
        return "\nINVALID PASSWORD ! \nThe following password policy is enforced for all the users.\nThe Password must contain at least eight (8) characters.\nIn addition, passwords must include at least three (3) of the following four (4) character sets.\n   1. Lowercase letters, e.g., abcdef... \n   2. Uppercase letters, e.g., ABCDEFG...\n   3. Numbers, e.g., 1234567... \n   4. Special characters, e.g. ,@#!$%^&*()_+|~-=\\`{}[]:\";'<>?,/).";
      }

      return null;
    }

    return "\n Password cannot contain leading or trailing spaces.\n";
  }
}
