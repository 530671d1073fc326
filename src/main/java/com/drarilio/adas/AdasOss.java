package com.drarilio.adas;

import android.content.Context;

// SKELETON: to be written by the SDK work.
class AdasOss {
    AdasOss(Context context) {
    }

    int getOssValue() {
        return 0;
    }
}
