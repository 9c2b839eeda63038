/*
 * Sticker response for a single category: its name, image, count and zip_file text, plus a data
 * array of StickerList entries. Gson fills each public field from its annotated key. Any key that
 * is absent leaves its field null.
 */
package com.fenrara.stickersforwhatsapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainStickerList {
    /**
     * Unlike the status fields in GetBannerList and GetCategoryList, this one is a String; Gson
     * stores a JSON boolean true here as the text "true".
     */
    @SerializedName("status")
    public String status;

    @SerializedName("category_image")
    public String category_image;

    @SerializedName("category_name")
    public String category_name;

    @SerializedName("sticket_count")
    public String sticket_count;

    @SerializedName("zip_file")
    public String zip_file;



    /**
     * Null, not empty, when the data key is absent, so guard against null before looping over it.
     */
    @SerializedName("data")
    public List<StickerList> stickerLists=null;

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getStatus() {
        return status;
    }

    public List<StickerList> getStickerLists() {
        return stickerLists;
    }

    public String getSticket_count() {
        return sticket_count;
    }

    public String getZip_file() {
        return zip_file;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStickerLists(List<StickerList> stickerLists) {
        this.stickerLists = stickerLists;
    }

    public void setSticket_count(String sticket_count) {
        this.sticket_count = sticket_count;
    }

    public void setZip_file(String zip_file) {
        this.zip_file = zip_file;
    }
}
