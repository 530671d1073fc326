package com.car.dvrassist.browser;

import android.app.Activity;

// SKELETON: to be written by the files work.
public class RemoteFileActivity extends Activity {
}
