/*
 * Declares reading the stored social-media row, directly or as LiveData, and saving one.
 */
package com.alsaro.mobile.datamanagement.socialmedia;

import androidx.lifecycle.LiveData;

public interface SocialMediaDao {
    LiveData<SocialMedia> getLiveSocialMedia();

    SocialMedia getSocialMedia();

    void insertSocialMedia(SocialMedia socialMedia);

}
