/*
 * A TextView for question stems and option text; both constructors only pass their arguments to
 * TextView and add no behaviour.
 */
package com.hb.paper.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 题干、选项文字
 */
public class QuestionTextView extends TextView {

    public QuestionTextView(Context context) {
        super(context);
    }

    public QuestionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
