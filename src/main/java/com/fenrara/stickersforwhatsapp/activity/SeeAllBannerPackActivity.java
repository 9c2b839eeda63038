/*
 * Lists the sub-categories of one banner entry from Constants.mainBannerLists in a four-column
 * grid, and tapping one opens StickerPackDetailsActivity. The entry is chosen by "INDEX" inside
 * the intent's "BUNDLE" extra. The bottom container gets an ad only when the network is up and ads
 * are enabled. With more than 8 categories it gets a standalone AdMob or Facebook banner;
 * otherwise it uses showAd from NativeAdActivity. The pause, resume and destroy overrides keep the
 * banner views in step with the activity, and a menu item shares the app's store link.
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
import android.view.MenuInflater;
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

import androidx.appcompat.widget.AppCompatTextView;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.model.BannerCategoryList;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.facebook.ads.AdSize;

import app.ads.ui.NativeAdActivity;
import app.util.strings.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class SeeAllBannerPackActivity extends NativeAdActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    public Toolbar toolbar;

    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    /**
     * Taken from the static banner list; it can be null, in which case no grid is built.
     */
    public List<BannerCategoryList> bannerCategories;
    public LinearLayout adsContainer;
    /**
     * Set only by setupAdMobBanner. It stays null otherwise, which the lifecycle methods check
     * for.
     */
    public com.google.android.gms.ads.AdView adMobView;

    public com.facebook.ads.AdView facebookAdView;
    public int packIndex;

    /**
     * Ad width in dp is the pixel width divided by density, truncated. For example 1080 px at
     * density 2.75 gives 392.7, so 392. The view is added to the container before the load starts.
     */
    public void setupAdMobBanner() {
        adMobView = new com.google.android.gms.ads.AdView(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidth = widthPixels / density;
        int adWidthInt = (int) adWidth;
        adMobView.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthInt));
        adMobView.setAdUnitId(Constants.adsModel.getDataModel().getAdmob_add_banner());

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();

        adsContainer.addView(adMobView);
        adMobView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_all_banner_pack_activity);

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);

        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(this.getResources().getColor(R.color.colorAccent));

        Intent bundle = getIntent();
        // The "BUNDLE" extra must be present. INDEX falls back to 0 when missing.
        Bundle b = bundle.getBundleExtra("BUNDLE");
        packIndex = b.getInt("INDEX", 0);

        toolbar.setTitle("All Stickers Pack");
        bannerCategories = Constants.mainBannerLists.get(packIndex).getBannerCategoryLists();

        // When the list is null, no adapter is set, but the ad logic below still runs; the size
        // checks there also guard against null.
        if (bannerCategories != null) {

            ArrayList<Object> items = new ArrayList<>();

            // Items are held as Object so the span lookup can tell category cells from other rows.
            // Every entry added here is a category, so each one takes a single cell.
            items.addAll(bannerCategories);

            recyclerView = (RecyclerView) findViewById(R.id.rcv_list);

            gridLayoutManager = new GridLayoutManager(this, 4);

            recyclerView.setLayoutManager(gridLayoutManager);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A category takes 1 of the 4 columns; any other item type would take the full
                    // row.
                    if (items.get(position) instanceof BannerCategoryList) {
                        return 1;
                    } else {
                        return 4;
                    }
                }
            });

            recyclerView.setAdapter(new BannerAdapter(this, items));

        }

        adsContainer = findViewById(R.id.linearAdsBanner);
        if (Constants.isNetworkAvailable(SeeAllBannerPackActivity.this)) {
            if (Constants.adsModel != null && Constants.adsModel.isStatus()) {
                if (StringUtils.isAddStatus(Constants.adsModel, "admob")) {
                    try {
                        // For example, 9 categories get the standalone banner, while 8 or fewer
                        // fall back to showAd.
                        if (this.bannerCategories != null && this.bannerCategories.size() > 8) {
                            setupAdMobBanner();
                        } else {
                            showAd(adsContainer, SeeAllBannerPackActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (StringUtils.isAddStatus(Constants.adsModel, "facebook")) {
                    try {
                        if (this.bannerCategories != null && this.bannerCategories.size() > 8) {
                            // Uses the Facebook unit id from the ads model with a fixed 50-height
                            // banner.
                            facebookAdView = new com.facebook.ads.AdView(this, Constants.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
                            adsContainer.addView(facebookAdView);
                            facebookAdView.loadAd();
                        } else {
                            showAd(adsContainer, SeeAllBannerPackActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The shared text is the app name plus a store link built from this package name. It is
        // sent only if some activity can resolve the intent; otherwise a toast appears.
        if (menuItem.getItemId() == R.id.action_share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            String installStringText = getString(R.string.app_name);
            installStringText += " - Install from this link -";
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    installStringText + " https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.setType("text/plain");
            if (Constants.isIntentResolvable(shareIntent, this)) {
                startActivity(shareIntent);
            } else {
                Toast.makeText(SeeAllBannerPackActivity.this,
                        "There is no app availalbe for this task",
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Uses a single view type. Every holder is a BannerViewHolder, and each item is cast to
     * BannerCategoryList.
     */
    public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Activity context;
        public List<Object> items;

        public class BannerViewHolder extends RecyclerView.ViewHolder {
            public ImageView itemImage;
            public RelativeLayout layoutRow;
            public AppCompatTextView authorView;
            public AppCompatTextView titleView;

            public BannerViewHolder(View itemView) {
                super(itemView);
                this.layoutRow = itemView.findViewById(R.id.layout_row);
                this.itemImage = itemView.findViewById(R.id.item_view);
                this.titleView = itemView.findViewById(R.id.item_pack_title);
                this.authorView = itemView.findViewById(R.id.item_pack_athor);
            }
        }

        public BannerAdapter(Activity ctx, ArrayList<Object> items) {
            this.context = ctx;
            this.items = items;
            // setHasStableIds(false) comes before the adapter is attached. Stable ids cannot be changed once
            // observers are registered.
            setHasStableIds(false);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof BannerViewHolder) {
                final BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                final BannerCategoryList category = (BannerCategoryList) this.items.get(position);
                bannerViewHolder.authorView.setText(category.getSticket_count() + " Stickers");
                bannerViewHolder.titleView.setText(category.getSub_category_name());
                Glide.with(getApplicationContext())
                        .load(category.getSub_category_display_image())
                        .apply((new RequestOptions()).placeholder(R.drawable.ic_loading))
                        .into(bannerViewHolder.itemImage);

                bannerViewHolder.layoutRow.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent stickerPackDetailIntent = new Intent(context, StickerPackDetailsActivity.class);
                        stickerPackDetailIntent.putExtra("title", category.getSub_category_name());
                        stickerPackDetailIntent.putExtra("id", category.getSub_category_id());
                        stickerPackDetailIntent.putExtra("icon", category.getSub_category_image());
                        context.startActivity(stickerPackDetailIntent);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but does not attach, as RecyclerView
            // requires.
            return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_see_all_item, parent, false));
        }
    }

    @Override
    public void onDestroy() {

        if (adMobView != null) {
            adMobView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobView != null) {
            adMobView.resume();
        }
    }
}
