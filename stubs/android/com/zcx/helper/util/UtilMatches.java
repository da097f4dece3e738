// Stand-in for the zcx helper framework: checks a mainland China mobile number (11 digits, 1[3-9]...).
package com.zcx.helper.util;

public class UtilMatches {

    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
