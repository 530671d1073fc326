package com.drarilio.adas;

import android.content.Context;

/**
 * Upload (OSS) state handed to the engine with each record: 1 when a network is there to upload over.
 */
class AdasOss {
    private final Context mContext;

    AdasOss(Context context) {
        mContext = context;
    }

    int getOssValue() {
        return AdasUtils.isNetworkAvailable(mContext) ? 1 : 0;
    }
}
