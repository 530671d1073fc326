package com.car.dvrassist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// SKELETON: to be written by the files work.
public class PhoneFilesView extends FrameLayout {
    public PhoneFilesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectionMode(boolean selectionMode) {
    }

    public void reset() {
    }

    public void setCurPhoneFilesView(Object view) {
    }
}
