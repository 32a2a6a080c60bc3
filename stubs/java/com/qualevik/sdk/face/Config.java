// Stand-in for the face SDK's Config (part of the vendor face engine that no registry serves): the
// Bundle keys the analyzers read their settings from.
package com.qualevik.sdk.face;

public class Config {

    public static final String BLINK_THRESHOLD = "config.blink.threshold";

    public static final String QUALITY_FRAME_RATE = "config.quality.frame.rate";
    public static final String QUALITY_TRACKING = "config.quality.tracking";
    public static final String QUALITY_THRESHOLD_FACE = "config.quality.threshold.face";
    public static final String QUALITY_THRESHOLD_FACE_ONE_ONLY = "config.quality.threshold.face.one";
    public static final String QUALITY_THRESHOLD_EYES = "config.quality.threshold.eyes";
    public static final String QUALITY_THRESHOLD_EYES_OPEN = "config.quality.threshold.eyes.open";
    public static final String QUALITY_THRESHOLD_LIGHTING = "config.quality.threshold.lighting";
    public static final String QUALITY_THRESHOLD_FACE_FRONTAL = "config.quality.threshold.face.frontal";
    public static final String QUALITY_THRESHOLD_SCORE = "config.quality.threshold.score";
    public static final String QUALITY_THRESHOLD_MIN_FACE_SIZE = "config.quality.threshold.face.size";
    public static final String QUALITY_THRESHOLD_EYE_DISTANCE = "config.quality.threshold.eyes.distance";
    public static final String QUALITY_THRESHOLD_FACE_ANGLE = "config.quality.threshold.face.angle";
    public static final String QUALITY_THRESHOLD_SHARPNESS = "config.quality.threshold.sharpness";
    public static final String QUALITY_THRESHOLD_EXPOSURE = "config.quality.threshold.exposure";
    public static final String QUALITY_THRESHOLD_GRAYSCALE_DENSITY = "config.quality.threshold.grayscale.density";
    public static final String QUALITY_THRESHOLD_FACE_MASK = "config.quality.threshold.face.mask";
}
