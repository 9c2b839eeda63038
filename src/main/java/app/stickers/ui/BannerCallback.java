/*
 * Retrofit callback for the banner request that LiveFragment enqueues. On a response it stores the
 * banner list in the shared Constants.mainBannerLists. When that list has items, it shows the
 * fragment's horizontal banner list with a new BannerAdapter; an empty list hides it.
 */
package app.stickers.ui;

import android.view.View;

import app.adapters.BannerAdapter;

import com.fenrara.stickersforwhatsapp.model.GetBannerList;
import com.fenrara.stickersforwhatsapp.model.MainBannerList;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class BannerCallback implements Callback<GetBannerList> {
    public final LiveFragment fragment;

    public BannerCallback(LiveFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onResponse(Call<GetBannerList> call, Response<GetBannerList> response) {
        try {
            GetBannerList bannerList = response.body();
            // A null list skips everything, so the static list and the view keep their previous
            // state. A null body throws here and is caught below.
            if (bannerList.getMainBannerLists()!=null){
                List<MainBannerList> stickerModels = bannerList.getMainBannerLists();
                Constants.mainBannerLists = stickerModels;
                if (Constants.mainBannerLists != null && Constants.mainBannerLists.size() > 0) {
                    fragment.pagerView.setVisibility(View.VISIBLE);
                    fragment.pagerView.setAdapter(new BannerAdapter(fragment.getActivity(), Constants.mainBannerLists));
                } else {
                    fragment.pagerView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A failed request only prints the error, and the banner view stays as the fragment left it.
     */
    @Override
    public void onFailure(Call<GetBannerList> call, Throwable t) {
        t.printStackTrace();
    }
}
