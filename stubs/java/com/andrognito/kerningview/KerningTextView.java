// Stand-in for the kerningview library's KerningTextView (not served by any registry here):
// a plain TextView.
package com.andrognito.kerningview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class KerningTextView extends TextView {

    public KerningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
