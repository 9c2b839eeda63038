/*
 * Handles a tap on a sub-category. It takes the sub-category at this listener's position in the
 * captured category's list and builds a StickerPackDetailsActivity intent carrying its name, id
 * and image as the title, id and icon extras. The intent is stored on the LiveFragment behind the
 * adapter's callback. The ad gating matches the category tap: with network and enabled ads it
 * bumps the fragment's click counter and shows an available AdMob or loaded Facebook interstitial
 * instead of starting the activity. Every other path starts the activity at once.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivity;
import com.fenrara.stickersforwhatsapp.model.AdsModel;
import com.fenrara.stickersforwhatsapp.model.MainCategoryList;
import com.fenrara.stickersforwhatsapp.model.SubCategoryList;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.facebook.ads.InterstitialAd;

import app.stickers.ui.FullScreenAdCallbackAlt;
import app.stickers.ui.LiveFragment;
import app.util.strings.StringUtils;

public class SubCategoryClickListener implements View.OnClickListener
{
    public final CategoryAdapter adapter;
    public final MainCategoryList category;
    public final int position;

    public SubCategoryClickListener(CategoryAdapter paramCategoryAdapter, int paramInt, MainCategoryList paramMainCategoryList)
    {
        adapter = paramCategoryAdapter;
        position = paramInt;
        category = paramMainCategoryList;
    }

    public void onClick(View paramView)
    {
        CategoryAdapter.CategoryAdapterCallback localListener = adapter.categoryAdapterCallback;
        int index = position;
        MainCategoryList localCategory = category;
        // The cast requires the adapter's callback to be a LiveFragment.ItemActionHandler and
        // throws ClassCastException otherwise.
        LiveFragment.ItemActionHandler handler = (LiveFragment.ItemActionHandler)localListener;
        handler.fragment.intent = new Intent(handler.fragment.getActivity(), StickerPackDetailsActivity.class);
        // position indexes the captured category's sub-category list, not the adapter's list.
        // These are plain intent extras, unlike the nested Bundle used for category taps.
        handler.fragment.intent.putExtra("title", ((SubCategoryList)localCategory.getSubCategoryLists().get(index)).getSub_category_name());
        handler.fragment.intent.putExtra("id", ((SubCategoryList)localCategory.getSubCategoryLists().get(index)).getSub_category_id());
        handler.fragment.intent.putExtra("icon", ((SubCategoryList)localCategory.getSubCategoryLists().get(index)).getSub_category_image());
        LiveFragment localFragment;
        // With no network, or with ads absent or disabled, the activity starts without any ad.
        if (Constants.isNetworkAvailable(handler.fragment.requireActivity()))
        {
            AdsModel localAdsModel = Constants.adsModel;
            if (localAdsModel != null && localAdsModel.isStatus())
            {
                LiveFragment countFragment = handler.fragment;
                // This is the same fragment counter that category taps use. A tap that finds 3
                // reloads the interstitials and resets the count to 0; from 0 to 2 it just adds
                // one.
                int clickCount = countFragment.currentIndex;
                // reload the interstitials every fourth click
                if (clickCount == 3)
                {
                    countFragment.loadInterstitialAd();
                    handler.fragment.currentIndex = 0;
                }
                else
                {
                    clickCount++;
                    countFragment.currentIndex = clickCount;
                }
                // When the config reports admob, Facebook is never tried, so a null AdMob ad falls
                // through to starting the activity.
                if (StringUtils.isAddStatus(Constants.adsModel, "admob"))
                {
                    localFragment = handler.fragment;
                    com.google.android.gms.ads.interstitial.InterstitialAd localAdmobAd = localFragment.adMobInterstitial;
                    if (localAdmobAd != null)
                    {
                        localAdmobAd.show(localFragment.requireActivity());
                        // Attaches FullScreenAdCallbackAlt, built from the same handler, after
                        // show(). This method then returns without starting the activity.
                        handler.fragment.adMobInterstitial.setFullScreenContentCallback(new FullScreenAdCallbackAlt(handler));
                        return;
                    }
                }
                else
                {
                    if (StringUtils.isAddStatus(Constants.adsModel, "facebook"))
                    {
                        InterstitialAd localFacebookAd = handler.fragment.facebookInterstitial;
                        // Shown only when the Facebook ad reports it is loaded; otherwise the tap
                        // proceeds to the activity.
                        if (localFacebookAd != null && localFacebookAd.isAdLoaded())
                        {
                            handler.fragment.facebookInterstitial.show();
                            return;
                        }
                    }
                    localFragment = handler.fragment;
                }
            }
            else
            {
                localFragment = handler.fragment;
            }
        }
        else
        {
            localFragment = handler.fragment;
        }
        // Reached on every path that did not show an interstitial.
        localFragment.startActivity(localFragment.intent);
    }
}
