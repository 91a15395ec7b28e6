/*
 * Shared literal values for network code: two field-name keys, the HTTP status numbers 200 and
 * 500, new and old flags, numbers and booleans held as strings, and two endpoint paths, given
 * without a leading slash, for finding a pop question by id and submitting a quiz answer.
 */
package com.hb.weex.net.interfaces;

/**
 * 网络调用常量
 */
public class ApiConstants {
    public static String VERIFY_CODE_KEY = "verifyCode";
    public static String SYS_TIME_KEY = "sysTime";

    public static int HTTP_OK = 200;
    public static int HTTP_ERROR = 500;
    public static String NEW_FLAG = "new";
    public static String OLD_FLAG = "old";
    public static String DEFAULT_PAGE_SIZE = "25";
    public static String INVALID_VALUE = "-1";
    public static String EMPTY_STRING = "";

    public static String ONE_STRING = "1";

    public static String TRUE_STRING = "true";
    public static String FALSE_STRING = "false";


    public static String POP_QUESTION_FIND_PATH = "mobile/mobilePopQuestion/findPopQuestionById";
    public static String POP_QUESTION_SUBMIT_PATH = "mobile/mobilePopQuestion/submitQuizAnswer";
}
