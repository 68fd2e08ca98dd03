/*
 * Card view that is always square, taking its side from its height.
 */
package com.welrelor.videostatus.lyricalvideoapp.Gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SqureCardView extends CardView {
    public SqureCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Here height sets the side, unlike SquareImageView: a measured 120x80 becomes 80x80.
        int measuredHeight = getMeasuredHeight();
        setMeasuredDimension(measuredHeight, measuredHeight);
    }
}
