/*
 * Builds styled text piece by piece. append records where the newest piece starts, and each setter
 * covers from there to the current end, so setters must follow the append they style. The TextView
 * given to with gets a link movement method so that clickable pieces respond to taps.
 */
package com.melmetor.mergesdk.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 拼接带样式的文字：setXxx 作用于最后一次 append 的部分。
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start offset of the last appended piece; it is 0 before any append.
     */
    private int start;

    private SpanUtils(TextView textView) {
        // 点击链接需要 LinkMovementMethod
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static SpanUtils with(Context context, TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        // Taken before appending: after "请阅读" (3 chars), appending "【用户协议】" sets start to 3, and
        // styles then cover 3 to 9.
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        return span(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        });
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setBoldItalic() {
        return span(new StyleSpan(Typeface.BOLD_ITALIC));
    }

    public SpannableStringBuilder create() {
        // Returns the live builder rather than a copy, so later appends change text that was
        // already handed out.
        return builder;
    }

    private SpanUtils span(Object what) {
        // Exclusive at both ends, so text appended later does not widen an earlier span; several
        // setters called after one append stack on the same range.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
