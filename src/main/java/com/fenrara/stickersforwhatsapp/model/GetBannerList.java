/*
 * Top-level banner response: Gson sets status from the status key and fills mainBannerLists from
 * the data array. The list is null, not empty, when data is missing, and both fields are public,
 * so they can change without going through the setters.
 */
package com.fenrara.stickersforwhatsapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBannerList {

    @SerializedName("status")
    public boolean status;

    @SerializedName("data")
    public List<MainBannerList> mainBannerLists = null;

    public List<MainBannerList> getMainBannerLists() {
        return mainBannerLists;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMainBannerLists(List<MainBannerList> mainBannerLists) {
        this.mainBannerLists = mainBannerLists;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
