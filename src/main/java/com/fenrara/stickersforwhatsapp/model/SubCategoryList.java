/*
 * Describes one entry of a main category's sub_category array, with Gson filling each private
 * String field from the key in its annotation. Its keys match BannerCategoryList, but it is a
 * separate type used by MainCategoryList. Because the count is text, it needs parsing before use
 * as a number, and any missing key leaves its field null.
 */
package com.fenrara.stickersforwhatsapp.model;

import com.google.gson.annotations.SerializedName;

public class SubCategoryList
{
    @SerializedName("sub_category_id")
    private String sub_category_id;

    @SerializedName("sub_category_name")
    private String sub_category_name;

    @SerializedName("sub_category_image")
    private String sub_category_image;

    @SerializedName("sub_category_display_image")
    private String sub_category_display_image;

    /**
     * The key is spelled sticket_count; changing the annotation's spelling would leave this field
     * null for JSON that uses this key.
     */
    @SerializedName("sticket_count")
    private String sticket_count;

    public String getSticket_count() {
        return sticket_count;
    }

    public String getSub_category_display_image() {
        return sub_category_display_image;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public String getSub_category_image() {
        return sub_category_image;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public void setSticket_count(String sticket_count) {
        this.sticket_count = sticket_count;
    }

    public void setSub_category_display_image(String sub_category_display_image) {
        this.sub_category_display_image = sub_category_display_image;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public void setSub_category_image(String sub_category_image) {
        this.sub_category_image = sub_category_image;
    }

    public void setSub_category_name(String sub_category_name) {
        this.sub_category_name = sub_category_name;
    }
}
