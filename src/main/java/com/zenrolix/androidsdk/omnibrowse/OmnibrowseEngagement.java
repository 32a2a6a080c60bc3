package com.zenrolix.androidsdk.omnibrowse;

import com.zenrolix.BaseUrlProvider;
import com.zenrolix.CoreComponents;
import com.zenrolix.Engagement2;
import com.zenrolix.EngagementImpl;

import org.json.JSONException;

/**
 * An engagement of the omnibrowse platform (started by the operator from the visitor code).
 */
public class OmnibrowseEngagement extends EngagementImpl {
    public OmnibrowseEngagement(Engagement2 info, BaseUrlProvider serverConfig, CoreComponents sharedComponents) throws JSONException {
        super(info, serverConfig, sharedComponents);
    }
}
