package com.zenrolix.androidsdk.omnicore;

import com.zenrolix.BaseUrlProvider;
import com.zenrolix.CoreComponents;
import com.zenrolix.Engagement2;
import com.zenrolix.EngagementImpl;

import org.json.JSONException;

/**
 * An engagement of the omnicore platform (chat, audio and video with an operator).
 */
public class OmnicoreEngagement extends EngagementImpl {
    public OmnicoreEngagement(Engagement2 info, BaseUrlProvider serverConfig, CoreComponents sharedComponents) throws JSONException {
        super(info, serverConfig, sharedComponents);
    }
}
