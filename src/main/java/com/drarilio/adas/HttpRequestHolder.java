package com.drarilio.adas;

import android.os.Handler;

// SKELETON: to be written by the SDK work.
class HttpRequestHolder {
    Handler mHandler;
}
