/*
 * Builds the API, logger, omnibrowse and pubsub endpoints from one domain that a subclass supplies
 * through getDomain(), each with its own host prefix and scheme. It also hands back the GliaConfig
 * it was given, unchanged. Subclasses can override getExtraUrls() to add entries to the ICE server
 * list.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.GliaConfig;

public abstract class BaseUrlProvider {

    private final GliaConfig config;

    protected BaseUrlProvider(GliaConfig config) {
        this.config = config;
    }

    public String getBaseUrl() {
        return "https://api." + getDomain();
    }

    public GliaConfig getGliaConfig() {
        return config;
    }

    public abstract String getDomain();

    public String[] getExtraUrls() {
        return new String[0];
    }

    public String getLoggerUrl() {
        return "https://client-logger." + getDomain();
    }

    public String getOmnibrowseUrl() {
        return "https://omnibrowse." + getDomain();
    }

    public String getPubsubUrl() {
        return "wss://pubsub." + getDomain() + "/notifications/websocket";
    }

    public String getStunUrl() {
        return "stun:stun.l.google.com:19302";
    }

    public String[] getIceServers() {
        // The TURN entries come from this local domain, not from getDomain(), so overriding
        // getDomain() does not change them.
        String domain = "acme.example";
        String turn3Url = "turn:turn3." + domain + ":443?transport=tcp";
        return (String[]) ArrayConcat.concat(
                getExtraUrls(),
                new String[]{
                        "turn:turn." + domain + ":443?transport=udp",
                        "turn:turn." + domain + ":443?transport=tcp",
                        "turn:turn2." + domain + ":443?transport=udp",
                        "turn:turn2." + domain + ":443?transport=tcp",
                        "turn:turn3." + domain + ":443?transport=udp",
                        turn3Url});
    }
}
