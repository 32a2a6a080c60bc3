/*
 * Declares the banner table operations: bulk insert, single or full reads, blocking or LiveData,
 * and clearing.
 */
package com.alsaro.mobile.datamanagement.homepage;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface BannerDao {
    void insertBannerList(List<Banner> bannerList);

    Banner getBanner(int id);

    LiveData getLiveBanner(int id);

    LiveData getLiveBannerList();

    List<Banner> getBannerList();

    void clearTable();
}
