/*
 * Top-level category response: status comes from the status key and mainCategoryLists from the
 * data array. The list stays null, not empty, when data is missing, and both public fields can be
 * written directly, bypassing the setters.
 */
package com.fenrara.stickersforwhatsapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCategoryList {
    @SerializedName("status")
    public boolean status;

    @SerializedName("data")
    public List<MainCategoryList> mainCategoryLists = null;

    public List<MainCategoryList> getMainCategoryLists() {
        return mainCategoryLists;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMainCategoryLists(List<MainCategoryList> mainCategoryLists) {
        this.mainCategoryLists = mainCategoryLists;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
