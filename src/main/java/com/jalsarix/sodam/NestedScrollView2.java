/*
 * NestedScrollView subclass with a single constructor that takes only a context.
 */
package com.jalsarix.sodam;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;

public class NestedScrollView2 extends NestedScrollView {
    public NestedScrollView2(Context context) {
        super(context);
    }
}
