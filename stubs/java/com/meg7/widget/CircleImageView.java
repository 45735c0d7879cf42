/* Stand-in for CustomShapeImageView's CircleImageView (com.meg7.widget), which no registry serves: only what this app calls. */
package com.meg7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** An ImageView cut to a circle. */
public class CircleImageView extends CustomShapeImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
