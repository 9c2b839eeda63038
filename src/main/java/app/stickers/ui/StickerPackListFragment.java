/*
 * Screen listing the user's own sticker packs, those whose name contains "My_". From here the user
 * can add a pack to WhatsApp or WhatsApp Business, delete it, or start creating a new one.
 * onResume checks the sticker directory and starts LoadStickerPacksTask, whose result builds the
 * adapter and layout, installs GridSizeLayoutListener and then runs LoadTrayImagesTask to fill in
 * each pack's added flag. Add requests go out with request code ADD_PACK and return through
 * onActivityResult. Deleting goes through a confirmation dialog and DeletePackClickListener, which
 * reloads using the public loadTask and recyclerView fields.
 */
package app.stickers.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StickerPackAdapter;
import app.sticker.StickerPack2;

import lib.whatsapp.helper.WhatsAppPackageHelper;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.CreateStickerPackActivity;
import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// For add pack to whatsapp
public class StickerPackListFragment extends Fragment {

    /**
     * Request code for both kinds of enable-pack launch; onActivityResult only acts on results
     * carrying this code.
     */
    public static final int ADD_PACK = 200;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public GridSizeLayoutListener gridSizeLayoutListener;
    /**
     * Replaced on each LoadStickerPacksTask run; LoadTrayImagesTask and GridSizeLayoutListener
     * always act on whichever adapter is current when they run.
     */
    public StickerPackAdapter adapter;
    public TextView emptyText;
    public ProgressBar progressBar;

    /**
     * Callbacks handed to every adapter built in LoadStickerPacksTask. Add goes straight to
     * addStickerPackToClient, while remove first asks for confirmation.
     */
    public final StickerPackAdapter.PackActionListener actionListener = new StickerPackAdapter.PackActionListener() {
        @Override
        public void onAddClick(StickerPack2 stickerPack) {
            addStickerPackToClient(stickerPack.identifier, stickerPack.name);
        }

        @Override
        public void onRemoveClick(final StickerPack2 stickerPack2) {

            // Confirmation dialog built from a custom layout. Its title, text and button labels
            // are filled in after show(), once setContentView has inflated the views.
            final Dialog dialog = new Dialog(getActivity(), R.style.UploadDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_layout);
            dialog.setCancelable(true);
            dialog.show();


            TextView textTitle = dialog.findViewById(R.id.textTitle);
            TextView textDesc = dialog.findViewById(R.id.textDesc);
            TextView btnNegative = dialog.findViewById(R.id.btnNegative);
            TextView btnPositive = dialog.findViewById(R.id.btnPositive);
            LinearLayout linearAdsBanner = dialog.findViewById(R.id.linearAdsBanner);

            ((MainActivity)getActivity()).showAd(linearAdsBanner,getActivity());

            textTitle.setText("Delete");
            textDesc.setText("Are you sure delete this pack?");
            btnPositive.setText("Yes");
            btnNegative.setText("No");

            // Yes deletes and reloads through DeletePackClickListener, while No only dismisses.
            // Because the dialog is cancelable, tapping outside or pressing back also closes it
            // without deleting.
            btnPositive.setOnClickListener(new DeletePackClickListener(StickerPackListFragment.this, dialog, stickerPack2));
            btnNegative.setOnClickListener(new DismissDialogClickListener(StickerPackListFragment.this, dialog));
        }
    };


    /**
     * Most recent pack-loading task, started from onResume and after a delete.
     */
    public LoadStickerPacksTask loadTask;

    /**
     * Tray-status task started at the end of each load; it is cancelled in onPause and when a
     * cancelled add result comes back with data.
     */
    public LoadTrayImagesTask previewTask;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result is handled. With data, any validation_error extra is logged;
        // with no data, the update-prompt dialog is shown. Other result codes are ignored.
        if (requestCode == ADD_PACK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    // The running tray-status task is cancelled here and is not restarted by this
                    // method.
                    if (previewTask != null && !previewTask.isCancelled()) {
                        previewTask.cancel(true);
                    }
                    final String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {
                        Log.e("AddStickerPackActivity", "Validation failed:" + validationError);
                    }
                } else {
                    // canceled
                    new WhatsAppMissingDialogFragment().show(getParentFragmentManager(),"sticker_pack_not_added");
                }
            }
        }
    }

    /**
     * Prompt shown when an add was cancelled without result data. OK closes it; the other button
     * opens the store page that matches which WhatsApp variants are installed.
     */
    public static final class WhatsAppMissingDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.add_pack_fail_prompt_update_whatsapp);
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dismiss();
                }
            });
            builder.setNegativeButton(R.string.add_pack_fail_prompt_update_play_link, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (getActivity() != null) {
                        final PackageManager packageManager = getActivity().getPackageManager();
                        final boolean whatsappInstalled = WhatsAppPackageHelper.isPackageInstalled("com.whatsapp", packageManager);
                        final boolean business = WhatsAppPackageHelper.isPackageInstalled("com.whatsapp.w4b", packageManager);

                        String url;
                        // Both installed: the developer page covering both apps. Only one
                        // installed: that app's page. Neither installed: the button closes the
                        // dialog without opening anything.
                        if (whatsappInstalled && business) {
                            url = "https://play.google.com/store/apps/developer?id=WhatsApp+LLC";
                        } else if (whatsappInstalled) {
                            url = "http://play.google.com/store/apps/details?id=com.whatsapp";
                        } else if (business) {
                            url = "http://play.google.com/store/apps/details?id=com.whatsapp.w4b";
                        } else {
                            return;
                        }
                        openPlayStore(url);
                    }
                }
            });
            return builder.create();
        }

        /**
         * The parameter is a full URL; the intent is pinned to the Play Store
         * app, and a missing store shows a toast instead of throwing.
         */
        public final void openPlayStore(String url) {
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
    public void onPause() {
        super.onPause();
        // A cancelled AsyncTask skips onPostExecute, so the adapter is not updated after the
        // pause; the reload in onResume starts a new tray task.
        if (previewTask != null && !previewTask.isCancelled()) {
            previewTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so packs created in CreateStickerPackActivity appear on return.
        // An empty or missing directory skips the load and shows the empty text, leaving any
        // current adapter in place.
        File dir = new File(StickerContentProvider.stickerDirectory);

        // A missing path, a plain file or a directory that cannot be listed all produce null here
        // and take the empty branch.
        File[] files = dir.exists() && dir.isDirectory() ? dir.listFiles() : null;
        if (files != null && files.length > 0) {
            loadTask = new LoadStickerPacksTask();
            loadTask.execute();
        } else {
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Decides how to ask WhatsApp to add a pack. If neither app is installed, a toast is shown. If
     * the pack is already added to one app, it is enabled in the other by package name; if it is
     * added to both, a toast is shown. If it is added to neither, a chooser lists every app
     * handling the enable action. Any exception, for example from the WhatsApp lookups, ends in
     * the same toast.
     */
    private void addStickerPackToClient(String identifier, String stickerPackName) {
        try {
            if (!(WhatsAppPackageHelper.isWhatsAppInstalled(getActivity().getPackageManager()) || WhatsAppPackageHelper.isWhatsAppBusinessInstalled(getActivity().getPackageManager()))) {
                Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
            } else {
                boolean addedToWhatsApp = WhatsAppPackageHelper.isPackAddedToWhatsApp(getActivity(), identifier);
                boolean addedToBusiness = WhatsAppPackageHelper.isPackAddedToBusiness(getActivity(), identifier);
                // Example: a pack added to WhatsApp but not Business takes the second branch and
                // targets com.whatsapp.w4b. If that app is not installed, the launch fails and
                // enableStickerPackInPackage shows the toast.
                if (addedToWhatsApp || addedToBusiness) {
                    if (!addedToWhatsApp) {
                        enableStickerPackInPackage(identifier, stickerPackName, "com.whatsapp");
                    } else if (!addedToBusiness) {
                        enableStickerPackInPackage(identifier, stickerPackName, "com.whatsapp.w4b");
                    } else {
                        Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The chooser lets the user pick between WhatsApp and Business when both can
                    // take the intent; the result returns tagged with ADD_PACK.
                    final Intent createEnableParams = createEnableIntent(identifier, stickerPackName);
                    try {
                        startActivityForResult(Intent.createChooser(createEnableParams, getString(R.string.add_to_whatsapp)), ADD_PACK);
                        return;
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete cannot remove
     * a non-empty directory. DeletePackClickListener calls this to remove a pack's folder.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles())
                deleteRecursively(child);
        }
        file.delete();
    }

    /**
     * Builds the enable-pack request: the action plus the pack id, the content provider authority
     * WhatsApp queries for the pack's data, and the display name shown in the prompt.
     */
    public final Intent createEnableIntent(String identifier, String stickerPackName) {
        final Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "com.fenrara.stickersforwhatsapp.stickercontentprovider");
        intent.putExtra("sticker_pack_name", stickerPackName);
        return intent;
    }

    /**
     * The same request pinned to one package, so no chooser appears. If the target app is missing,
     * the exception is caught and a toast is shown instead.
     */
    public final void enableStickerPackInPackage(String stickerPackId, String stickerPackName, String packageName) {
        final Intent enableIntent = createEnableIntent(stickerPackId, stickerPackName);
        enableIntent.setPackage(packageName);
        try {
            startActivityForResult(enableIntent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.live_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Only looks up views and wires the create button; the list itself is filled later by
        // LoadStickerPacksTask, started from onResume.
        View rootView = paramLayoutInflater.inflate(R.layout.fragment_create_user, paramViewGroup, false);
        // Enables the options menu so onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true);

        recyclerView = rootView.findViewById(R.id.list_result);
        progressBar = rootView.findViewById(R.id.progress_circular);

        Button btnCreateUserPack = rootView.findViewById(R.id.btn_create_user_pack);
        emptyText = rootView.findViewById(R.id.textNoFound);

        btnCreateUserPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean canAccess = false;
                // Runtime permission checks exist only from Android 6 (M); below that, the
                // permission declared at install time is enough.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    canAccess = true;

                } else {
                    if (checkReadStoragePermission()) {
                        canAccess = true;

                    } else {
                        canAccess = false;
                    }
                }

                // If permission was just requested, onRequestPermissionsResult starts the activity once the user answers.
                if (canAccess) {
                    //Allowed
                    Intent intent = new Intent(getActivity(), CreateStickerPackActivity.class);
                    startActivity(intent);
                }

            }
        });

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Toast toast = null;
        // Every branch ends by returning false. Failures build at most one toast, which is shown
        // once after the switch.
        switch (item.getItemId()) {
            case R.id.menu_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) +
                        " - Install from this link - https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                sendIntent.setType("text/plain");

                // Share launches only if some app can handle plain-text sending; otherwise the
                // toast says no app is available.
                if (Constants.isIntentResolvable(sendIntent, getActivity())) {
                    startActivity(sendIntent);
                } else {
                    toast = Toast.makeText(getActivity(), "There is no app availalbe for this task", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.menu_rate_us:

                // The rate link uses the alternate store prefix when
                // Constants.isSamsungStoreInstalled reports true, otherwise the Play prefix, then
                // appends this app's package name.
                String url = Constants.isSamsungStoreInstalled(getActivity()) ? "http://apps.samsung.com/appquery/appDetail.as?appId=" : "https://play.google.com/store/apps/details?id=";
                url = url + getActivity().getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(shareIntent);

                break;
            case R.id.menu_moreapps:

                boolean isNetwork = Constants.isNetworkAvailable(getActivity());
                // More apps needs both a network connection and a loaded adsModel; the developer
                // link is then picked by the same store check as rate.
                if (isNetwork && Constants.adsModel != null) {
                    String developerLink = Constants.isSamsungStoreInstalled(getActivity()) ? Constants.adsModel.getDataModel().getSamsung_developer_acc_link() : Constants.adsModel.getDataModel().getDeveloper_acc_link();

                    Intent devIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(developerLink));

                    if (Constants.isIntentResolvable(devIntent, getActivity())) {

                        startActivity(devIntent);

                    } else {
                        toast = Toast.makeText(getActivity(), "There is no app availalbe for this task", Toast.LENGTH_SHORT);
                    }
                } else {
                    toast = Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.menu_policy:

                if (Constants.isNetworkAvailable(getActivity()) && Constants.adsModel != null) {
                    Constants.showPrivacyPolicy(getActivity());
                } else {
                    toast = Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT);
                }
                break;
        }
        if (toast != null) {
            toast.show();
        }
        return false;

    }

    //Permission
    //---------------------------------------------------------------------------//
    private boolean checkReadStoragePermission() {

        // Checks WRITE_EXTERNAL_STORAGE. If it is not granted, it is requested with code 10 and
        // false is returned, so the create button does nothing until onRequestPermissionsResult
        // runs.
        boolean allPermission = true;

        int writeStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissionsNeeded = new ArrayList<String>();

        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }


        if (!permissionsNeeded.isEmpty()) {

            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 10);
            allPermission = false;
        }

        return allPermission;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("ImagePickerActivity", "Permission callback called-------");
        // Code 10 matches the request in checkReadStoragePermission. An empty grantResults array,
        // as when the request is interrupted, counts as not granted. Only the first result is read
        // because only one permission is ever requested.
        if (requestCode == 10) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(getActivity(), CreateStickerPackActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getActivity(), "Permission not granted", Toast.LENGTH_SHORT).show();

            }

        }

    }
    //--------------------------------------------------------------------------------//


    @SuppressLint("StaticFieldLeak")
    public class LoadStickerPacksTask extends AsyncTask<Void, Void, ArrayList<StickerPack2>> {

        /**
         * Runs off the main thread: it reads every pack through WhatsAppPackageHelper, keeps the
         * ones whose name contains My_, then populates each kept pack. Any exception turns the
         * whole result into null, which onPostExecute treats as a reason to change nothing.
         */
        @Override
        protected ArrayList<StickerPack2> doInBackground(Void... voids) {

            ArrayList<StickerPack2> stickerPacks = new ArrayList<>();
            try {
                ArrayList<StickerPack2> list = WhatsAppPackageHelper.loadStickerPacks(getActivity());
                // Case-sensitive substring test, so "My_trip" and "Trip My_2" are both kept, while
                // "my_trip" is dropped.
                for (int i = 0; i <list.size() ; i++) {
                    if(list.get(i).name.contains("My_"))
                     stickerPacks.add(list.get(i));
                }
                for (StickerPack2 stickerPack : stickerPacks) {
                    WhatsAppPackageHelper.populateStickerPack(getActivity(), stickerPack);
                }
            } catch (Exception e) {
                Log.e("EntryActivity", "error fetching sticker packs", e);
                stickerPacks = null;
            }
            return stickerPacks;
        }


        @Override
        protected void onPostExecute(final ArrayList<StickerPack2> stickerPacks) {
            // A null result leaves the spinner, the empty text and the previous list exactly as
            // they were.
            if (stickerPacks != null) {
                progressBar.setVisibility(View.GONE);
                if (stickerPacks.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
                // Each load builds a fresh adapter holding the filtered packs and the shared
                // actionListener.
                adapter = new StickerPackAdapter(stickerPacks, actionListener);

                recyclerView.setAdapter(adapter);

                // A new layout manager is created on every load; the divider is added only once.
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                if (recyclerView.getItemDecorationCount() == 0)
                    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
                recyclerView.setLayoutManager(layoutManager);

                // The previous listener is removed before the new one is added, so repeated loads
                // do not stack several grid callbacks on the same view tree.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(gridSizeLayoutListener);
                gridSizeLayoutListener = new GridSizeLayoutListener(StickerPackListFragment.this);
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(gridSizeLayoutListener);

                // Tray status is checked after the list is already shown. Rows first appear with
                // whatever added value the packs carry, then refresh when this task finishes.
                previewTask = new LoadTrayImagesTask(getActivity());
                previewTask.execute(stickerPacks.toArray(new StickerPack2[stickerPacks.size()]));

            }
        }
    }


    /**
     * Background pass that sets each pack's added flag from WhatsAppPackageHelper.isPackAdded,
     * then pushes the list into the fragment's current adapter.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadTrayImagesTask extends AsyncTask<StickerPack2, Void, List<StickerPack2>> {

        /**
         * Held weakly so a task that outlives its activity does not keep the activity in memory.
         * If the reference is cleared, the flags are skipped and the adapter is left alone.
         */
        public final WeakReference<Activity> activityWeakReference;


        public LoadTrayImagesTask(Activity activity) {
            this.activityWeakReference = new WeakReference<>(activity);

        }


        @Override
        protected List<StickerPack2> doInBackground(StickerPack2... stickerPacks) {
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                // Activity gone: the packs come back unchanged, and onPostExecute will also find
                // null and do nothing.
                return Arrays.asList(stickerPacks);
            }

            for (StickerPack2 stickerPack : stickerPacks) {
                stickerPack.added = WhatsAppPackageHelper.isPackAdded(activity, stickerPack.identifier);
            }

            // Arrays.asList wraps the same pack objects, so the flags set above are already
            // visible through the list the adapter held before.
            return Arrays.asList(stickerPacks);
        }


        @Override
        protected void onPostExecute(List<StickerPack2> stickerPacks) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                // The adapter's list is replaced with a fixed-size view of the same packs;
                // notifyDataSetChanged then rebinds every row so the added state is drawn.
                adapter.stickerPacks = stickerPacks;
                // notifies the adapter's observers that the data changed
                adapter.notifyDataSetChanged();
            }
        }
    }


}
