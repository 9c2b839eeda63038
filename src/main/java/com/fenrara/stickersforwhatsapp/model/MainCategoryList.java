/*
 * One main category with its id, its name and the sub-categories under it, each filled by Gson
 * from the annotated key. All fields are public, so code can read and replace them directly as
 * well as through the getters and setters.
 */
package com.fenrara.stickersforwhatsapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("ALL")
public class MainCategoryList {

    @SerializedName("main_category_id")
    public String main_category_id;

    @SerializedName("main_category_name")
    public String main_category_name;

    /**
     * Stays null, not empty, when the sub_category key is missing, so check it before iterating;
     * each element is parsed as a SubCategoryList.
     */
    @SerializedName("sub_category")
    public List<SubCategoryList> subCategoryLists = null;

    public String getMain_category_id() {
        return main_category_id;
    }

    public String getMain_category_name() {
        return main_category_name;
    }

    public List<SubCategoryList> getSubCategoryLists() {
        return subCategoryLists;
    }

    public void setMain_category_id(String main_category_id) {
        this.main_category_id = main_category_id;
    }

    public void setMain_category_name(String main_category_name) {
        this.main_category_name = main_category_name;
    }

    public void setSubCategoryLists(List<SubCategoryList> subCategoryLists) {
        this.subCategoryLists = subCategoryLists;
    }
}
