/*
 * Handles a tap on a category row. It finds the category's index among only the MainCategoryList
 * items in the adapter, builds a SeeAllPackagesActivity intent, and stores it on the LiveFragment
 * reached through the adapter's callback. When the network is up and the ad config is enabled, it
 * advances the fragment's click counter and may show an AdMob or Facebook interstitial. In that
 * case it returns without starting the activity and leaves the intent on the fragment. On every
 * other path the fragment starts the intent directly.
 */
package app.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrara.stickersforwhatsapp.activity.SeeAllPackagesActivity;
import com.fenrara.stickersforwhatsapp.model.AdsModel;
import com.fenrara.stickersforwhatsapp.model.MainCategoryList;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.facebook.ads.InterstitialAd;

import app.stickers.ui.FullScreenAdCallback;
import app.stickers.ui.LiveFragment;
import app.util.strings.StringUtils;

import java.util.ArrayList;

public class CategoryClickListener implements View.OnClickListener
{
    public final CategoryAdapter adapter;
    public final MainCategoryList category;
    public final int position;

    public CategoryClickListener(CategoryAdapter paramCategoryAdapter, int paramInt, MainCategoryList paramMainCategoryList)
    {
        adapter = paramCategoryAdapter;
        position = paramInt;
        category = paramMainCategoryList;
    }

    public void onClick(View paramView)
    {
        // The adapter list can hold other item types, hence the instanceof check; only categories
        // are collected, so the index counts categories alone. Example: items [banner, catA, catB]
        // with catB tapped at position 2 give index 1.
        ArrayList localArrayList = new ArrayList();
        for (int i = 0; i < adapter.categories.size(); i++)
            if ((adapter.categories.get(i) instanceof MainCategoryList))
                localArrayList.add((MainCategoryList)adapter.categories.get(i));
        Object localObject = adapter.categories.get(position);
        // index of the clicked category among categories only, 0 if not found
        int j = 0;
        while (true)
        {
            if (j >= localArrayList.size())
            {
                j = 0;
                break;
            }
            // Matching uses equals on the main category id, so a null id on the tapped item
            // throws. If the tapped item is not a category, nothing matches and the index falls
            // back to 0.
            if (((localObject instanceof MainCategoryList)) && (((MainCategoryList)localObject).getMain_category_id().equals(((MainCategoryList)localArrayList.get(j)).getMain_category_id())))
                break;
            j++;
        }
        CategoryAdapter.CategoryAdapterCallback localListener = adapter.categoryAdapterCallback;
        MainCategoryList localCategory = category;
        // The cast assumes the adapter's callback is a LiveFragment.ItemActionHandler; any other
        // implementation throws ClassCastException here.
        LiveFragment.ItemActionHandler handler = (LiveFragment.ItemActionHandler)localListener;
        handler.fragment.intent = new Intent(handler.fragment.getActivity(), SeeAllPackagesActivity.class);
        Bundle localBundle = new Bundle();
        // INDEX and CATNAME go in as Serializables inside the nested bundle that travels as the
        // BUNDLE extra.
        localBundle.putSerializable("INDEX", j);
        localBundle.putSerializable("CATNAME", localCategory.getMain_category_name());
        handler.fragment.intent.putExtra("BUNDLE", localBundle);
        LiveFragment localFragment;
        // With no network, or with ads absent or disabled, control falls through to start the
        // activity at once.
        if (Constants.isNetworkAvailable(handler.fragment.requireActivity()))
        {
            AdsModel localAdsModel = Constants.adsModel;
            if (localAdsModel != null && localAdsModel.isStatus())
            {
                LiveFragment countFragment = handler.fragment;
                // currentIndex lives on the fragment, so taps from any listener that reaches the
                // same fragment share it, SubCategoryClickListener included. Trace: counts 0, 1
                // and 2 step up to 1, 2 and 3; the next tap finds 3, reloads the ads and resets
                // the count to 0.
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
                // When the config reports admob, the Facebook branch is skipped entirely, so a
                // null AdMob ad leads straight to starting the activity.
                if (StringUtils.isAddStatus(Constants.adsModel, "admob"))
                {
                    localFragment = handler.fragment;
                    com.google.android.gms.ads.interstitial.InterstitialAd localAdmobAd = localFragment.adMobInterstitial;
                    if (localAdmobAd != null)
                    {
                        localAdmobAd.show(localFragment.requireActivity());
                        // The content callback is attached after show(). Returning here means this
                        // method does not start the activity.
                        handler.fragment.adMobInterstitial.setFullScreenContentCallback(new FullScreenAdCallback(handler));
                        return;
                    }
                }
                else
                {
                    if (StringUtils.isAddStatus(Constants.adsModel, "facebook"))
                    {
                        InterstitialAd localFacebookAd = handler.fragment.facebookInterstitial;
                        // A Facebook ad is shown only once isAdLoaded is true; otherwise the tap
                        // goes straight to the activity.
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
