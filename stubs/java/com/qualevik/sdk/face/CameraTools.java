// Stand-in for the face SDK's CameraTools (part of the vendor face engine that no registry serves).
package com.qualevik.sdk.face;

public class CameraTools {

    /**
     * The device orientation in which the camera's image is upright. Cameras are mounted along
     * the long side, so a sensor turned 90 or 270 degrees means a portrait-natural device (0 or
     * 180) and a sensor at 0 or 180 a landscape-natural one (270 or 90).
     */
    public static int getDeviceOrientation(int cameraOrientation) {
        return ((cameraOrientation % 360) + 270) % 360;
    }
}
