/*
 * Shows one sticker pack and lets the user download it or add it to WhatsApp. onCreate reads the
 * pack id and title from the launching intent and checks the pack's folder on disk. If the pack is
 * on disk, PackLoadTask loads it in the background, binds StickerPackAdapter and starts
 * PackAddedCheckTask. Otherwise the sticker list is requested over the network by pack id through
 * StickerListCallback. The download button saves a zip through StickerPackDownloadTask, asking for
 * storage permission first on API 23 and later, and onRequestPermissionsResult resumes the
 * download once permission is granted. The add button sends an enable-sticker-pack intent, and
 * onActivityResult handles the reply; banner and interstitial ads come from AdMob or Facebook,
 * chosen by the shared Constants.adsModel.
 */
package com.fenrara.stickersforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.strings.StringUtils;
import app.ads.ui.InterstitialLoadCallback;
import app.ads.ui.NativeAdActivity;
import app.ads.ui.StickerListCallback;
import app.sticker.download.StickerPackDownloadTask;
import app.sticker.StickerPack2;
import app.network.RetrofitClient;
import app.network.StickerApi;
import lib.whatsapp.helper.WhatsAppPackageHelper;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.model.MainStickerList;
import com.fenrara.stickersforwhatsapp.model.StickerList;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StickerPackDetailsActivity extends NativeAdActivity {

    /**
     * Request code sent with every add-pack intent, both through the chooser and directly, so
     * onActivityResult can tell that reply apart from any other.
     */
    private static final int ADD_PACK = 200;
    /**
     * Starts as a shell holding only the id and title from the intent. PackLoadTask replaces it
     * with the pack loaded from disk. The add button and PackAddedCheckTask read its identifier,
     * so whichever object is current at click time is the one used.
     */
    public StickerPack2 stickerPack;

    //  Recycler
    public RecyclerView stickerList;
    /**
     * Created with one column; layoutListener resets the span count once the list has a measured
     * width.
     */
    public GridLayoutManager layoutManager;

    /**
     * Set once by PackLoadTask.onPostExecute; a non-null value is what stops a later run from
     * rebinding the grid.
     */
    public StickerPackAdapter stickerAdapter;
    /**
     * Adapter for the sticker list fetched over the network; layoutListener refreshes it whenever
     * the column count changes.
     */
    public StickerListAdapter listAdapter;
    public View divider;
    /**
     * Last span count applied to layoutManager, starting at 0. A layout pass that computes 0
     * columns, as when the list has no width yet, matches this start value and changes nothing.
     */
    public int lastColumnCount;
    /**
     * Shown in onActivityResult only when it is non-null.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public AdView facebookBanner;
    public com.google.android.gms.ads.AdView admobBanner;
    public InterstitialAd facebookInterstitial;
    /**
     * Kept so onPause can cancel the check before it updates the buttons.
     */
    public PackAddedCheckTask addedCheckTask;
    /**
     * Kept so onDestroy can cancel the disk load.
     */
    public PackLoadTask packLoadTask;
    /**
     * Counts successful adds between interstitial loads. Traced through onActivityResult:
     * successes move it 0, 1, 2, 3; the next success finds 3, starts a new load and resets it to
     * 0. A new load is therefore requested on every fourth successful add.
     */
    public int interstitialCounter = 0;
    public LinearLayout adContainer;
    /**
     * packTitle names the pack's folder and zip file under
     * StickerContentProvider.stickerDirectory. The download button and the permission callback
     * both do nothing while downloadUrl is null.
     */
    public String packTitle, packId, downloadUrl;

    public MainStickerList mainStickerList;

    public TextView packNameView, packSizeView;
    public ImageView trayImage;
    public RoundCornerProgressBar progressBar;
    public TextView percentText;
    public ProgressBar loadingProgress;
    public RelativeLayout layoutDownload, layoutAvailable, layoutAdd;
    public Toolbar toolbar;

    /**
     * Runs after every layout pass of the grid and fits as many fixed-width cells across as the
     * width allows. The span count changes, and listAdapter is refreshed, only when that count
     * differs from lastColumnCount.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Integer division drops the remainder. For example, a 1080 px wide list and a 240 px
            // cell size give 4 columns, and the spare 120 px is left unused.
            int columns = stickerList.getWidth() / stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);


            if (lastColumnCount != columns) {
                layoutManager.setSpanCount(columns);
                lastColumnCount = columns;

                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Routes back presses through the dispatcher so any registered back callbacks handle them;
        // onSupportNavigateUp also ends up here.
        getOnBackPressedDispatcher().onBackPressed();
    }


    /**
     * Builds an AdMob anchored adaptive banner as wide as the screen in dp. For example, 1080 px
     * at density 2.75 gives 392 dp after the int cast. The view is added to adContainer before the
     * ad request is sent.
     */
    public void loadBannerAd() {
        admobBanner = new com.google.android.gms.ads.AdView(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));
        admobBanner.setAdUnitId(Constants.adsModel.getDataModel().getAdmob_add_banner());
        AdRequest adRequest = new AdRequest.Builder().build();
        adContainer.addView(admobBanner);
        admobBanner.loadAd(adRequest);
    }


    /**
     * Only starts loading an interstitial; showing it happens in onActivityResult. The AdMob load
     * reports to InterstitialLoadCallback. The Facebook ad is kept in facebookInterstitial so
     * onActivityResult can check isAdLoaded. Nothing happens offline or when the ads model is
     * missing or disabled, and exceptions are printed and swallowed so an ad failure does not stop
     * the screen.
     */
    public void showInterstitialAd() {
        if (Constants.isNetworkAvailable(this)) {
            if (Constants.adsModel != null && Constants.adsModel.isStatus()) {
                if (StringUtils.isAddStatus(Constants.adsModel, "admob")) {
                    try {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, Constants.adsModel.getDataModel().getAdmob_full_screen(), adRequest, new InterstitialLoadCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (StringUtils.isAddStatus(Constants.adsModel, "facebook")) {
                    try {
                        facebookInterstitial = new InterstitialAd(this, Constants.adsModel.getDataModel().getFb_full_screen());
                        facebookInterstitial.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Shows the divider under the header only while the grid is scrolled away from its top. It
     * reacts both to scroll movement and to scroll state changes.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateDividerVisibility(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateDividerVisibility(recyclerView);
        }

        private void updateDividerVisibility(RecyclerView recyclerView) {
            // True when the list has moved down from its top, that is, when its scroll offset is
            // above 0; at offset 0 the divider is made invisible.
            boolean scrolledToTop = recyclerView.computeVerticalScrollOffset() > 0;
            if (divider != null) {
                divider.setVisibility(scrolledToTop ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    public StickerPackDetailsActivity() {
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        // Below API 26 the screen is locked to portrait. On 26
        // and later it is left free, which is what the lint suppression above covers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sticker_pack_details);
        // The interstitial load starts at creation so an ad may already be ready when a pack is
        // first added.
        showInterstitialAd();

        toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // The built-in title is hidden while the up arrow is kept; the pack name is shown in
        // packNameView instead.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        }


        // Only the id and title extras feed later code. The title must be present, because
        // packTitle is dereferenced below without a null check and also names the on-disk folder
        // and zip.
        Intent intent = this.getIntent();
        if (intent != null) {
            this.packId = intent.getStringExtra("id");
            this.packTitle = intent.getStringExtra("title");
            intent.getStringExtra("icon");
        }


        // Shell pack built from the intent extras so the add button and the added check have an
        // identifier before, or without, a disk load.
        this.stickerPack = new StickerPack2();
        this.stickerPack.identifier = packId;
        this.stickerPack.name = packTitle;


        this.packNameView = this.findViewById(R.id.pack_name);
        this.trayImage = this.findViewById(R.id.tray_image);
        this.packSizeView = this.findViewById(R.id.pack_size);

        // String.replace removes every "My_" occurrence, so "My_Cats" is shown as "Cats".
        packNameView.setText(packTitle.replace("My_", ""));
        toolbar.setTitle(packTitle.replace("My_", ""));
        this.loadingProgress = this.findViewById(R.id.progress);
        this.layoutDownload = findViewById(R.id.layout_download);
        this.layoutAdd = findViewById(R.id.layout_add);
        this.layoutAvailable = findViewById(R.id.layout_available_wp);
        progressBar = findViewById(R.id.progressBar);
        percentText = findViewById(R.id.txt_per);

        /*find pack is downloaded or not*/
        File folderBasePath = new File(StickerContentProvider.stickerDirectory + packTitle);

        // A pack counts as downloaded only when its folder under stickerDirectory holds more than three
        // entries. Otherwise the sticker list is fetched by pack id and the add button stays
        // hidden. listFiles() is null-checked because it returns null on an I/O error.
        if (folderBasePath.exists() && folderBasePath.isDirectory() && folderBasePath.listFiles() != null && folderBasePath.listFiles().length > 3) {

            // On-disk path: the add button is shown at once, and the pack is then read from
            // storage off the main thread.
            layoutAdd.setVisibility(View.VISIBLE);
            this.packLoadTask = new PackLoadTask(this);
            this.packLoadTask.execute();
        } else {
            layoutAdd.setVisibility(View.GONE);
            // Network path: the call is enqueued asynchronously and its callback receives this
            // activity. Both this callback and PackLoadTask report back on the main thread after
            // onCreate returns, so the grid and layout manager set up below already exist when
            // they run.
            RetrofitClient.getRetrofit().create(StickerApi.class).getStickers(packId)
                    .enqueue(new StickerListCallback(this));

        }


        this.divider = this.findViewById(R.id.divider);
        this.stickerList = this.findViewById(R.id.sticker_list);
        // The span count of 1 is only a starting value until layoutListener measures the list.
        this.layoutManager = new GridLayoutManager(this, 1);
        this.stickerList.setLayoutManager(this.layoutManager);
        this.stickerList.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.stickerList.addOnScrollListener(this.scrollListener);

        // Below API 23 no runtime permission is needed, so the download starts directly. On 23 and
        // later it starts only if write access is already granted. Otherwise checkPermission asks
        // for it, and onRequestPermissionsResult starts the download after a grant. A null
        // downloadUrl makes the click do nothing on either path.
        this.layoutDownload.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (downloadUrl != null) {
                    downloadAndSave(downloadUrl);
                } else {
                    return;
                }
            } else {
                boolean per = (checkPermission());
                if (per) {
                    if (downloadUrl != null) {
                        downloadAndSave(downloadUrl);
                    } else {
                        return;
                    }
                }
            }
        });

        // If neither app is installed, a toast is shown. If neither app has the pack, a chooser
        // lets the user pick an app. If only one has it, the intent goes straight to the other. If
        // both have it, the failure toast is shown. Any exception during these checks also ends in
        // that toast.
        this.layoutAdd.setOnClickListener((view) -> {
            String identifier = stickerPack.identifier;
            String name = stickerPack.name;
            try {
                if (!WhatsAppPackageHelper.isWhatsAppInstalled(this.getPackageManager()) &&
                        !WhatsAppPackageHelper.isWhatsAppBusinessInstalled(this.getPackageManager())) {
                    Toast toast = Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    boolean addedToWhatsApp = WhatsAppPackageHelper.isStickerPackAdded(this, identifier, "com.whatsapp");
                    boolean addedToWhatsAppBusiness = WhatsAppPackageHelper.isStickerPackAdded(this, identifier, "com.whatsapp.w4b");
                    if (!addedToWhatsApp && !addedToWhatsAppBusiness) {

                        Intent addIntent = this.createAddPackIntent(identifier, name);

                        try {
                            // The chooser is used only when the pack is in neither app, so the
                            // user decides which installed app receives it.
                            this.startActivityForResult(Intent.createChooser(addIntent, this.getString(R.string.add_to_whatsapp)), ADD_PACK);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                        }
                    } else if (!addedToWhatsApp) {
                        addPackToWhatsApp(identifier, name, "com.whatsapp");
                    } else if (!addedToWhatsAppBusiness) {
                        addPackToWhatsApp(identifier, name, "com.whatsapp.w4b");
                    } else {
                        Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
            }
        });

        adContainer = findViewById(R.id.linearAdsBanner);
        if (Constants.isNetworkAvailable(this) && Constants.adsModel != null && Constants.adsModel.isStatus()) {
            if (StringUtils.isAddStatus(Constants.adsModel, "admob")) {
                try {
                    loadBannerAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (StringUtils.isAddStatus(Constants.adsModel, "facebook")) {
                try {
                    facebookBanner = new AdView(this, Constants.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
                    adContainer.addView(facebookBanner);
                    facebookBanner.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    // Returns true when storage write access is already granted, otherwise asks for it
    private boolean checkPermission() {
        // A result other than 0, the value of PERMISSION_GRANTED, means write access is missing.
        // The request is asynchronous, so false is returned at once, and request code 10 routes
        // the answer to onRequestPermissionsResult.
        int writeStorage = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        List<String> permissionsNeeded = new ArrayList<>();
        if (writeStorage != 0) {
            permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 10);
            return false;
        }
        return true;
    }

    /**
     * Builds the action WhatsApp handles to enable a sticker pack. The authority extra names the
     * content provider the receiving app reads the pack from, and the id and name extras identify
     * the pack.
     */
    public final Intent createAddPackIntent(String identifier, String name) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "com.fenrara.stickersforwhatsapp.stickercontentprovider");
        intent.putExtra("sticker_pack_name", name);
        return intent;
    }

    /**
     * The zip goes to stickerDirectory + packTitle + ".zip", next to the folder that onCreate
     * checks. For example, title "Cats" yields "<dir>Cats.zip" beside "<dir>Cats". Progress and
     * completion reach this activity through ActivityDownloadListener.
     */
    public final void downloadAndSave(String url) {
        Log.e("Zip", url);

        StickerPackDownloadTask mAsyncTask;
        // Create async task to download zip file
        mAsyncTask = new StickerPackDownloadTask(StickerContentProvider.stickerDirectory + packTitle + ".zip", new ActivityDownloadListener(this));

        // Start the task execution
        mAsyncTask.execute(new String[]{url});
    }

    /**
     * setPackage limits the intent to one app, so no chooser appears. A missing app raises
     * ActivityNotFoundException, which becomes the failure toast.
     */
    public final void addPackToWhatsApp(String identifier, String name, String whatsApp) {
        Intent intent = this.createAddPackIntent(identifier, name);
        intent.setPackage(whatsApp);
        try {
            this.startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK) {
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {
                        Log.e("AddStickerPackActivity", "Validation failed:" + validationError);
                    }
                } else {
                    AddPackFailDialogFragment dialogFragment = new AddPackFailDialogFragment();
                    dialogFragment.show(this.getSupportFragmentManager(), "sticker_pack_not_added");
                }
            } else if (resultCode == RESULT_OK && this.stickerPack != null) {
                // Re-runs the added check so the buttons switch to the available state once the
                // pack is in an app.
                this.addedCheckTask = new PackAddedCheckTask(this);
                this.addedCheckTask.execute(new StickerPack2[]{this.stickerPack});

                if (Constants.isNetworkAvailable(this)) {
                    if (Constants.adsModel != null && Constants.adsModel.isStatus()) {
                        // Every fourth success starts a fresh load; the counter moves as traced at
                        // its declaration.
                        if (interstitialCounter == 3) {
                            showInterstitialAd();
                            interstitialCounter = 0;
                        } else {
                            interstitialCounter++;
                        }
                        // Shows an ad only if one is ready. AdMob needs its field set. Facebook
                        // also needs isAdLoaded, because a load started just above has not
                        // finished in this same call.
                        if (StringUtils.isAddStatus(Constants.adsModel, "admob")) {
                            if (admobInterstitial != null) {
                                admobInterstitial.show(this);
                            }
                        } else if (StringUtils.isAddStatus(Constants.adsModel, "facebook")) {
                            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                facebookInterstitial.show();
                            }
                        }

                    }
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        // The share item is handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Both ad SDKs' views and the Facebook interstitial are released before the activity is
        // torn down.
        if (admobBanner != null)
            admobBanner.destroy();


        if (facebookBanner != null)
            facebookBanner.destroy();

        if (facebookInterstitial != null)
            facebookInterstitial.destroy();

        super.onDestroy();

        // cancel(true) interrupts the disk load, and a cancelled AsyncTask skips onPostExecute, so
        // the views are not touched after destruction.
        if (this.packLoadTask != null && !this.packLoadTask.isCancelled()) {
            this.packLoadTask.cancel(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_share) {
            // The shared text is the app name plus a store link built from getPackageName().
            // Resolvability is checked first, so startActivity is never called with no handler.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - Install from this link - https://play.google.com/store/apps/details?id=" + getPackageName());
            i.setType("text/plain");
            if (Constants.isIntentResolvable(i, StickerPackDetailsActivity.this))
                startActivity(i);
            else
                Toast.makeText(StickerPackDetailsActivity.this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The AdMob banner is paused here and resumed in onResume.
        if (admobBanner != null)
            admobBanner.pause();

        super.onPause();

        // A check cancelled while paused never reaches onPostExecute, so the buttons keep their
        // current state until another check runs.
        if (this.addedCheckTask != null && !this.addedCheckTask.isCancelled()) {
            this.addedCheckTask.cancel(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("ImagePickerActivity", "Permission callback called-------");
        // Code 10 matches the request in checkPermission. Only the first result is read, since
        // only one permission is asked for. An empty results array, as from an interrupted
        // request, counts as not granted.
        if (requestCode == 10) {
            String message;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (downloadUrl != null) {
                    downloadAndSave(downloadUrl);
                }
                message = "Permission granted";
            } else {
                message = "Permission not granted";
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBanner != null)
            admobBanner.resume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * An inner, non-static class, so it writes the activity's fields directly; it is cancelled in
     * onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    public class PackLoadTask extends AsyncTask<Void, Void, StickerPack2> {
        public StickerPackDetailsActivity activity;


        public PackLoadTask(StickerPackDetailsActivity activity) {

            this.activity = activity;
        }

        @Override
        public StickerPack2 doInBackground(Void... params) {
            StickerPack2 stickerPacks2 = null;

            try {
                if (this.activity != null) {
                    // Loads by title, the folder name, rather than by id, and replaces the intent
                    // shell with the loaded pack from the background thread.
                    StickerPackDetailsActivity.this.stickerPack = WhatsAppPackageHelper.loadStickerPack(this.activity, packTitle);
                    stickerPacks2 = StickerPackDetailsActivity.this.stickerPack;
                }
            } catch (Exception e) {
                Log.e("EntryActivity", "error fetching sticker packs", e);
            }

            return stickerPacks2;
        }

        /**
         * Only a pack with at least one sticker continues. The adapter is built once, guarded by
         * the stickerAdapter null check, so a later run neither rebinds the grid nor reloads the
         * tray image.
         */
        @Override
        public void onPostExecute(StickerPack2 result) {
            if (result != null && result.stickers != null && result.stickers.size() > 0 && StickerPackDetailsActivity.this.stickerPack != null) {
                StickerPackDetailsActivity.this.addedCheckTask = new PackAddedCheckTask(StickerPackDetailsActivity.this);
                StickerPackDetailsActivity.this.addedCheckTask.execute(new StickerPack2[]{StickerPackDetailsActivity.this.stickerPack});

                if (StickerPackDetailsActivity.this.stickerAdapter == null) {

                    // Glide is given the application context, so the request follows the
                    // application's lifecycle rather than this activity's. The tray URI is built
                    // from the pack identifier and its tray file name.
                    Glide.with(StickerPackDetailsActivity.this.getApplicationContext()).load(WhatsAppPackageHelper.getImageUri(StickerPackDetailsActivity.this.stickerPack.identifier, StickerPackDetailsActivity.this.stickerPack.trayImageFile)).apply((new RequestOptions()).placeholder(R.drawable.ic_loading)).into(StickerPackDetailsActivity.this.trayImage);

                    // Unlike onCreate, only names containing "My_" are rewritten; any other name
                    // is shown as is.
                    if (StickerPackDetailsActivity.this.stickerPack.name.contains("My_")) {
                        StickerPackDetailsActivity.this.packNameView.setText(StickerPackDetailsActivity.this.stickerPack.name.replace("My_", ""));
                    } else {
                        StickerPackDetailsActivity.this.packNameView.setText(StickerPackDetailsActivity.this.stickerPack.name);
                    }
                    // For example, 12 loaded stickers show as "12 Stickers".
                    StickerPackDetailsActivity.this.packSizeView.setText(StickerPackDetailsActivity.this.stickerPack.stickers.size() + " Stickers");

                    StickerPackDetailsActivity.this.loadingProgress.setVisibility(View.GONE);
                    // Cells use the same size dimension that layoutListener divides by, so the
                    // computed column count matches the real cell width.
                    StickerPackDetailsActivity.this.stickerAdapter = new StickerPackAdapter(StickerPackDetailsActivity.this.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), StickerPackDetailsActivity.this.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), StickerPackDetailsActivity.this.stickerPack);
                    StickerPackDetailsActivity.this.stickerList.setAdapter(StickerPackDetailsActivity.this.stickerAdapter);

                }
            }
        }
    }


    /**
     * Static, holding the activity only through a WeakReference, so a pending check does not keep
     * a finished activity alive. It works out whether the pack is already in an app and switches
     * the three button layouts to match.
     */
    public static class PackAddedCheckTask extends AsyncTask<StickerPack2, Void, Boolean> {
        public final WeakReference<StickerPackDetailsActivity> activityRef;

        @Override
        public Boolean doInBackground(StickerPack2... params) {
            Boolean added = false;

            // Only the first pack passed in is checked; both callers pass exactly one.
            StickerPack2 stickerPacks2 = params[0];
            StickerPackDetailsActivity activity = PackAddedCheckTask.this.activityRef.get();
            if (activity == null) {
                // A collected activity makes the result false, and onPostExecute then skips the UI
                // anyway.
                return false;
            } else {
                added = WhatsAppPackageHelper.isPackAdded(activity, stickerPacks2.identifier);
                return added;

            }

        }

        @Override
        public void onPostExecute(Boolean added) {
            StickerPackDetailsActivity activity = this.activityRef.get();
            if (activity != null) {
                // The download button is hidden in both outcomes. An added pack shows the
                // available layout; otherwise the add button is shown.
                activity.layoutDownload.setVisibility(View.GONE);
                if (added) {
                    activity.layoutAdd.setVisibility(View.GONE);
                    activity.layoutAvailable.setVisibility(View.VISIBLE);
                } else {
                    activity.layoutAdd.setVisibility(View.VISIBLE);
                    activity.layoutAvailable.setVisibility(View.GONE);
                }
            }
        }


        public PackAddedCheckTask(StickerPackDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }


    public static final class AddPackFailDialogFragment extends DialogFragment {
        /**
         * The public no-argument constructor lets the fragment manager recreate the dialog by
         * reflection after a configuration change.
         */
        public AddPackFailDialogFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
            builder.setMessage(R.string.add_pack_fail_prompt_update_whatsapp);
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AddPackFailDialogFragment.this.dismiss();
                }
            });
            // The store page opened depends on which apps are installed: with both, the developer
            // page; with one, that app's page. With neither, no store page opens, and the dialog
            // still closes as every AlertDialog button does.
            builder.setNeutralButton(R.string.add_pack_fail_prompt_update_play_link, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (AddPackFailDialogFragment.this.getActivity() != null) {
                        PackageManager pm = AddPackFailDialogFragment.this.getActivity().getPackageManager();
                        boolean isWhatsAppInstalled = WhatsAppPackageHelper.isPackageInstalled("com.whatsapp", pm);
                        boolean isWhatsAppSmbInstalled = WhatsAppPackageHelper.isPackageInstalled("com.whatsapp.w4b", pm);
                        if (isWhatsAppInstalled && isWhatsAppSmbInstalled) {
                            AddPackFailDialogFragment.this.openPlayStore("https://play.google.com/store/apps/developer?id=WhatsApp+LLC");
                        } else if (isWhatsAppInstalled) {
                            AddPackFailDialogFragment.this.openPlayStore("http://play.google.com/store/apps/details?id=com.whatsapp");
                        } else if (isWhatsAppSmbInstalled) {
                            AddPackFailDialogFragment.this.openPlayStore("http://play.google.com/store/apps/details?id=com.whatsapp.w4b");
                        }

                    }
                }
            });
            return builder.create();
        }

        /**
         * setPackage restricts the view intent to the store app. If that app is absent,
         * ActivityNotFoundException is caught and a toast is shown instead.
         */
        public final void openPlayStore(String url) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.vending");

            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.getActivity(), R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Grid adapter for a pack read from disk. getItemCount reads stickerPack.stickers directly, so
     * the list must be non-null; PackLoadTask only builds this adapter for a pack with at least
     * one sticker.
     */
    public static class StickerPackAdapter extends RecyclerView.Adapter<StickerViewHolder> {
        public final int imageSize;
        public int padding;

        public StickerPack2 stickerPack;

        @Override
        public int getItemCount() {
            return this.stickerPack.stickers.size();
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            holder.preview.setImageResource(R.drawable.ic_loading);
            // Each sticker's URI is built from the pack identifier plus that sticker's packName
            // field.
            holder.preview.setImageURI(WhatsAppPackageHelper.getImageUri(this.stickerPack.identifier, this.stickerPack.stickers.get(position).packName));
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is forced to a square of imageSize with equal padding on every side, the
            // same size layoutListener assumes when it counts columns.
            View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_image, parent, false);
            StickerViewHolder holder = new StickerViewHolder(contactView);
            ViewGroup.LayoutParams layoutParams = holder.preview.getLayoutParams();
            layoutParams.width = this.imageSize;
            layoutParams.height = this.imageSize;
            holder.preview.setLayoutParams(layoutParams);
            holder.preview.setPadding(this.padding, this.padding, this.padding, this.padding);
            return holder;
        }

        public StickerPackAdapter(int imageSize, int padding, StickerPack2 stickerPack) {

            this.imageSize = imageSize;
            this.padding = padding;
            this.stickerPack = stickerPack;
        }

    }

    /**
     * Grid adapter for the sticker list fetched over the network. Each item's getImage value is
     * given to the preview as its image URI. getItemCount reads the list directly, so it must be
     * non-null.
     */
    public static class StickerListAdapter extends RecyclerView.Adapter<StickerViewHolder> {
        public final int imageSize;
        public int padding;
        public List<StickerList> stickers;

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {           holder.preview.setImageURI(stickers.get(position).getImage());
        }
        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_image, parent, false);
            StickerViewHolder holder = new StickerViewHolder(contactView);
            ViewGroup.LayoutParams layoutParams = holder.preview.getLayoutParams();
            layoutParams.width = this.imageSize;
            layoutParams.height = this.imageSize;
            holder.preview.setLayoutParams(layoutParams);
            holder.preview.setPadding(this.padding, this.padding, this.padding, this.padding);
            return holder;
        }

        public StickerListAdapter(int imageSize, int padding, List<StickerList> stickers) {

            this.imageSize = imageSize;
            this.padding = padding;
            this.stickers = stickers;
        }

    }

    /**
     * The download task's callback: every hook of StickerPackDownloadTask reaches the activity
     * through it.
     */
    public static class ActivityDownloadListener implements StickerPackDownloadTask.DownloadCallback {
        /**
         * A strong reference, so the activity stays reachable for as long as the download task
         * keeps this listener.
         */
        public final StickerPackDetailsActivity activity;

        public ActivityDownloadListener(StickerPackDetailsActivity activity) {
            this.activity = activity;
        }
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated cell, so each bind sets the image without searching the view
         * tree again.
         */
        public SimpleDraweeView preview;

        public StickerViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.sticker_preview);
        }
    }

}
