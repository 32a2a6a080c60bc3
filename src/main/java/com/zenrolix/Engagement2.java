/*
 * Gson-mapped model of an engagement, holding identifiers, platform, site, assigned operator,
 * transferrable sites, media settings, visitor status, capabilities and the id of the engagement
 * it restarted from. Every field except the operator is final, and setOperatorPictureUrl replaces
 * the operator with a copy that has a new picture URL. The nested OperatorEngagement derives its
 * available media from a single highest media type through mediaTypesFor, not from the array
 * passed to its constructor.
 */
package com.zenrolix;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.engagement.EngagementState;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import com.google.gson.annotations.SerializedName;

public class Engagement2 {

    @SerializedName("id")
    private final String id;

    @SerializedName("platform")
    private final String platform;

    @SerializedName("channel_url")
    private final String channelUrl;

    @SerializedName("site_id")
    private final String siteId;

    @SerializedName("operator")
    private OperatorEngagement operator;

    @SerializedName("transferrable_sites")
    private final List<IdWrapper> transferrableSites;

    @SerializedName("media")
    private final MediaSettings media;

    @SerializedName("status")
    private final EngagementState.VisitorStatus status;

    @SerializedName("capabilities")
    private final CapabilitiesImpl capabilities;

    @SerializedName("restarted_from_engagement_id")
    private final String restartedFromEngagementId;

    public Engagement2(String id, String platform, String channelUrl, String siteId, OperatorEngagement operator, List<IdWrapper> transferrableSites, MediaSettings media, EngagementState.VisitorStatus status, CapabilitiesImpl capabilities, String restartedFromEngagementId) {
        this.id = id;
        this.platform = platform;
        this.channelUrl = channelUrl;
        this.siteId = siteId;
        this.operator = operator;
        this.transferrableSites = transferrableSites;
        this.media = media;
        this.status = status;
        this.capabilities = capabilities;
        this.restartedFromEngagementId = restartedFromEngagementId;
    }

    /**
     * Expands a highest media type into every type it includes, highest first. VIDEO gives VIDEO,
     * AUDIO, PHONE, TEXT; AUDIO gives AUDIO, PHONE, TEXT; TEXT gives TEXT alone. Null gives an
     * empty array, and any other type is logged and also gives an empty array.
     */
    static Engagement.MediaType[] mediaTypesFor(Engagement.MediaType highestMediaType) {
        if (null == highestMediaType) {
            return new Engagement.MediaType[]{};
        } else {
            switch (highestMediaType) {
                case AUDIO:
                    return new Engagement.MediaType[]{Engagement.MediaType.AUDIO, Engagement.MediaType.PHONE, Engagement.MediaType.TEXT};
                case VIDEO:
                    return new Engagement.MediaType[]{Engagement.MediaType.VIDEO, Engagement.MediaType.AUDIO, Engagement.MediaType.PHONE, Engagement.MediaType.TEXT};
                case TEXT:
                    return new Engagement.MediaType[]{Engagement.MediaType.TEXT};
                default:
                    Logger2.log("Glia:Engagement", "Unsupported highest media type: " + highestMediaType);
                    return new Engagement.MediaType[]{};
            }
        }
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public String getId() {
        return id;
    }

    private static boolean isNotEmpty(String string) {
        return !TextUtils.isEmpty(string);
    }

    /**
     * Needs a non-null operator. The copy takes id, name and available media from the current
     * operator, then copies mediaType directly, because the new instance's getAvailableMedia reads
     * only that field.
     */
    public void setOperatorPictureUrl(String pictureUrl) {
        OperatorEngagement rebuilt = new OperatorEngagement(operator.getId(), operator.getName(), pictureUrl, operator.getAvailableMedia());
        rebuilt.mediaType = operator.mediaType;
        this.operator = rebuilt;
    }

    public Optional<MediaSettings> getMedia() {
        // Wrapped in an Optional because media may be absent.
        return Optional.ofNullable(media);
    }

    public boolean hasSiteId(String checkSiteId) {
        // Calls equals on the stored site id, so a null siteId throws NullPointerException, while
        // a null argument returns false.
        return siteId.equals(checkSiteId);
    }

    public CapabilitiesImpl getCapabilities() {
        return capabilities;
    }

    public OperatorImpl getOperator() {
        return operator;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Engagement2)) return false;
        // Equality compares the fields listed in hashCode.
        Engagement2 that = (Engagement2) object;
        // capabilities is left out, matching hashCode.
        return Objects.equals(id, that.id) && Objects.equals(platform, that.platform)
                && Objects.equals(channelUrl, that.channelUrl) && Objects.equals(siteId, that.siteId)
                && Objects.equals(status, that.status) && Objects.equals(operator, that.operator)
                && Objects.equals(transferrableSites, that.transferrableSites)
                && Objects.equals(media, that.media)
                && Objects.equals(restartedFromEngagementId, that.restartedFromEngagementId);
    }

    public EngagementState.VisitorStatus getStatus() {
        return status;
    }

    public List getTransferrableSites() {
        return transferrableSites;
    }

    /**
     * Compares against the exact lowercase string; a null platform gives false.
     */
    public boolean isOmnibrowse() {
        return "omnibrowse".equals(this.platform);
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.id, this.platform, this.channelUrl, this.siteId, this.status, this.operator, this.transferrableSites, this.media, this.restartedFromEngagementId});
    }

    public boolean isOmnicore() {
        return "omnicore".equals(this.platform);
    }

    public boolean hasPictureUrl() {
        // True only when the operator's picture URL is present and non-empty by TextUtils.isEmpty;
        // requires a non-null operator.
        return operator.getPictureUrl().filter(Engagement2::isNotEmpty).isPresent();
    }

    /**
     * Operator as it appears inside an engagement, with media_type read from JSON.
     */
    public static class OperatorEngagement extends OperatorImpl {
        @SerializedName("media_type")
        private Engagement.MediaType mediaType;

        /**
         * The availableMedia argument goes to the superclass, but getAvailableMedia here ignores
         * it and uses mediaType instead.
         */
        public OperatorEngagement(String id, String name, String pictureUrl, @NonNull Engagement.MediaType[] availableMedia) {
            super(id, name, pictureUrl, availableMedia);
        }

        @Override
        public Engagement.MediaType[] getAvailableMedia() {
            // A null mediaType, for example when the JSON has no media_type, gives an empty array.
            return Engagement2.mediaTypesFor(mediaType);
        }
    }
}
