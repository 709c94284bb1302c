package com.welnotix.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** highLight colours the keyword as it is written. */
@RunWith(RobolectricTestRunner.class)
public class FontUtilTest {

    @Test
    public void keywordsWithBracketsOrPlusAreHighlightedLiterally() {
        SpannableStringBuilder text = new FontUtil().highLight("家宴套餐(4人)", "(4人)");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(4, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));

        text = new FontUtil().highLight("私厨+家宴", "+");
        spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
    }
}
