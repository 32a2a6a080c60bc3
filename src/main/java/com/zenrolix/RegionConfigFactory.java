/*
 * Maps the region string in GliaConfig to a BaseUrlProvider subclass that fixes the service domain
 * and, for most regions, the extra TURN urls used for media. createForRegion is the single entry
 * point. Each subclass overrides only getDomain, and sometimes getExtraUrls or getIceServers,
 * leaving the rest to BaseUrlProvider. Only the acceptance region lets the configured base domain
 * replace its default, and it derives two more TURN urls from that domain.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.GliaConfig;
import com.zenrolix.androidsdk.GliaException;

/**
 * Initialize specific region url
 */
public class RegionConfigFactory {

    /**
     * The local and test regions override only the domain, so their extra urls are whatever
     * BaseUrlProvider supplies.
     */
    static class LocalRegionConfig extends BaseUrlProvider {

        protected LocalRegionConfig(GliaConfig gliaConfig) {
            super(gliaConfig);
        }

        @Override
        public String getDomain() {
            return "local.dev";
        }
    }

    static class TestRegionConfig extends BaseUrlProvider {

        public TestRegionConfig(GliaConfig gliaConfig) {
            super(gliaConfig);
        }

        @Override
        public String getDomain() {
            return "local.test";
        }
    }


    static class UsRegionConfig
            extends BaseUrlProvider {

        protected UsRegionConfig(GliaConfig gliaConfig) {
            super(gliaConfig);
        }

        @Override
        public String getDomain() {
            return "service-us.example";
        }

        @Override
        public String[] getExtraUrls() {
            // Three TURN hosts on port 443, each listed once for UDP and once for TCP.
            return new String[]{
                    "turn:203.0.113.1:443?transport=udp",
                    "turn:203.0.113.1:443?transport=tcp",
                    "turn:203.0.113.2:443?transport=udp",
                    "turn:203.0.113.2:443?transport=tcp",
                    "turn:203.0.113.3:443?transport=udp",
                    "turn:203.0.113.3:443?transport=tcp"
            };
        }
    }

    static class EuRegionConfig
            extends BaseUrlProvider {

        protected EuRegionConfig(GliaConfig gliaConfig) {
            super(gliaConfig);
        }

        @Override
        public String getDomain() {
            return "service-eu.example";
        }

        @Override
        public String[] getExtraUrls() {
            return new String[]{
                    "turn:203.0.113.4:443?transport=udp",
                    "turn:203.0.113.4:443?transport=tcp",
                    "turn:203.0.113.5:443?transport=udp",
                    "turn:203.0.113.5:443?transport=tcp",
                    "turn:203.0.113.6:443?transport=udp",
                    "turn:203.0.113.6:443?transport=tcp"
            };
        }
    }

    /**
     * Beta keeps its own TURN hosts, while its domain is a subdomain of the US one.
     */
    static class BetaRegionConfig
            extends BaseUrlProvider {

        protected BetaRegionConfig(GliaConfig gliaConfig) {
            super(gliaConfig);
        }

        @Override
        public String[] getExtraUrls() {
            return new String[]{
                    "turn:203.0.113.7:443?transport=udp",
                    "turn:203.0.113.7:443?transport=tcp",
                    "turn:203.0.113.8:443?transport=udp",
                    "turn:203.0.113.8:443?transport=tcp",
                    "turn:203.0.113.9:443?transport=udp",
                    "turn:203.0.113.9:443?transport=tcp"
            };
        }
        @Override
        public String getDomain() {
            return "beta.service-us.example";
        }
    }

    static class AcceptanceRegionConfig
            extends BaseUrlProvider {

        protected AcceptanceRegionConfig(GliaConfig gliaConfig) {
            super(gliaConfig);
        }

        @Override
        public String getDomain() {
            // The configured base domain is offered first and the fixed acceptance domain second,
            // so a configured value replaces the default.
            return (String) ObjectUtils.coalesce(getGliaConfig().getBaseDomain(), "acceptance-env.example");
        }

        @Override
        public String[] getExtraUrls() {
            return new String[]{
                    "turn:203.0.113.10:443?transport=udp",
                    "turn:203.0.113.10:443?transport=tcp"
            };
        }

        /**
         * Appends the TURN servers under the configured domain to the fixed ones.
         *
         * @return the extra urls followed by the domain's TURN servers
         */
        @Override
        public String[] getIceServers() {
            // The domain is read once so both derived urls use the same value: with domain
            // d.example the result is the two fixed urls followed by turn:turn.d.example:443 for
            // udp and then tcp, four entries in all.
            String domain = getDomain();
            return (String[]) ArrayConcat.concat(getExtraUrls(),
                          new String[]{
                                  "turn:turn." + domain + ":443?transport=udp",
                                  "turn:turn." + domain + ":443?transport=tcp"});
        }
    }

    public static BaseUrlProvider createForRegion(GliaConfig gliaConfig) {
        // Matching is exact and case-sensitive, so "US" reaches the default branch and throws, and
        // a null region throws NullPointerException from the string switch itself.
        switch (gliaConfig.getRegion()) {
            case "us":
                return new UsRegionConfig(gliaConfig);
            case "beta":
                return new BetaRegionConfig(gliaConfig);
            case "eu":
                return new EuRegionConfig(gliaConfig);
            case "acceptance":
                return new AcceptanceRegionConfig(gliaConfig);
            case "test":
                return new TestRegionConfig(gliaConfig);
            case "local":
                return new LocalRegionConfig(gliaConfig);
            default:
                // Unknown regions are reported as invalid input instead of falling back to a
                // default provider.
                throw new GliaException("Unexpected region", GliaException.Cause.INVALID_INPUT);
        }
    }
}
