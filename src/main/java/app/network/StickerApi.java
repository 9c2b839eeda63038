package app.network;

import com.fenrara.stickersforwhatsapp.model.AdsModel;
import com.fenrara.stickersforwhatsapp.model.GetBannerList;
import com.fenrara.stickersforwhatsapp.model.GetCategoryList;
import com.fenrara.stickersforwhatsapp.model.MainStickerList;

import j.Call;
import j.c0.c_2;
import j.c0.e_2;
import j.c0.o;

/**
 * Each method posts to a path relative to the base URL set in RetrofitClient.
 */
public interface StickerApi {
    @o("banner_list.php")
    Call<GetBannerList> getBanners();

    @o("catagory_list.php")
    Call<GetCategoryList> getCategories();

    /**
     * Form-encoded post so the sub category id travels as a form field.
     */
    @e_2
    @o("sticker_list.php")
    Call<MainStickerList> getStickers(@c_2("sub_category_id") String subCategoryId);

    /**
     * Form-encoded post carrying the package name as a form field.
     */
    @e_2
    @o("add_disp.php")
    Call<AdsModel> getAdsForPackage(@c_2("package_name") String packageName);
}
