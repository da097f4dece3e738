package com.lc.qingchubao.util;

import java.util.regex.Pattern;

/**
 * Input checks for phone numbers, e-mail, passwords, money amounts and bank card numbers.
 */
public class Validator {

    public static boolean isMobile(String mobile) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmail(String email) {
        return Pattern.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
    }

    public static boolean isPassword(String password) {
        return Pattern.matches("^[a-zA-Z0-9]{6,12}$", password);
    }

    public static boolean isCash(String cash) {
        return Pattern.matches("^(0|[1-9]\\d*)(\\.\\d{1,2})?$", cash);
    }

    public static boolean isBankNum(String bankNum) {
        return Pattern.matches("^\\d{15,19}$", bankNum);
    }
}
