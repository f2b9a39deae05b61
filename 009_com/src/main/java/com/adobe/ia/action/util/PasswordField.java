/*
 * A password passes only with at least eight characters, a digit, an uppercase letter, a lowercase
 * letter and one of the listed special characters.
 */
package com.adobe.ia.action.util;

public class PasswordField {
    public static boolean isPasswordComplex(String password){
        boolean hasDigit = false;
        boolean hasUppercase = false;
        boolean hasLowercase = false;
        boolean hasSpecialchar = false;
        String specials = "~!$%^&*()_=,./;[]{}|-@#";
        if(password.length() < 8 ) return false;    
        char[] cs = password.toCharArray();
        // Each flag stays set once found, and the loop returns as soon as all four hold;
        // "Abcdef1!" returns true at its final '!'.
        for (Character ch : cs){   
            if (!hasDigit)
                hasDigit = Character.isDigit(ch);
            if (!hasUppercase)
                hasUppercase = Character.isUpperCase(ch);
            if (!hasLowercase)
                hasLowercase = Character.isLowerCase(ch);
            if (!hasSpecialchar)
                hasSpecialchar = specials.contains(""+ch);

            if(hasDigit & hasUppercase & hasLowercase & hasSpecialchar)
                return true;            
        }
        return false;
    }
}
