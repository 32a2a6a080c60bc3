/*
 * Operator data bound from JSON by Gson, with an optional picture URL and the media types the
 * operator offers. Equality and hashing use id, name, pictureUrl and the contents of
 * availableMedia, while the Picture object is built lazily from pictureUrl on first request.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.Operator;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import com.google.gson.annotations.SerializedName;

public class OperatorImpl implements Operator {
    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("picture_url")
    private final String pictureUrl;
    @SerializedName("picture")
    private Picture picture;
    @SerializedName("available_media_types")
    private final Engagement.MediaType[] availableMedia;

    public OperatorImpl(String id, String name, String pictureUrl, Engagement.MediaType[] availableMedia) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.availableMedia = availableMedia;
    }


    public Optional<String> getPictureUrl(){
        return Optional.ofNullable(pictureUrl);
    }

    /**
     * The picture field is left out of equality, since getPicture fills it lazily.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OperatorImpl)) return false;
        OperatorImpl operator = (OperatorImpl) o;
        // id and name are dereferenced on this object, so both must be non-null here; pictureUrl
        // may be null on either side, and the media arrays compare element by element.
        return id.equals(operator.id) &&
                name.equals(operator.name) &&
                Objects.equals(pictureUrl, operator.pictureUrl)&&
                Arrays.equals(availableMedia, operator.availableMedia);
    }

    /**
     * Returns the stored array itself, so a caller changing its elements also changes this
     * object's equals and hashCode.
     */
    @Override
    public Engagement.MediaType[] getAvailableMedia() {
        return availableMedia;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Picture getPicture() {
        // A Picture already set by Gson from the picture field is kept as is; with no stored
        // picture and no pictureUrl this returns null.
        if(picture == null && pictureUrl != null) {
            picture = new Picture(pictureUrl);
        }
        return picture;
    }

    @Override
    public int hashCode() {
        return (Objects.hash(id, name, pictureUrl) * 31) + Arrays.hashCode(availableMedia);
    }

    @Override
    public String toString() {
        return "Operator{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", picture=" + picture +
                ", availableMedia=" + Arrays.toString(availableMedia) +
                '}';
    }
}
