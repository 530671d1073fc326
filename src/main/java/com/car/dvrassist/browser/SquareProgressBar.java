package com.car.dvrassist.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: to be written by the files work.
public class SquareProgressBar extends View {
    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
    }
}
