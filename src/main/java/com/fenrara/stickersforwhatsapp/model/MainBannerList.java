/*
 * One banner entry, parsed from the id, image and sub_category keys. The id and image values are
 * read through isId() and isImage(), which return those Strings. bannerCategoryLists is null when
 * sub_category is absent.
 */
package com.fenrara.stickersforwhatsapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainBannerList {


    @SerializedName("id")
    public String id;

    @SerializedName("image")
    public String image;

    @SerializedName("sub_category")
    public List<BannerCategoryList> bannerCategoryLists = null;

    public List<BannerCategoryList> getBannerCategoryLists() {
        return bannerCategoryLists;
    }

    public String isId() {
        return id;
    }

    public String isImage() {
        return image;
    }

    public void setBannerCategoryLists(List<BannerCategoryList> bannerCategoryLists) {
        this.bannerCategoryLists = bannerCategoryLists;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
