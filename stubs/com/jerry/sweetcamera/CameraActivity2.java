package com.jerry.sweetcamera;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the camera library's screen, which no registry serves: there is no camera here,
 * so it ends at once with RESULT_CANCELED (no photo).
 */
public class CameraActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
