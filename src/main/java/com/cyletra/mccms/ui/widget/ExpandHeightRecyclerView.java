/*
 * Measures its height against an AT_MOST bound far above any screen, in place of the parent's
 * height spec, so the layout manager lays out every row and the view takes their full height.
 */
package com.cyletra.mccms.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that takes the height of all its rows, for lists placed inside a scrolling parent.
 */
public class ExpandHeightRecyclerView extends RecyclerView {

    public ExpandHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ExpandHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the low 30;
        // Integer.MAX_VALUE >> 2 is 536870911, which does.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
