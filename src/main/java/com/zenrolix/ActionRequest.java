package com.zenrolix;

public class ActionRequest {
    @l3.c_2("action")
    public final String action;
    /**
     * Every request carries BROWSER as its audio type.
     */
    @l3.c_2("audio_type")
    public final MedraSessionManager.AudioType audioType = MedraSessionManager.AudioType.BROWSER;

    public ActionRequest(String action) {
        this.action = action;
    }
}
