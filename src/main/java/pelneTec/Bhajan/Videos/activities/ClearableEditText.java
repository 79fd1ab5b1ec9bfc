/*
 * An EditText subclass with no behaviour of its own: each of its three constructors passes its
 * arguments unchanged to the matching EditText constructor, so layouts can inflate it like a plain
 * EditText.
 */
package pelneTec.Bhajan.Videos.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box of the action bar layout.
 */
public class ClearableEditText extends EditText {

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
