/*
 * Holds the data object of the ads configuration response as Gson maps it. Each field takes the
 * JSON key named in its annotation, so Java names can change freely but the annotation strings
 * must match the incoming keys exactly. The fields are AdMob values for banner, native, full
 * screen and reward, fb_-prefixed values for banner, native and full screen, and app identity and
 * link fields. A key missing from the JSON leaves its field at the default: null for strings and 0
 * for app_version. Constants.showPrivacyPolicy reaches this object through
 * AdsModel.getDataModel(), and the setters overwrite values without any checks.
 */
package com.fenrara.stickersforwhatsapp.model;

import com.google.gson.annotations.SerializedName;

public class AdsDataModel {

    /**
     * Gson also accepts a JSON number for this String field and stores its text, so an id of 7
     * becomes "7".
     */
    @SerializedName("id")
    private String id;

    @SerializedName("samsung_developer_acc_link")
    private String samsung_developer_acc_link;

    @SerializedName("package_name")
    private String package_name;

    /**
     * Read as a JSON int and left at 0 when the key is absent. A value that cannot be read as an
     * int, such as 2.5, makes Gson throw instead of producing an object.
     */
    @SerializedName("app_version")
    private int app_version;

    @SerializedName("admob_appid")
    private String admob_appid;

    @SerializedName("developer_acc_link")
    private String developer_acc_link;

    /**
     * Passed straight to WebView.loadUrl by Constants.showPrivacyPolicy, so it must be a complete
     * URL that the WebView can open.
     */
    @SerializedName("privacy_policy_link")
    private String privacy_policy_link;

    /**
     * Kept as a String and stored exactly as sent; nothing in this class turns it into a flag.
     */
    @SerializedName("add_status")
    private String add_status;

    @SerializedName("admob_add_banner")
    private String admob_add_banner;

    @SerializedName("admob_native")
    private String admob_native;

    @SerializedName("admob_full_screen")
    private String admob_full_screen;

    @SerializedName("admob_reward")
    private String admob_reward;

    @SerializedName("fb_add_banner")
    private String fb_add_banner;

    @SerializedName("fb_native")
    private String fb_native;

    @SerializedName("fb_full_screen")
    private String fb_full_screen;

    @SerializedName("title")
    private String title;

    public String getAdd_status() {
        return add_status;
    }

    public String getAdmob_add_banner() {
        return admob_add_banner;
    }

    public String getAdmob_appid() {
        return admob_appid;
    }

    public String getAdmob_full_screen() {
        return admob_full_screen;
    }

    public String getAdmob_native() {
        return admob_native;
    }

    public String getAdmob_reward() {
        return admob_reward;
    }

    public int getApp_version() {
        return app_version;
    }

    public String getDeveloper_acc_link() {
        return developer_acc_link;
    }

    public String getFb_add_banner() {
        return fb_add_banner;
    }

    public String getFb_full_screen() {
        return fb_full_screen;
    }

    public String getFb_native() {
        return fb_native;
    }

    public String getId() {
        return id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPrivacy_policy_link() {
        return privacy_policy_link;
    }

    public String getSamsung_developer_acc_link() {
        return samsung_developer_acc_link;
    }

    public String getTitle() {
        return title;
    }

    public void setAdd_status(String add_status) {
        this.add_status = add_status;
    }

    public void setAdmob_add_banner(String admob_add_banner) {
        this.admob_add_banner = admob_add_banner;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public void setAdmob_full_screen(String admob_full_screen) {
        this.admob_full_screen = admob_full_screen;
    }

    public void setAdmob_native(String admob_native) {
        this.admob_native = admob_native;
    }

    public void setAdmob_reward(String admob_reward) {
        this.admob_reward = admob_reward;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }

    public void setDeveloper_acc_link(String developer_acc_link) {
        this.developer_acc_link = developer_acc_link;
    }

    public void setFb_add_banner(String fb_add_banner) {
        this.fb_add_banner = fb_add_banner;
    }

    public void setFb_full_screen(String fb_full_screen) {
        this.fb_full_screen = fb_full_screen;
    }

    public void setFb_native(String fb_native) {
        this.fb_native = fb_native;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPrivacy_policy_link(String privacy_policy_link) {
        this.privacy_policy_link = privacy_policy_link;
    }

    public void setSamsung_developer_acc_link(String samsung_developer_acc_link) {
        this.samsung_developer_acc_link = samsung_developer_acc_link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
