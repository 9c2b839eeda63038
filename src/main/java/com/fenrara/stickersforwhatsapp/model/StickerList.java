package com.fenrara.stickersforwhatsapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * One sticker of the sticker list response: the address of its image.
 */
public class StickerList {

    /**
     * Gson fills this field from the JSON key "image"; the field may be renamed, the key may not.
     */
    @SerializedName("image")
    public String image;

    public String getImage() {
        return image;
    }
}
