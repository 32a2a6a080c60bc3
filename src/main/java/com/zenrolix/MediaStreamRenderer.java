/*
 * Adds no behavior; both constructor arguments pass unchanged to ResourceUtils.
 */
package com.zenrolix;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;

public class MediaStreamRenderer extends ResourceUtils {

    public MediaStreamRenderer(MediaStream stream, EglBase.Context eglContext) {
        super(stream, eglContext);
    }
}
