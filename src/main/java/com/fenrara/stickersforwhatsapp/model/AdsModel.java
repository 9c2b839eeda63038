/*
 * Wraps the ads configuration response: status gets the boolean flag, and dataModel stays null
 * when the data key is absent, so check getDataModel() before dereferencing it.
 */
package com.fenrara.stickersforwhatsapp.model;

import com.google.gson.annotations.SerializedName;

public class AdsModel {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private AdsDataModel dataModel=null;

    public AdsDataModel getDataModel() {
        return dataModel;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDataModel(AdsDataModel dataModel) {
        this.dataModel = dataModel;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
