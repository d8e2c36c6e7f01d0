/*
 * Turns bracket color markup into HTML font tags, for example "[00ff00]ok[-]" into "<font
 * color=\"#00ff00\">ok</font>".
 */
package com.jalderio.amld.util;

public class StringUtil {
    public static String getDate(String fromStr)
    {
        Logger.d("notification before:"+fromStr,false);
        // Replacing "[-]" first keeps the later "[" rule from breaking it.
        String str = fromStr.replace("[-]","</font>");
        str = str.replace("[","<font color=\"#");
        str = str.replace("]","\">");
        Logger.d("notification after:"+str,false);

        return str;
    }
}
