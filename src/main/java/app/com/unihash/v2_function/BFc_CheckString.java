package app.com.unihash.v2_function;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BFc_CheckString {

	/**
	 * Returns the text "true" only if there is at least one digit, one letter and one listed
	 * special character. Empty text gives "false" and null throws.
	 */
	public static String checkString(String textString)
    {
 
        // The hyphen is last so it is literal, and the doubled escape is one backslash. Space,
        // underscore and brackets count as none of the three kinds.
        Pattern specialCharPattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
        boolean isNumber = false;
        boolean isSpecial = false;
        boolean isAlpha = false;

        for(int i = 0; i < textString.length(); i++)
        {
            //check if the current character is a number
            if(Character.isDigit(textString.charAt(i)) == true)
                isNumber = true;
           
            //check if the current character is a letter
            else if(Character.isAlphabetic(textString.charAt(i)) == true)
                isAlpha = true;
           
            //check if the current character is one of the listed special characters
            else
            {            	
                Matcher matcher = specialCharPattern.matcher(String.valueOf( textString.charAt( i ) ));
                if (matcher.find()) {
                	isSpecial = true;
                }
            }

            //once a true value is set for each parameter we can break out of the loop
            //this saves us from processing the String to the end when all conditions have been met
            if(isNumber == true && isSpecial == true && isAlpha  == true)
                break;
        }

        //if all of the String properties are true we return "true" meaning the String has all the properties
        if( isNumber == true && isSpecial == true && isAlpha  == true)
            return "true";
        else
            return "false";  
 
    }
		
}
