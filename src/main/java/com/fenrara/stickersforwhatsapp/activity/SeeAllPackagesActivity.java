/*
 * Shows the sticker packs of one main category as a four-column grid and opens
 * StickerPackDetailsActivity for the pack the user taps. onCreate reads the category index and
 * name from the launching intent's "BUNDLE" extra and takes that category's sub-category list from
 * the shared Constants.mainCategoryLists. It wraps the list for the inner PackageAdapter, then
 * picks which ad, if any, goes into the bottom banner layout, based on network state and the
 * shared Constants.adsModel. The AdMob banner is paused, resumed and destroyed along with the
 * activity, while the Facebook banner is only destroyed. A share menu item sends a text containing
 * this app's store link.
 */
package com.fenrara.stickersforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ui.NativeAdActivity;
import app.util.strings.StringUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.model.SubCategoryList;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class SeeAllPackagesActivity extends NativeAdActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;

    /**
     * Position in Constants.mainCategoryLists; an index outside that list makes onCreate throw
     * when it looks up the category.
     */
    public int categoryIndex;

    public List<SubCategoryList> subCategories;
    public GridLayoutManager gridLayoutManager;
    public LinearLayout adsBannerLayout;

    public com.google.android.gms.ads.AdView admobAdView;
    public AdView facebookAdView;


    /**
     * Needs adsBannerLayout and Constants.adsModel to be set first, so it is only called from
     * onCreate after both have been checked.
     */
    public void showAdmobBanner() {
        admobAdView = new com.google.android.gms.ads.AdView(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp, truncating the result, e.g. 1080 px at
        // density 2.75 gives 392.7, stored as 392.
        int adWidth = (int) (widthPixels / density);

        // adaptive banner sized to the screen width in dp
        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        admobAdView.setAdSize(adSize);
        admobAdView.setAdUnitId(Constants.adsModel.getDataModel().getAdmob_add_banner());
        AdRequest adRequest = new AdRequest.Builder().build();

        // The view is attached to the layout before the load request is sent.
        adsBannerLayout.addView(admobAdView);
        admobAdView.loadAd(adRequest);

    }

    public String categoryName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_all_packages_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        // The launching intent must carry a "BUNDLE" extra; without it args is null and the next
        // line throws. Missing keys fall back to index 0 and the title "Stickers".
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        categoryIndex = args.getInt("INDEX",0);
        categoryName = args.getString("CATNAME", "Stickers");
        //set title on toolbar
        toolbar.setTitle(categoryName);


        // May be null; the copy below and the ad checks both guard against that, giving an empty
        // grid and no banner ad.
        subCategories = Constants.mainCategoryLists.get(categoryIndex).getSubCategoryLists();

        // Copies the sub-categories into a list of Object so that entries of other types can share
        // it. Those entries span all four columns. A category without its list gives none.
        final List<Object> list =new ArrayList<>();
        if (subCategories != null)
            list.addAll(subCategories);

        recyclerView = (RecyclerView) findViewById(R.id.rcv_list);
        gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);


        // Each SubCategoryList takes one of the four columns, so packs fill rows of four, and any
        // other item spans a full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (list.get(position) instanceof SubCategoryList)
                    return 1;
                return 4;
            }
        });
        // The adapter gets the same list instance that the span lookup reads, so positions agree
        // between the two.
        PackageAdapter mAdapter = new PackageAdapter(this, list);

        recyclerView.setAdapter(mAdapter);

                        /*AD SECTION*/

        adsBannerLayout = (LinearLayout) findViewById(R.id.linearAdsBanner);

        // An ad is placed only when online and the ad model's status is on. If the selected
        // network is AdMob or Facebook and there are more than 8 packs, a banner of that network
        // is added and onCreate returns. With 8 or fewer packs, for example 5, control falls
        // through to the inherited showAd. If neither network is selected, no ad is shown.
        // Exceptions are printed so that the grid still appears.
        if (Constants.isNetworkAvailable(this)) {
            if (Constants.adsModel != null && Constants.adsModel.isStatus()) {


                try {
                    if(StringUtils.isAddStatus(Constants.adsModel, "admob")){

                        if(subCategories != null && subCategories.size() > 8){
                            showAdmobBanner();
                            return;
                        }

                    } else  if(StringUtils.isAddStatus(Constants.adsModel, "facebook")){
                        if(subCategories != null && subCategories.size() > 8){
                            // Fixed 50-pixel-high Facebook banner, using the unit id from the ad
                            // model.
                            facebookAdView = new AdView(this, Constants.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
                            adsBannerLayout.addView(facebookAdView);
                            facebookAdView.loadAd();
                            return;
                        }

                    } else {
                        return;
                    }


                    // Reached only when AdMob or Facebook is selected but the list is null or
                    // holds at most 8 packs.
                    showAd(adsBannerLayout, this);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each banner field stays null unless onCreate created that banner, so only the banners that
     * were actually made get destroyed.
     */
    @Override
    public void onDestroy() {
        if (admobAdView != null) {
            admobAdView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true to mark the share item as handled. Any other item goes to the superclass.
        if (item.getItemId() == R.id.action_share) {
            // launch intent to share
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.app_name)
                            + " - Install from this link - https://play.google.com/store/apps/details?id="
                            + getPackageName());
            intent.setType("text/plain");
            // The intent is started only if Constants.isIntentResolvable accepts it; otherwise a
            // toast is shown instead.
            if (Constants.isIntentResolvable(intent, this)) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "There is no app availalbe for this task",
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The AdMob banner is paused before the superclass pause and resumed after the superclass
        // resume.
        if (admobAdView != null) {
            admobAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobAdView != null) {
            admobAdView.resume();
        }
    }

    // toolbar up navigation acts as back
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Binds the shared item list to grid cells, turning each SubCategoryList into a pack cell with
     * a click-through.
     */
    public class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Activity activity;
        public List<Object> items;


        public PackageAdapter(Activity ctx, List<Object> myDataset) {
            activity = ctx;
            items = myDataset;
            // Declares that item ids are not stable.
            setHasStableIds(false);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * Holds the row layout, image and two text views found in row_see_all_item.
         */
        public class PackageViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout rowLayout;
            public ImageView imageView;
            public AppCompatTextView titleView;
            public AppCompatTextView authorView;

            public PackageViewHolder(View itemView) {
                super(itemView);
                rowLayout = (RelativeLayout) itemView.findViewById(R.id.layout_row);
                imageView = (ImageView) itemView.findViewById(R.id.item_view);
                titleView = (AppCompatTextView) itemView.findViewById(R.id.item_pack_title);
                authorView = (AppCompatTextView) itemView.findViewById(R.id.item_pack_athor);

            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Only PackageViewHolder rows are bound, and onCreateViewHolder always creates one. Each item at these
            // positions must therefore be a SubCategoryList, or the cast throws.
            if (holder instanceof PackageViewHolder) {
                PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
                // The item is cast straight to SubCategoryList with no check.
                SubCategoryList category = (SubCategoryList) items.get(position);

                // The author view is used to show the sticker count, e.g. "12 Stickers".
                packageViewHolder.authorView.setText(category.getSticket_count() + " Stickers");
                packageViewHolder.titleView.setText(category.getSub_category_name());
                // Loaded with the application context and shows ic_loading until the display image
                // arrives.
                Glide.with(getApplicationContext()).load(category.getSub_category_display_image()).apply(new RequestOptions().placeholder(R.drawable.ic_loading)).into(packageViewHolder.imageView);
                // A new listener is set on every bind, so a recycled row opens the pack it
                // currently shows. The pack's title, id and sub_category_image are passed to the
                // details screen.
                packageViewHolder.rowLayout.setOnClickListener(view -> {

                    Intent i = new Intent(activity, StickerPackDetailsActivity.class);
                    i.putExtra("title", category.getSub_category_name());
                    i.putExtra("id", category.getSub_category_id());
                    i.putExtra("icon", category.getSub_category_image());
                    activity.startActivity(i);

                });

            }
        }


        /**
         * There is a single view type, so every row is inflated from row_see_all_item whatever
         * viewType is.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_see_all_item, parent, false);
            return new PackageViewHolder(view);
        }

    }
}
