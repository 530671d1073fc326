/*
 * Reuses the whole photo sharing and upload flow, changing only the layout it inflates.
 */
package com.car.dvrassist.share;

import com.car.dvrassist.R;

/**
 * Videos shared to the car app: the photo screen with the video layout.
 */
public class EditVideoActivity extends SendPhotoActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_edit_video;
    }
}
