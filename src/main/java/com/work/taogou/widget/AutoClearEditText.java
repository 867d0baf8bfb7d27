/*
 * EditText subclass for XML layouts. It passes the inflater's arguments on and adds nothing else.
 */
package com.work.taogou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AutoClearEditText extends EditText {

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
