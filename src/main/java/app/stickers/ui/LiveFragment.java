/*
 * Shows the category list from the shared Constants.mainCategoryLists and a horizontal banner list
 * filled by a network request, and loads an interstitial ad from whichever ad network the loaded
 * ads model enables. onCreateView sets up both lists, enqueues the banner call with a
 * BannerCallback that writes back into pagerView, and starts an ad load. Category clicks reach
 * this fragment through ItemActionHandler, which holds it for the adapter callback. The options
 * menu matches the downloaded-packs screen, and onDestroy releases the last Facebook interstitial.
 */
package app.stickers.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CategoryAdapter;
import app.network.RetrofitClient;
import app.network.StickerApi;
import app.util.strings.StringUtils;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.model.GetBannerList;
import com.fenrara.stickersforwhatsapp.model.MainCategoryList;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LiveFragment extends Fragment {

    /**
     * Kept so the Facebook ad can be destroyed when replaced or in onDestroy.
     */
    public InterstitialAd facebookInterstitial; //// facebook
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial; //// admob

    /**
     * Counts the category and pack taps; the click listeners reload the interstitial every fourth.
     */
    public int currentIndex = 0;
    /**
     * The banner list. BannerCallback shows or hides it and sets its adapter once the request
     * returns.
     */
    public RecyclerView pagerView;
    public Intent intent;


    /**
     * The click listeners reach this fragment through the adapter's callback.
     */
    public final CategoryAdapter.CategoryAdapterCallback categoryListener = new ItemActionHandler(this);

    /**
     * The category adapter's callback: holds the fragment whose intent, ads and click count the
     * category and sub-category clicks use.
     */
    public static class ItemActionHandler implements CategoryAdapter.CategoryAdapterCallback {
        public final LiveFragment fragment;

        public ItemActionHandler(LiveFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Loads a full-screen ad only when the network is up and the ads model is loaded with its
     * status on; otherwise it returns with nothing loaded. AdMob is checked first, then Facebook,
     * so at most one network is asked per call. Ad unit ids come from the ads model's data, and
     * any exception is printed and leaves no ad loaded.
     */
    public final void loadInterstitialAd() {
        if (!Constants.isNetworkAvailable(requireContext()))
            return;

        if (Constants.adsModel == null || !Constants.adsModel.isStatus())
            return;


        if (StringUtils.isAddStatus(Constants.adsModel, "admob")) {
            try {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                final AdRequest adRequest = adRequestBuilder.build();
                // The load finishes asynchronously and reports to InterstitialLoadCallback, which
                // receives this fragment.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(requireContext(), Constants.adsModel.getDataModel().getAdmob_full_screen(), adRequest, new InterstitialLoadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (StringUtils.isAddStatus(Constants.adsModel, "facebook")) {
            try {
                // Each call builds a new instance and destroys the one it replaces. The last
                // instance is released in onDestroy.
                if (facebookInterstitial != null) facebookInterstitial.destroy();
                facebookInterstitial = new com.facebook.ads.InterstitialAd(requireContext(), Constants.adsModel.getDataModel().getFb_full_screen());
                InterstitialAdListener adListener = new FacebookInterstitialListener(this);
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build();
                facebookInterstitial.loadAd(loadAdConfig);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_package, container, false);
        setHasOptionsMenu(true);
        // The categories are copied into a new list, so the adapter does not hold the static list
        // itself. A null or empty static list gives an empty adapter.
        RecyclerView recycle_category=view.findViewById(R.id.recycleCategory);
        pagerView=view.findViewById(R.id.recyclePager);
        recycle_category.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<MainCategoryList> mainCategoryLists=new ArrayList<>();
        if (Constants.mainCategoryLists!=null && Constants.mainCategoryLists.size()>0)
        {
            mainCategoryLists.addAll(Constants.mainCategoryLists);
        }
        CategoryAdapter adapter=new CategoryAdapter(mainCategoryLists,categoryListener);
        recycle_category.setAdapter(adapter);

        // pagerView gets its layout manager before the asynchronous banner request, so
        // BannerCallback only has to set the adapter and visibility. Each new view sends a new
        // request and starts a new ad load.
        pagerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        StickerApi retroFit = RetrofitClient.getRetrofit().create(StickerApi.class);
        Call<GetBannerList> call = retroFit.getBanners();
        call.enqueue(new BannerCallback(this));

        loadInterstitialAd();
        return view;
    }

    @Override
    public void onDestroy() {
        // Destroys the last Facebook ad before the fragment goes away.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Skips the menu when the fragment has no activity.
        if (getActivity()!=null) {
          getActivity().getMenuInflater().inflate(R.menu.live_menu, menu);
        }
    }

    /**
     * Same menu handling as in DownloadedFragment: every path returns false, and failures show a
     * toast after the break. Here rate does nothing when the fragment has no activity.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Toast toast ;
        switch (item.getItemId()) {
            case R.id.menu_share:
                Intent share_app_intent = new Intent();
                share_app_intent.setAction(Intent.ACTION_SEND);
                share_app_intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - Install from this link - https://play.google.com/store/apps/details?id=" + requireContext().getPackageName());
                share_app_intent.setType("text/plain");
                if (Constants.isIntentResolvable(share_app_intent, getActivity())) {
                    startActivity(share_app_intent);
                    return false;
                } else {
                    toast = Toast.makeText(getActivity(), "There is no app availalbe for this task", Toast.LENGTH_SHORT);
                    break;
                }
            case R.id.menu_moreapps:
                if (Constants.isNetworkAvailable(requireContext()) && Constants.adsModel != null ) {
                    String url = "";
                    if (Constants.isSamsungStoreInstalled(requireActivity())) {
                        url = Constants.adsModel.getDataModel().getSamsung_developer_acc_link();
                    } else {
                        url = Constants.adsModel.getDataModel().getDeveloper_acc_link();
                    }
                    Intent moreapps_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (Constants.isIntentResolvable(moreapps_intent, getActivity())) {
                        startActivity(moreapps_intent);
                        return false;
                    } else {
                        toast = Toast.makeText(getActivity(), "There is no app availalbe for this task", Toast.LENGTH_SHORT);
                        break;
                    }
                } else {
                    toast = Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT);
                    break;
                }
            case R.id.menu_rate_us:
                if (getActivity()!=null){
                        String url = "";
                        if (Constants.isSamsungStoreInstalled(getActivity())) {
                            url = "http://apps.samsung.com/appquery/appDetail.as?appId=" + getActivity().getPackageName();
                        } else {
                            url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                        }
                        Intent rate_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(rate_intent);
                }
                return false;
            case R.id.menu_policy:
                if (Constants.isNetworkAvailable(requireContext()) && Constants.adsModel != null ) {
                    Constants.showPrivacyPolicy(getActivity());
                    return false;
                } else {
                    toast = Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT);
                    break;
                }
            default:
                return false;
        }
        toast.show();
        return false;
    }
}
