/*
 * Holds the application context and a cache manager that init sets up, and offers phone-number
 * checks, soft-keyboard show and hide, and wrapping of body HTML into a full page. init must run
 * before getContext, which throws until then, and before getCacheManager, which returns null until
 * then.
 */
package com.lorlatec.app.wuye_repair.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * APP工具
 */
public class AppUtils {
    /**
     * 上下文
     */
    private static Context appContext;
    private static CacheManager cacheManager;

    /**
     * The constructor always throws, so the class is only used through its static members.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化APP
     *
     * @param app The application
     */
    public static void init(Context app) {
        // The application-wide context is kept rather than the passed one, so the static field
        // does not hold onto an Activity.
        appContext = app.getApplicationContext();
        // Each call to init replaces any earlier cache manager with a new one.
        cacheManager=new CacheManager("utilcode");
    }

    /**
     * 获取APP上下文
     *
     * @return The application context
     */
    public static Context getContext() {
        // Fails with a message when init has not yet stored a context.
        if (appContext != null) return appContext;
        throw new NullPointerException("u should init first");
    }

    /**
     * 获取缓存管理器
     *
     * @return The cache manager
     */
    public static CacheManager getCacheManager() {
        // Returns null if init has not been called.
        return cacheManager;
    }

    /**
     * 判断手机号是否有效
     *
     * @param phoneNumber 手机号
     * @return True:有效；False:无效
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // The pattern needs exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more
        // digits. For example, 13800000000 matches and 12800000000 does not. The pattern is
        // compiled again on every call, and a null argument makes matcher throw.
        Pattern p = Pattern.compile("^[1][34578][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(phoneNumber);
        boolean b = m.matches();

        return b;
    }

    ///////////////
    // 输入软键盘 //
    ///////////////

    /**
     * 显示软键盘
     *
     * @param context   上下文
     * @param editText 需要获取焦点的EditText
     */
    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软键盘
     *
     * @param context   上下文
     * @param editText 当前持有焦点的EditText
     */
    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the given field, so that field should be attached to a
        // window when this is called.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 添加Html网页布局头部，返回真实的Html代码
     *
     * @param headContent body中的内容，不能带<html> <body>
     * @return 真实的Html代码
     */
    public static String wrapHtml(String headContent) {
        // The head adds a viewport meta tag, UTF-8 charset, styles that cap images, paragraphs and
        // body at 100% width, and an onload script that clears text-indent on paragraphs holding
        // images.
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<head><meta name=\"viewport\" " +
                "content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" " +
                "/><meta charset=\"utf-8\">"
        );
        sb.append("<style>img{text-indent:0 !important;max-width:100% !important;height:auto !important;}" +
                "p{max-width: 100% !important;}" +
                "</style>"
        );
        //让body的宽度自适应屏幕的宽度
        sb.append("<style>body{max-width:100% !important;}</style>");
        // 取消图片前面的缩进
        sb.append("<script>\n" +
                "window.onload = function(){" +
                "var imgs = document.getElementsByTagName('img');" +
                "if(imgs){" +
                "for(var i=0;i<imgs.length;i++){" +
                "var p = imgs[i].parentNode;" +
                "if(p && p.nodeName === 'P'){" +
                "p.style.textIndent=\"0px\";" +
                "}" +
                "}" +
                "}" +
                "}</script>");
        sb.append("</head>");
        String html = sb.toString();
        // The content is inserted between body tags without escaping, and a null argument becomes
        // the text "null".
        html += "<body>" + headContent + "</body></html>";
        return html;
    }
}
