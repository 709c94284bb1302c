/*
 * Builds colored Android text. The static helpers wrap the given strings in HTML font tags and
 * parse them with Html.fromHtml, while highLight colors every literal occurrence of a keyword red
 * using spans on a SpannableStringBuilder.
 */
package com.welnotix.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontUtil {

    /**
     * 设置特殊文本颜色
     *
     * @param colorStr
     * @param txt
     * @return
     */
    public static Spanned setTextSpecialColor(String colorStr, String txt) {
        // colorStr and txt are inserted without escaping, so any tags or entities inside txt are
        // parsed as HTML.
        return Html
                .fromHtml("<font color='" + colorStr + "'>" + txt + "</font>");
    }

    /**
     * 设置特殊文本颜色
     *
     * @param txt1
     * @param txt2
     * @return
     */
    public static Spanned setTextDiffColor(String txt1, String txt2) {
        return Html.fromHtml("<font color='#333333'>" + txt1 + "</font><font color='#666666'>" + txt2 + "</font>");
    }

    /**
     * 设置特殊文本颜色
     *
     * @param txt1
     * @param txt2
     * @return
     */
    public static Spanned setTextDiffColor(String colorStr1, String txt1, String colorStr2, String txt2) {
        // Same as the two-argument form, but each caller-chosen color applies only to its own
        // text.
        return Html.fromHtml("<font color='" + colorStr1 + "'>" + txt1 + "</font><font color='" + colorStr2 + "'>" + txt2 + "</font>");
    }

    /**
     * 高亮显示某些关键字
     *
     * @param source
     * @param target
     * @return
     */
    public SpannableStringBuilder highLight(String source, String target) {

        SpannableStringBuilder spannable = new SpannableStringBuilder(source);
        CharacterStyle span = null;

        // Pattern.quote makes target match literally, so characters such as . or ( are not treated
        // as regex syntax.
        Pattern p = Pattern.compile(Pattern.quote(target));
        Matcher matcher = p.matcher(source);

        // Example: with source "abcabc" and target "bc", the ranges [1,3) and [4,6) are colored.
        while (matcher.find()) {
            // 每处匹配都需要新建一个span
            span = new ForegroundColorSpan(Color.RED);
            spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;

    }

}
