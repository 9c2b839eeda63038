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

/**
 * Opens a sub-category's sticker pack, with the same interstitial rules as category clicks.
 */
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
        CategoryAdapter.OnCategoryClickListener localListener = adapter.listener;
        int index = position;
        MainCategoryList localCategory = category;
        LiveFragment.ItemActionHandler handler = (LiveFragment.ItemActionHandler)localListener;
        handler.fragment.intent = new Intent(handler.fragment.g(), StickerPackDetailsActivity.class);
        // position indexes the sub-category list of this category, not the adapter.
        handler.fragment.intent.putExtra("title", ((SubCategoryList)localCategory.getSubCategoryLists().get(index)).getSub_category_name());
        handler.fragment.intent.putExtra("id", ((SubCategoryList)localCategory.getSubCategoryLists().get(index)).getSub_category_id());
        handler.fragment.intent.putExtra("icon", ((SubCategoryList)localCategory.getSubCategoryLists().get(index)).getSub_category_image());
        LiveFragment localFragment;
        if (Constants.isNetworkAvailable(handler.fragment.r0()))
        {
            AdsModel localAdsModel = Constants.adsModel;
            if (localAdsModel != null && localAdsModel.isStatus())
            {
                LiveFragment countFragment = handler.fragment;
                int clickCount = countFragment.adClickCount;
                // reload the interstitials every fourth click
                if (clickCount == 3)
                {
                    countFragment.loadInterstitialAds();
                    handler.fragment.adClickCount = 0;
                }
                else
                {
                    clickCount++;
                    countFragment.adClickCount = clickCount;
                }
                if (StringUtils.matchesAdType(Constants.adsModel, "admob"))
                {
                    localFragment = handler.fragment;
                    d.f.b.d.a.y.a_2 localAdmobAd = localFragment.admobInterstitialAd;
                    if (localAdmobAd != null)
                    {
                        localAdmobAd.d(localFragment.r0());
                        // Uses the alternate callback, which opens the pack details intent after
                        // the ad.
                        handler.fragment.admobInterstitialAd.b(new FullScreenAdCallbackAlt(handler));
                        return;
                    }
                }
                else
                {
                    if (StringUtils.matchesAdType(Constants.adsModel, "facebook"))
                    {
                        InterstitialAd localFacebookAd = handler.fragment.facebookInterstitialAd;
                        if (localFacebookAd != null && localFacebookAd.isAdLoaded())
                        {
                            handler.fragment.facebookInterstitialAd.show();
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
        // Opens the pack directly when no ad is shown.
        localFragment.F0(localFragment.intent);
    }
}
