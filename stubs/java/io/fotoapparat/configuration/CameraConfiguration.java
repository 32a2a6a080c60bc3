/*
 * Stand-in for Fotoapparat's io.fotoapparat.configuration.CameraConfiguration (camera library
 * served by no registry): the selectors a camera applies when it is switched to. A selector left
 * unset takes the camera's first offered value.
 */
package io.fotoapparat.configuration;

import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.FpsRange;
import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

/**
 * Carries the selectors that switchTo stores and takePicture applies. An unset selector stays null
 * in this stub, so the camera takes its first offered value; the library's builder instead starts
 * from defaults such as highest resolution.
 */
public final class CameraConfiguration {
    public final Function1<Iterable<Flash>, Flash> flashMode;
    public final Function1<Iterable<FocusMode>, FocusMode> focusMode;
    public final Function1<Iterable<FpsRange>, FpsRange> previewFpsRange;
    public final Function1<Iterable<Integer>, Integer> sensorSensitivity;
    public final Function1<Iterable<Resolution>, Resolution> photoResolution;

    private CameraConfiguration(Builder builder) {
        flashMode = builder.flashMode;
        focusMode = builder.focusMode;
        previewFpsRange = builder.previewFpsRange;
        sensorSensitivity = builder.sensorSensitivity;
        photoResolution = builder.photoResolution;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Function1<Iterable<Flash>, Flash> flashMode;
        private Function1<Iterable<FocusMode>, FocusMode> focusMode;
        private Function1<Iterable<FpsRange>, FpsRange> previewFpsRange;
        private Function1<Iterable<Integer>, Integer> sensorSensitivity;
        private Function1<Iterable<Resolution>, Resolution> photoResolution;

        public Builder flash(Function1<Iterable<Flash>, Flash> selector) {
            flashMode = selector;
            return this;
        }

        public Builder focusMode(Function1<Iterable<FocusMode>, FocusMode> selector) {
            focusMode = selector;
            return this;
        }

        public Builder previewFpsRange(Function1<Iterable<FpsRange>, FpsRange> selector) {
            previewFpsRange = selector;
            return this;
        }

        public Builder sensorSensitivity(Function1<Iterable<Integer>, Integer> selector) {
            sensorSensitivity = selector;
            return this;
        }

        public Builder photoResolution(Function1<Iterable<Resolution>, Resolution> selector) {
            photoResolution = selector;
            return this;
        }

        public CameraConfiguration build() {
            return new CameraConfiguration(this);
        }
    }
}
