package unnamed;

import com.zerog.ia.installer.util.Preferences;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Supplies the colors of the designer's color schemes, with special
 *  color schemes on certain holidays.
 **/
public class DesignerColors
{
   //colors array holds random colors used by scheme 4
   public static Color[] colors;
   public static Preferences preferences = Preferences.getInstance();

   //If there is a default color, any accent colors will be based on this color
   public static Color defaultColor = randomColor();

   public static String specialColorFlag = System.getProperty("designer.user.special.color.flag");
   /**
    * Starts true. On a special day with a stored flag other than "true" or "false", it keeps this
    * value.
    */
   public static boolean specialColorsEnabled = true;
   public static boolean primaryCached = false;
   public static boolean secondaryCached = false;
   public static boolean tertiaryCached = false;
   public static boolean quaternaryCached = false;

   public static Color primaryColor = null;
   public static Color secondaryColor = null;
   public static Color tertiaryColor = null;
   public static Color quaternaryColor = null;

   //Generate the random colors and the cached scheme colors
   static
   {
      colors = new Color[4];
      colors[0] = randomColor();
      // randomColor seeds from the clock's millisecond, so these pauses give each call a different
      // seed. Back-to-back calls within one millisecond would produce identical colors.
      try{Thread.sleep(100);}catch(Exception e){}
      colors[1] = randomColor();
      try{Thread.sleep(100);}catch(Exception e){}
      colors[2] = randomColor();
      try{Thread.sleep(100);}catch(Exception e){}
      colors[3] = randomColor();
      Calendar calendar = new GregorianCalendar();
      String specialColorFlag = preferences.getString("designer.user.special.color.flag","true");

      // MONTH is zero-based, so 0 is the first month and 9 the tenth. This list must match the
      // days in getSpecialColors, which is consulted on every uncached call.
      if ((calendar.get(Calendar.MONTH) == 0 && calendar.get(Calendar.DATE) == 1)
           || (calendar.get(Calendar.MONTH) == 1 && calendar.get(Calendar.DATE) == 14)
           || (calendar.get(Calendar.MONTH) == 2 && calendar.get(Calendar.DATE) == 17)
           || (calendar.get(Calendar.MONTH) == 3 && calendar.get(Calendar.DATE) == 1)
        || (calendar.get(Calendar.MONTH) == 6 && calendar.get(Calendar.DATE) == 4)
        || (calendar.get(Calendar.MONTH) == 9 && calendar.get(Calendar.DATE) == 31)

        || isSpecialDay())
      {
         // Special colors appear only on the first start of a special day. That start flips the
         // stored flag to "false", so later starts on the same day see it and use the normal
         // scheme.
         if (specialColorFlag.trim().equalsIgnoreCase("true"))
         {
            //Toggle the flag
            preferences.setString("designer.user.special.color.flag", "false");
            preferences.save();
            specialColorsEnabled = true;
         }
         else if (specialColorFlag.trim().equalsIgnoreCase("false"))
         {
            specialColorsEnabled = false;
         }
      }
      else
      {
         //Always reset the flag if not one of the holiday days
         preferences.setString("designer.user.special.color.flag", "true");
         preferences.save();
         specialColorsEnabled = false;
      }

      // Filling these fields marks each getter as cached, unless special colors are on. From then
      // on the getters return these values, and a scheme change in preferences takes effect only
      // in a later run.
      primaryColor   = getPrimaryColor();
      secondaryColor = getSecondaryColor();
      tertiaryColor  = getTertiaryColor();
      quaternaryColor= getQuaternaryColor();
   }

   /**
    * Primary scheme color.
    */
   public static Color getPrimaryColor()
   {
      Color primaryColor = null;
      // Schemes 0 and 1, and any unknown number, fall through to the default branch.
      int currentScheme = preferences.getInt("designer.color.currentScheme", 0);
      switch (currentScheme)
      {
         case 2: //Fixed scheme
            primaryColor =  new Color(0,82,123);
            break;
         case 3: //Shades of the default color
            // Scheme 3 steps down from defaultColor: quaternary is defaultColor itself, tertiary
            // is one darker() step, secondary two and primary three. At 0.7 per step, (200,100,50)
            // gives (140,70,35), then (98,49,24), then (68,34,16).
            primaryColor = defaultColor.darker().darker().darker();
            break;
         case 4: //Random colors
            primaryColor = colors[0];
            break;
         case 5: //User-defined scheme 1
            primaryColor = getSchemeColor(1,1);
            break;
         case 6: //User-defined scheme 2
            primaryColor = getSchemeColor(2,1);
            break;
         default: //Default
            primaryColor = SystemColor.control.darker().darker();
            break;
      }
      // While special colors are on, nothing is cached and each call looks up today's special
      // colors. Otherwise the first call sets the flag, and every later call returns the static
      // field.
      if (!primaryCached)
      {
         if (specialColorsEnabled && getSpecialColors() != null)
         {
            // Index 0 of the special array is unused; indices 1 to 4 serve primary through
            // quaternary.
            return getSpecialColors()[1];
         }
         else
         {
            primaryCached = true;
            DesignerColors.primaryColor = primaryColor;
            return primaryColor;
         }
      }
      else
      {
         return DesignerColors.primaryColor;
      }
   }


   /**
    * Secondary scheme color.
    */
   public static Color getSecondaryColor()
   {
      Color secondaryColor = null;
      int currentScheme = preferences.getInt("designer.color.currentScheme", 0);
      switch (currentScheme)
      {
         case 2: //Fixed scheme
            secondaryColor = new Color(57,148,197);
            break;
         case 3: //Shades of the default color
            secondaryColor = defaultColor.darker().darker();
            break;
         case 4: //Random colors
            secondaryColor = colors[1];
            break;
         case 5: //User-defined scheme 1
            secondaryColor = getSchemeColor(1,2);
            break;
         case 6: //User-defined scheme 2
            secondaryColor = getSchemeColor(2,2);
            break;
         default: //Default
            secondaryColor = SystemColor.control.darker();
            break;
      }
      if (!secondaryCached)
      {
         if (specialColorsEnabled && getSpecialColors() != null)
         {
            return getSpecialColors()[2];
         }
         else
         {
            secondaryCached = true;
            DesignerColors.secondaryColor = secondaryColor;
            return secondaryColor;
         }
      }
      else
      {
         return DesignerColors.secondaryColor;
      }
   }

   /**
    * Tertiary scheme color.
    */
   public static Color getTertiaryColor()
   {
      Color tertiaryColor = null;
      int currentScheme = preferences.getInt("designer.color.currentScheme", 0);
      switch (currentScheme)
      {
         case 2: //Fixed scheme
            tertiaryColor = new Color(148,189,213);
            break;
         case 3: //Shades of the default color
            tertiaryColor = defaultColor.darker();
            break;
         case 4: //Random colors
            tertiaryColor = colors[2];
            break;
         case 5: //User-defined scheme 1
            tertiaryColor = getSchemeColor(1,3);
            break;
         case 6: //User-defined scheme 2
            tertiaryColor = getSchemeColor(2,3);
            break;
         default: //Default
            tertiaryColor = SystemColor.control;
            break;
      }
      if (!tertiaryCached)
      {
         if (specialColorsEnabled && getSpecialColors() != null)
         {
            return getSpecialColors()[3];
         }
         else
         {
            tertiaryCached = true;
            DesignerColors.tertiaryColor = tertiaryColor;
            return tertiaryColor;
         }
      }
      else
      {
         return DesignerColors.tertiaryColor;
      }
   }

   /**
    * Quaternary scheme color.
    */
   public static Color getQuaternaryColor()
   {
      Color quaternaryColor = null;
      int currentScheme = preferences.getInt("designer.color.currentScheme", 0);
      switch (currentScheme)
      {
         case 2: //Fixed scheme
            quaternaryColor = new Color(189,213,230);
            break;
         case 3: //Shades of the default color
            quaternaryColor = defaultColor;
            break;
         case 4: //Random colors
            quaternaryColor = colors[3];
            break;
         case 5: //User-defined scheme 1
            quaternaryColor = getSchemeColor(1,4);
            break;
         case 6: //User-defined scheme 2
            quaternaryColor = getSchemeColor(2,4);
            break;
         default: //Default
            //Mac uses its own color
            if (Platform.isMac)
            {
               quaternaryColor = SystemColor.control;
            }
            else
            {
               quaternaryColor = SystemColor.scrollbar;
            }
            break;
      }
      if (!quaternaryCached)
      {
         if (specialColorsEnabled && getSpecialColors() != null)
         {
            return getSpecialColors()[4];
         }
         else
         {
            quaternaryCached = true;
            DesignerColors.quaternaryColor = quaternaryColor;
            return quaternaryColor;
         }
      }
      else
      {
         return DesignerColors.quaternaryColor;
      }
   }

   /**
    * Background of disabled fields and text areas.
    */
   public static Color getDisabledBackground()
   {
      return SystemColor.control;
   }

   /**
    * Text of disabled fields and labels.
    */
   public static Color getDisabledForeground()
   {
      return SystemColor.textInactiveText;
   }

   /**
    * Returns the color of text on the scheme's backgrounds.
    */
   public static Color getTextColor()
   {
      return SystemColor.textText;
   }

   /**
    * Returns the highlight color: the quaternary color, brighter for schemes 3 and 4.
    */
   public static Color getHighlightColor()
   {
      Color highlightColor = getQuaternaryColor();
      int currentScheme = preferences.getInt("designer.color.currentScheme", 0);
      switch (currentScheme)
      {
         case 3: //Shades of the default color
         case 4: //Random colors
            highlightColor = getQuaternaryColor().brighter();
            break;
         default: //Default
            break;
      }
      return highlightColor;
   }

   /**
    * Returns a random color whose component sum lies between 180 and 600.
    * The random generator is seeded with the milliseconds
    * from the system clock
    */
   private static Color randomColor()
   {
      //Get the millisecond form the clock
      int ms = new GregorianCalendar().get(Calendar.MILLISECOND);

      //Seed with the current millisecond
      Random rand = new Random(ms);

      int r = 0;
      int g = 0;
      int b = 0;

      //Insure brightness of resulting Color
      while ((r+g+b) < 180 || (r+g+b) > 600)
      {
         // nextInt()%255 ranges from -254 to 254, and adding 1 gives -253 to 255, so each
         // component ends up in 0 to 255. For example, -254 becomes 253.
         r = Math.abs((rand.nextInt()%255) + 1);
         g = Math.abs((rand.nextInt()%255) + 1);
         b = Math.abs((rand.nextInt()%255) + 1);
      }
      return new Color(r,g,b);
   }

   /**
    * Dynamically return color value for specific user-defined scheme and level.
    * @param schemeNum Scheme to derive Color from.
    * @param levelNum  Theme level of current color.
    */
   public static Color getSchemeColor(int schemeNum, int levelNum)
   {
      //Create the preference key
      StringBuffer prefKey = new StringBuffer("designer.color.schemex.levely");
      StringBuffer tmpStrBfr1 = new StringBuffer("");
      StringBuffer tmpStrBfr2 = new StringBuffer("");

      //Add the scheme number to the key buffer
      tmpStrBfr1.insert(0, schemeNum);
      tmpStrBfr2.insert(0, levelNum);

      //Extract char values
      char schemeChar = tmpStrBfr1.toString().charAt(0);
      char levelChar = tmpStrBfr2.toString().charAt(0);

      //Set the scheme number in the preference key to the appropriate
      //scheme number
      prefKey.setCharAt(21, schemeChar);
      prefKey.setCharAt(28, levelChar);

      String rgbString = null;

      // Built-in defaults exist only for scheme 1 or 2 at levels 1 to 4.
      switch (levelNum)
      {
         case 1:
            if (schemeNum == 1)
            {
               rgbString = "100,85,89";
            }
            else if (schemeNum == 2)
            {
               rgbString = "79,98,82";
            }
            break;
         case 2:
            if (schemeNum == 1)
            {
               rgbString = "144,122,128";
            }
            else if (schemeNum == 2)
            {
               rgbString = "113,140,118";
            }
            break;
         case 3:
            if (schemeNum == 1)
            {
               rgbString = "207,175,183";
            }
            else if (schemeNum == 2)
            {
               rgbString = "162,200,169";
            }
            break;
         case 4:
            if (schemeNum == 1)
            {
               rgbString = "231,216,220";
            }
            else if (schemeNum == 2)
            {
               rgbString = "208,227,211";
            }
            break;
      }

      //Grab the rgb value from the pref file, but if it hasn't been set then set
      //it to the default values
      String rgb = preferences.getString(prefKey.toString(), rgbString);

      //Add it again so the preference will exsist if the user selects it for the first time
      preferences.setString(prefKey.toString(), rgb);
      preferences.save();

      //Parse the String for the Color's RGB values
      StringTokenizer st = new StringTokenizer(rgb,",");
      // The stored value must be three comma-separated integers, each 0 to 255; anything else
      // makes the parse or the Color constructor throw.
      int newRed = (new Integer(st.nextToken())).intValue();
      int newGreen = (new Integer(st.nextToken())).intValue();
      int newBlue = (new Integer(st.nextToken())).intValue();

      return new Color(newRed, newGreen, newBlue);
   }

   /**
    * Return array of Colors for specific holiday themes.
    */
   private static Color[] getSpecialColors()
   {
      Calendar calendar = new GregorianCalendar();
      Color[] colors = null;
      // This must list the same days as the check in the static block. A day not matched here
      // leaves the result null.
      if (calendar.get(Calendar.MONTH) == 0 && calendar.get(Calendar.DATE) == 1)
      {
         //Jan 1st
         colors = new Color[]{ null, new Color(198,198,4), new Color(204,204,24), new Color(209,209,54), new Color(218,218,82)};
      }
      else if (calendar.get(Calendar.MONTH) == 1 && calendar.get(Calendar.DATE) == 14)
      {
         //Feb 14th
         colors = new Color[]{ null, new Color(255,24,24), new Color(255,86,86), new Color(255,156,156), new Color(255,226,226)};
      }
      else if (calendar.get(Calendar.MONTH) == 2 && calendar.get(Calendar.DATE) == 17)
      {
         //Mar 17th
         colors = new Color[]{ null, new Color(0,115,0), new Color(51,153,51), new Color(102,204,102), new Color(153,204,153)};
      }
      else if (calendar.get(Calendar.MONTH) == 3 && calendar.get(Calendar.DATE) == 1)
      {
         //April 1st
         colors = new Color[]{ null, Color.black, Color.black, Color.black, Color.black};
      }
      else if (calendar.get(Calendar.MONTH) == 6 && calendar.get(Calendar.DATE) == 4)
      {
         //July 4th
         colors = new Color[]{ null, Color.red, Color.white, Color.blue, new Color(230,230,230)};
      }
      else if (calendar.get(Calendar.MONTH) == 9 && calendar.get(Calendar.DATE) == 31)
      {
         //Oct. 31st
         colors = new Color[]{ null, Color.black, new Color(255,153,0), new Color(255,193,50), new Color(255,193,100)};
      }
      //Thanksgiving Day (4th Thursday of November)
      else if(DesignerColors.isSpecialDay())
      {
          colors = new Color[]{ null, new Color(115,104,76), new Color(165,149,109), new Color(236,213,157), new Color(245,234,207)};
      }
      
      return colors;
   }
   /**
    * check if it's thanksgiving day
    * @return true on the 4th Thursday of November
    */
   private static boolean isSpecialDay()
   {
   		
   		Calendar calendar = new GregorianCalendar();
   		//January is the 0'th month
   		if(calendar.get(Calendar.MONTH)==10)
   		{
   			//Thanksgiving Day occurs on the 4th Thursday of November
   			
   			//Step past the 4th Thursday of November, this month
   			Calendar localCal = new GregorianCalendar();
   			// Moves to day 1 of the current month, keeping today's time of day.
   			localCal.set(localCal.get(Calendar.YEAR), localCal.get(Calendar.MONTH), 1);
   			
   			// The loop moves one day past each date it checks, so it stops on the day after the
   			// fourth Thursday; hence the -1 below. For example, if the 1st is a Thursday,
   			// Thursdays fall on 1, 8, 15 and 22, and the loop stops on the 23rd.
   			for(int i=0; i<4;)
   			{
   				if(localCal.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY)
   				{
   					i++;
   				}
   				localCal.add(Calendar.DAY_OF_MONTH, 1);
   			}
			// Comparing DAY_OF_YEAR works because both dates lie in the same month of the same
			// year.
			if(calendar.get(Calendar.DAY_OF_YEAR)==(localCal.get(Calendar.DAY_OF_YEAR)-1))
			{
				return true;
			}
			else
			{
				return false;
			}
   		}
   		return false;
   }
}
