package com.cyvadex.common.library.util;

import android.hardware.Camera;

public class CameraUtil {

    /**
     * True when a camera can be opened now (there is one, the app may use it, and no other app
     * holds it). The camera is released again at once.
     */
    public static boolean checkCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
