/*
 * Declares the Retrofit endpoints as POST requests to PHP scripts resolved against the client's
 * base URL. The banner and category lists send no body. The sticker and ad lookups each send a
 * single form-encoded field and get back Gson-mapped models.
 */
package app.network;

import com.fenrara.stickersforwhatsapp.model.AdsModel;
import com.fenrara.stickersforwhatsapp.model.GetBannerList;
import com.fenrara.stickersforwhatsapp.model.GetCategoryList;
import com.fenrara.stickersforwhatsapp.model.MainStickerList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StickerApi {
    @POST("banner_list.php")
    Call<GetBannerList> getBanners();

    @POST("catagory_list.php")
    Call<GetCategoryList> getCategories();

    @FormUrlEncoded
    @POST("sticker_list.php")
    Call<MainStickerList> getStickers(@Field("sub_category_id") String subCategoryId);

    @FormUrlEncoded
    @POST("add_disp.php")
    Call<AdsModel> getAdsForPackage(@Field("package_name") String packageName);
}
