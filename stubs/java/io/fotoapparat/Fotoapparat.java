/*
 * Stand-in for the Fotoapparat camera library's io.fotoapparat.Fotoapparat (served by no
 * registry). There is no camera device on this host: the stand-in camera is a back camera that
 * sees one picture, the image file named by the system property "fotoapparat.picture" (or the
 * environment variable FOTOAPPARAT_PICTURE). start() loads it and shows it in the CameraView;
 * takePicture() returns it scaled to the photo resolution that the configuration selects among the
 * picture's own size and its halvings. Without a readable picture, start() reports a
 * CameraException to the error callback and photos come back as null.
 */
package io.fotoapparat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.error.CameraErrorListener;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.FpsRange;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraView;
import kotlin.jvm.functions.Function1;

public final class Fotoapparat {
    public static final String PICTURE_PROPERTY = "fotoapparat.picture";
    public static final String PICTURE_ENV = "FOTOAPPARAT_PICTURE";
    /** Photo resolutions are offered down to this width. */
    private static final int MIN_OFFERED_WIDTH = 320;

    // What the stand-in camera offers besides its photo resolutions.
    private static final List<LensPosition> LENSES = Collections.singletonList(LensPosition.Back);
    private static final List<Flash> FLASH_MODES = Collections.singletonList(Flash.Off);
    private static final List<FocusMode> FOCUS_MODES = Collections.singletonList(FocusMode.Fixed);
    private static final List<FpsRange> FPS_RANGES = Collections.singletonList(new FpsRange(30, 30));
    private static final List<Integer> SENSOR_SENSITIVITIES = Collections.emptyList();

    private final CameraView view;
    private final ScaleType scaleType;
    private final CameraErrorListener errorListener;
    /** One camera thread for the one camera; a daemon, so it never keeps the process alive. */
    private static final ExecutorService cameraThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "fotoapparat-camera");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraConfiguration configuration;
    /** Touched on the camera thread only. */
    private Bitmap picture;
    private volatile boolean started;

    private Fotoapparat(CameraView view, ScaleType scaleType, CameraErrorListener errorListener) {
        this.view = view;
        this.scaleType = scaleType;
        this.errorListener = errorListener;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    /**
     * Opens the camera: loads the picture on the camera thread and shows it as the preview.
     */
    public void start() {
        started = true;
        cameraThread.submit(() -> {
            String path = System.getProperty(PICTURE_PROPERTY, System.getenv(PICTURE_ENV));
            String problem = path == null ? "no picture given (" + PICTURE_PROPERTY + ")" : "cannot read " + path;
            Bitmap decoded = null;
            try {
                // The file's bytes, decoded as the app decodes check images: decodeFile needs file
                // descriptor access that the start's native graphics does not have.
                if (path != null) {
                    byte[] bytes = Files.readAllBytes(Paths.get(path));
                    decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (IOException | RuntimeException e) {
                problem += ": " + e;
            }
            Bitmap loaded = decoded;
            String reason = problem;
            picture = loaded;
            mainHandler.post(() -> {
                if (!started) {
                    return;
                }
                if (loaded == null) {
                    if (errorListener != null) {
                        errorListener.onError(new CameraException("Camera could not be opened: " + reason));
                    }
                    return;
                }
                if (view != null) {
                    view.setPreviewFrame(loaded, scaleType);
                }
            });
        });
    }

    public void stop() {
        started = false;
        cameraThread.submit(() -> {
            picture = null;
        });
        if (view != null) {
            view.setPreviewFrame(null, scaleType);
        }
    }

    /**
     * Uses the lens that lensSelector picks (the back one is the only one) with configuration.
     */
    public void switchTo(Function1<Iterable<LensPosition>, LensPosition> lensSelector, CameraConfiguration configuration) {
        if (lensSelector.invoke(LENSES) == null) {
            if (errorListener != null) {
                errorListener.onError(new CameraException("No camera for the selected lens position"));
            }
            return;
        }
        this.configuration = configuration;
    }

    /**
     * The stand-in camera's focus is fixed: the picture is always sharp, so there is nothing to
     * adjust.
     */
    public void autoFocus() {
    }

    /**
     * The photo is the picture at the selected photo resolution, or null when the camera is not
     * open or the configuration selects no resolution.
     */
    public PhotoResult takePicture() {
        CameraConfiguration config = configuration;
        Future<BitmapPhoto> photo = cameraThread.submit(() -> {
            Bitmap source = picture;
            if (!started || source == null) {
                return null;
            }
            Resolution resolution = select(config != null ? config.photoResolution : null, offeredResolutions(source));
            if (resolution == null) {
                return null;
            }
            // The other parameters are chosen as a camera would; they do not change the picture.
            if (config != null) {
                select(config.flashMode, FLASH_MODES);
                select(config.focusMode, FOCUS_MODES);
                select(config.previewFpsRange, FPS_RANGES);
                select(config.sensorSensitivity, SENSOR_SENSITIVITIES);
            }
            Bitmap taken = resolution.width == source.getWidth() && resolution.height == source.getHeight()
                    ? source.copy(Bitmap.Config.ARGB_8888, false)
                    : Bitmap.createScaledBitmap(source, resolution.width, resolution.height, true);
            return new BitmapPhoto(taken, 0);
        });
        return new PhotoResult(photo, cameraThread);
    }

    /** The picture's size and its halvings down to MIN_OFFERED_WIDTH, largest first. */
    private static List<Resolution> offeredResolutions(Bitmap source) {
        List<Resolution> offered = new ArrayList<>();
        int width = source.getWidth();
        int height = source.getHeight();
        offered.add(new Resolution(width, height));
        while (width / 2 >= MIN_OFFERED_WIDTH && height / 2 > 0) {
            width /= 2;
            height /= 2;
            offered.add(new Resolution(width, height));
        }
        return offered;
    }

    /** An unset selector takes the first offered value. */
    private static <T> T select(Function1<Iterable<T>, T> selector, List<T> offered) {
        if (selector == null) {
            return offered.isEmpty() ? null : offered.get(0);
        }
        return selector.invoke(offered);
    }

    public static final class Builder {
        private CameraView view;
        private ScaleType scaleType = ScaleType.CenterCrop;
        private Function1<Iterable<LensPosition>, LensPosition> lensSelector;
        private CameraErrorListener errorListener;

        public Builder into(CameraView view) {
            this.view = view;
            return this;
        }

        public Builder previewScaleType(ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder lensPosition(Function1<Iterable<LensPosition>, LensPosition> selector) {
            this.lensSelector = selector;
            return this;
        }

        public Builder cameraErrorCallback(CameraErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        /**
         * Throws IllegalArgumentException when the lens selector picks none of the camera's
         * lenses.
         */
        public Fotoapparat build() {
            if (lensSelector != null && lensSelector.invoke(LENSES) == null) {
                throw new IllegalArgumentException("No camera for the selected lens position " + Arrays.toString(LENSES.toArray()));
            }
            return new Fotoapparat(view, scaleType, errorListener);
        }
    }
}
