/*
 * Stand-in for the Servertec Foundation Classes (stec.sfc) file class, whose getShortPathName asks
 * Windows (GetShortPathName, through the sfc natives) for a path's 8.3 form. Here the 8.3 names
 * are worked out in Java the way Windows makes them: a name that already fits 8.3 stays, any
 * other becomes the first letters of its name, "~" and a number counted among the folder's
 * entries that share those letters, and the first three letters of its extension.
 */
package stec.sfc.Win32;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class File {

   private static final Pattern SHORT_NAME =
         Pattern.compile("[^ .+,;=\\[\\]\"*<>?/\\\\|:]{1,8}(\\.[^ .+,;=\\[\\]\"*<>?/\\\\|:]{1,3})?");

   private final java.io.File file;

   public File(String pathname) {
      file = new java.io.File(pathname);
   }

   /**
    * The absolute path with each component in its 8.3 form. Like Windows, it fails for a path
    * that does not exist (error 2).
    */
   public String getShortPathName() throws Win32Exception {
      if (!file.exists())
         throw new Win32Exception(2, "The system cannot find the file specified");
      LinkedList<String> names = new LinkedList<String>();
      java.io.File f = file.getAbsoluteFile().toPath().normalize().toFile();
      for (; f.getParentFile() != null; f = f.getParentFile())
         names.addFirst(shortName(f));
      StringBuffer path = new StringBuffer(f.getPath());
      for (int i = 0; i < names.size(); i++) {
         if (i > 0 || !f.getPath().endsWith(java.io.File.separator))
            path.append(java.io.File.separatorChar);
         path.append(names.get(i));
      }
      return path.toString();
   }

   private static String shortName(java.io.File f) {
      String name = f.getName();
      if (SHORT_NAME.matcher(name).matches())
         return name;
      String[] alias = alias(name);
      // Entries sorted before this one that give the same letters take the lower numbers.
      int n = 1;
      // Windows gives an entry its number when the entry is made, as the lowest number free at
      // that time, and from the fifth clash on it builds the alias from a hash of the name, so a
      // real alias can differ from the one counted here.
      String[] siblings = f.getParentFile().list();
      Arrays.sort(siblings, String.CASE_INSENSITIVE_ORDER);
      for (String sibling : siblings) {
         if (sibling.equals(name))
            break;
         if (!SHORT_NAME.matcher(sibling).matches() && Arrays.equals(alias(sibling), alias))
            n++;
      }
      String tail = "~" + n;
      String base = alias[0].substring(0, Math.min(alias[0].length(), 8 - tail.length()));
      return base + tail + (alias[1].length() == 0 ? "" : "." + alias[1]);
   }

   /**
    * The upper-case letters of the name without spaces and dots, and those of its extension, with
    * characters that 8.3 names can't hold as "_": the first six and three of them.
    */
   private static String[] alias(String name) {
      String clean = name.replace(" ", "").toUpperCase().replaceAll("[+,;=\\[\\]]", "_");
      int dot = clean.lastIndexOf('.');
      String base = (dot > 0 ? clean.substring(0, dot) : clean).replace(".", "");
      String ext = dot > 0 ? clean.substring(dot + 1) : "";
      return new String[] { base.substring(0, Math.min(6, base.length())), ext.substring(0, Math.min(3, ext.length())) };
   }
}
