package com.zenrolix.androidsdk.liveobservation;

/**
 * Live observation of the visitor's app by the operator, which the visitor can pause and resume.
 */
public interface LiveObservation {
    void pause();

    void resume();
}
