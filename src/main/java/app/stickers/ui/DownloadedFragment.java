/*
 * Lists the sticker packs found in the local sticker directory and lets the user add each one to
 * WhatsApp or WhatsApp Business, or remove it through a confirmation dialog. On each resume, if
 * the directory holds files, LoadPacksTask reads and fills the packs off the main thread. It then
 * installs the adapter, layout manager, scroll and layout listeners, and starts LoadImagesTask to
 * mark which packs are already added. Add requests go out with request code 200, and
 * onActivityResult reads a cancelled result to log a validation error or show
 * NotAddedDialogFragment. ScrollListener writes scrollPosition and the next load reads it, so the
 * list returns to where it was.
 */
package app.stickers.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StickerPackAdapter;
import app.sticker.StickerPack2;

import lib.whatsapp.helper.WhatsAppPackageHelper;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadedFragment extends Fragment {

    /**
     * First visible adapter position. ScrollListener writes it on each scroll, and it is passed to
     * scrollToPosition when LoadPacksTask finishes. It starts at 0, the top.
     */
    public int scrollPosition;

    public RecyclerView stickerPackList;
    public ProgressBar progressBar;

    /**
     * Replaced on every successful load. LoadImagesTask and PreviewLayoutListener reach the
     * current adapter through this field.
     */
    public StickerPackAdapter stickerPackAdapter;
    public LoadImagesTask loadImagesTask;
    public LinearLayoutManager layoutManager;
    /**
     * Kept so the next load can remove the listener it added to the view tree observer before
     * adding a fresh one. It is null before the first load.
     */
    public PreviewLayoutListener previewLayoutListener;

    /**
     * Each resume that finds sticker files starts a new task and stores it here; nothing in this
     * class cancels it.
     */
    public LoadPacksTask loadPacksTask;

    /**
     * Adapter callbacks for the add and remove buttons of each pack row.
     */
    public final StickerPackAdapter.PackActionListener packActionListener = new StickerPackAdapter.PackActionListener() {
        @Override
        public void onAddClick(StickerPack2 pack) {
            try {
                String identifier = pack.identifier;
                String stickerPackName = pack.name;

                final PackageManager packageManager = getActivity().getPackageManager();
                // Goes on only when at least one of the two apps is installed. A pack in neither
                // app gets a chooser so the user picks the app. A pack in just one app has the
                // intent pinned to the other app's package. A pack in both apps, or no app
                // installed, gets the update prompt toast.
                if (WhatsAppPackageHelper.isWhatsAppInstalled(packageManager) || WhatsAppPackageHelper.isWhatsAppBusinessInstalled(getActivity().getPackageManager())) {
                    boolean whatsAppAdded = WhatsAppPackageHelper.isPackAddedToWhatsApp(getActivity(), identifier);
                    boolean businessAdded = WhatsAppPackageHelper.isPackAddedToBusiness(getActivity(), identifier);
                    if (!whatsAppAdded && !businessAdded) {
                        final Intent intent = createWhatsAppIntent(identifier, stickerPackName);
                        // Request code 200 matches the check in onActivityResult, so the result of
                        // the chooser is handled there.
                        try {
                            startActivityForResult(
                                    Intent.createChooser(intent, getString(R.string.add_to_whatsapp)),
                                    200);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (!whatsAppAdded) {
                            final String whatsAppPackageName = "com.whatsapp";
                            launchWhatsAppAdd(identifier, stickerPackName, whatsAppPackageName);
                        } else if (!businessAdded) {
                            final String whatsAppPackageName = "com.whatsapp.w4b";
                            launchWhatsAppAdd(identifier, stickerPackName, whatsAppPackageName);
                        } else {
                            Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onRemoveClick(StickerPack2 pack) {

            // A custom dialog asks for confirmation. It is shown before its views are looked up.
            // The activity is cast to MainActivity to place an ad in the dialog's banner area, so
            // the host must be a MainActivity or the cast throws.
            Dialog dialog = new Dialog(getActivity(), R.style.UploadDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_layout);
            dialog.setCancelable(true);
            dialog.show();


            TextView textTitle = dialog.findViewById(R.id.textTitle);
            TextView textDesc = dialog.findViewById(R.id.textDesc);
            TextView btnNegative = dialog.findViewById(R.id.btnNegative);
            TextView btnPositive = dialog.findViewById(R.id.btnPositive);
            LinearLayout linearAdsBanner = dialog.findViewById(R.id.linearAdsBanner);

            ((MainActivity) getActivity()).showAd(linearAdsBanner, getActivity());
            textTitle.setText("Delete");
            textDesc.setText("Are you sure delete this pack?");
            btnPositive.setText("Yes");
            btnNegative.setText("No");

            // Both button listeners receive this fragment and the dialog itself, and the positive
            // one also receives the pack, so what each tap does is decided by those listener
            // classes.
            btnPositive.setOnClickListener(new DeletePackClickListener(DownloadedFragment.this, dialog, pack));

            btnNegative.setOnClickListener(new DismissDialogClickListener(DownloadedFragment.this, dialog));

        }
    };



    /**
     * Sends the add intent to one named app package instead of a chooser, using the same request
     * code 200. If that package has no matching activity, the update toast is shown.
     */
    public final void launchWhatsAppAdd(String identifier, String stickerPackName, String packageName) {
        final Intent intent = createWhatsAppIntent(identifier, stickerPackName);
        intent.setPackage(packageName);
        try {
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shown when the add screen returns a cancelled result with no data. OK just dismisses; the
     * other button opens a store page chosen by which apps are installed.
     */
    public static final class NotAddedDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.add_pack_fail_prompt_update_whatsapp).setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NotAddedDialogFragment.this.dismiss();
                }
            }).setNegativeButton(R.string.add_pack_fail_prompt_update_play_link, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both apps installed opens the developer page, one installed opens that app's
                    // page, and none installed does nothing. The activity check keeps the package
                    // lookup off a detached fragment.
                    NotAddedDialogFragment dialogFragment = NotAddedDialogFragment.this;
                    if (dialogFragment.getActivity() != null) {
                        final PackageManager packageManager = dialogFragment.getActivity().getPackageManager();
                        final boolean whatsappInstalled = WhatsAppPackageHelper.isPackageInstalled("com.whatsapp", packageManager);
                        final boolean businessInstalled = WhatsAppPackageHelper.isPackageInstalled("com.whatsapp.w4b", packageManager);
                        if (whatsappInstalled && businessInstalled) {
                            dialogFragment.openPlayStore("https://play.google.com/store/apps/developer?id=WhatsApp+LLC");
                        } else if (whatsappInstalled) {
                            dialogFragment.openPlayStore("http://play.google.com/store/apps/details?id=com.whatsapp");
                        } else if (businessInstalled) {
                            dialogFragment.openPlayStore("http://play.google.com/store/apps/details?id=com.whatsapp.w4b");
                        } else {
                            // Neither WhatsApp nor WhatsApp Business installed. Do nothing.
                        }
                    }
                }
            });
            return builder.create();
        }

        /**
         * Pins the view intent to the Play Store app package. Without that app installed,
         * startActivity throws ActivityNotFoundException and a toast is shown instead.
         */
        public final void openPlayStore(@NonNull String url) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.vending");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200, from the add flows, is handled, and only when the result is
        // cancelled. Data present means the add screen sent back details: the added-status task is
        // cancelled and any validation_error extra is logged. No data leads to the not-added
        // dialog.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    if (loadImagesTask != null && !loadImagesTask.isCancelled())
                        loadImagesTask.cancel(true);

                    final String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {
                        Log.e("AddStickerPackActivity", "Validation failed:" + validationError);
                    }
                } else {
                    new NotAddedDialogFragment().show(getFragmentManager(), "sticker_pack_not_added");
                }
            }
        }
    }

    /**
     * Builds the add-pack intent with its action plus the pack id, content provider authority and
     * pack name as extras. Callers either wrap it in a chooser or set a package on it.
     */
    public final Intent createWhatsAppIntent(String identifier, String stickerPackName) {
        final Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "com.fenrara.stickersforwhatsapp.stickercontentprovider");
        intent.putExtra("sticker_pack_name", stickerPackName);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setHasOptionsMenu makes the host call onCreateOptionsMenu below. The list's adapter and
        // layout manager are set only after the packs load.
        View view = inflater.inflate(R.layout.fragment_downloaded, container, false);
        setHasOptionsMenu(true);
        stickerPackList = view.findViewById(R.id.sticker_pack_list);
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
            // A missing directory, or one whose listing is null or empty, hides the spinner and
            // skips loading, which leaves the list without packs. Otherwise a fresh load runs on
            // every resume, so packs changed while paused are picked up.
            File dir = new File(StickerContentProvider.stickerDirectory);
            if (!dir.exists() || !dir.isDirectory()) {
                progressBar.setVisibility(View.GONE);
                return;
            }

            File[] files = dir.listFiles();
            if (files == null || files.length <= 0) {
                progressBar.setVisibility(View.GONE);
                return;
            }

            (loadPacksTask = new LoadPacksTask()).execute();
    }

    /**
     * Deletes children before the directory itself, since a directory must be empty before it can
     * be deleted. The boolean result of delete is not checked.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles())
                deleteRecursively(child);
        }

        file.delete();
    }

    /**
     * Loads the pack list on a background thread and builds the list UI on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadPacksTask extends AsyncTask<Void, Void, ArrayList<StickerPack2>> {
        @Override
        public ArrayList<StickerPack2> doInBackground(Void... voids) {
            ArrayList<StickerPack2> stickerPackList = new ArrayList<>();
            try {
                ArrayList<StickerPack2> loadStickerPacks = WhatsAppPackageHelper.loadStickerPacks(getActivity());
                // packs whose name contains "My_" are left out of this list
                for (int i = 0; i < loadStickerPacks.size(); i++) {


                    if (!loadStickerPacks.get(i).name.contains("My_")) {
                        stickerPackList.add(loadStickerPacks.get(i));
                    }
                }
                // Packs are populated only after filtering, so filtered-out packs are never
                // populated. Any exception in loading or populating turns the whole result into
                // null.
                for (StickerPack2 pack : stickerPackList)
                    WhatsAppPackageHelper.populateStickerPack(getActivity(), pack);
            } catch (Exception e) {
                Log.e("EntryActivity", "error fetching sticker packs", e);
                stickerPackList = null;
            }

            return (stickerPackList);
        }

        @Override
        public void onPostExecute(ArrayList<StickerPack2> stickerPacks) {
            // A null result, from the exception path, leaves the spinner showing and the list
            // without an adapter.
            if (stickerPacks!=null) {
                progressBar.setVisibility(View.GONE);
                // A new adapter and layout manager are made each time, replacing any from an
                // earlier resume.
                stickerPackAdapter = new StickerPackAdapter(stickerPacks, packActionListener);
                stickerPackList.setAdapter(stickerPackAdapter);

                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                stickerPackList.setLayoutManager(layoutManager);
                // Restores the last scroll position. Each load replaces the scroll listener and
                // layout listener of the load before.
                stickerPackList.scrollToPosition(scrollPosition);
                stickerPackList.clearOnScrollListeners();
                stickerPackList.addOnScrollListener(new ScrollListener(DownloadedFragment.this));
                stickerPackList.getViewTreeObserver().removeOnGlobalLayoutListener(previewLayoutListener);
                previewLayoutListener = new PreviewLayoutListener(DownloadedFragment.this);
                stickerPackList.getViewTreeObserver().addOnGlobalLayoutListener(previewLayoutListener);

                // The added flags are checked in a second task so the list appears before those
                // lookups finish. The task gets the same pack objects and updates them in place.
                loadImagesTask = new LoadImagesTask(getActivity());
                loadImagesTask.execute(stickerPacks.toArray(new StickerPack2[stickerPacks.size()]));
            }

        }
    }

    /**
     * Stops the added-status task so its result is not applied after the fragment leaves the
     * screen. A cancelled AsyncTask calls onCancelled instead of onPostExecute.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadImagesTask != null && !loadImagesTask.isCancelled())
            loadImagesTask.cancel(true);
    }

    /**
     * Checks whether each pack is already added and hands the updated list to the adapter. It
     * keeps only a weak reference to the activity, so a pending task does not hold the activity
     * alive. Once the activity is gone, the flags are left as they were and the adapter is not
     * touched.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadImagesTask extends AsyncTask<StickerPack2, Void, List<StickerPack2>> {
        public final WeakReference<Activity> activityRef;

        public LoadImagesTask(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public List<StickerPack2> doInBackground(StickerPack2... packs) {
            Activity activity = activityRef.get();
            if (activity != null) {
                for (StickerPack2 pack : packs)
                    pack.added = WhatsAppPackageHelper.isPackAdded(activity, pack.identifier);
            }
            // Arrays.asList wraps the same array, so the returned list holds the packs whose flags
            // were just set.
            return Arrays.asList(packs);
        }

        @Override
        public void onPostExecute(List<StickerPack2> packs) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // The adapter's list is swapped for the list with fresh flags, and every row is
                // rebound.
                stickerPackAdapter.stickerPacks = packs;
                stickerPackAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the same menu resource as LiveFragment.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        FragmentActivity activity = getActivity();
        activity.getMenuInflater().inflate(R.menu.live_menu, menu);
    }

    /**
     * Every path returns false. Cases that start an activity return at once, and cases that fail
     * pick a toast and break to the shared show call below. Share and more-apps first check that
     * some app can take the intent; rate does not. More-apps and the privacy policy need a network
     * and the loaded ads model.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Toast toast ;
        switch (item.getItemId()) {
            case R.id.menu_share:
                Intent share_app_intent = new Intent();
                share_app_intent.setAction(Intent.ACTION_SEND);
                share_app_intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - Install from this link - https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                share_app_intent.setType("text/plain");
                if (Constants.isIntentResolvable(share_app_intent, getActivity())) {
                    startActivity(share_app_intent);
                    return false;
                } else {
                    toast = Toast.makeText(getActivity(), "There is no app availalbe for this task", Toast.LENGTH_SHORT);
                    break;
                }
            case R.id.menu_moreapps:
                if (Constants.isNetworkAvailable(getActivity()) && Constants.adsModel != null ) {
                    String url = "";
                    // The ads model supplies two developer links: one is used when
                    // isSamsungStoreInstalled is true, the other otherwise.
                    if (Constants.isSamsungStoreInstalled(getActivity())) {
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
                String url = "";
                // Rate opens this app's own listing, found by its package name, in the store
                // reported by isSamsungStoreInstalled, or in Play otherwise.
                if (Constants.isSamsungStoreInstalled(getActivity())) {
                    url = "http://apps.samsung.com/appquery/appDetail.as?appId=" + getActivity().getPackageName();
                } else {
                    url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                }
                Intent rate_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(rate_intent);
                return false;
            case R.id.menu_policy:
                if (Constants.isNetworkAvailable(getActivity()) && Constants.adsModel != null) {
                    Constants.showPrivacyPolicy(getActivity());
                    return false;
                } else {
                    toast = Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT);
                    break;
                }
            // Unknown items return false without a toast, leaving them to other handlers.
            default:
                return false;
        }
        toast.show();
        return false;
    }
}
