/*
 * Shared activity base for opening the browser, sharing, deleting and downloading videos. A
 * download request first saves its URL in pendingUrl and then checks the storage permission. If
 * the permission is missing, permissionLauncher asks for it and the result goes to
 * DownloadsCallback. Otherwise a timestamped .mp4 target under Downloads is built and the request
 * is enqueued through the ItemActionHandler's fetch. That view model comes lazily from the
 * activity's ViewModelStore through ItemActionHandlerProvider, so repeated calls reuse one
 * instance. The quality bottom sheet and the delete dialog hand their button actions to separate
 * listener classes that receive this activity.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.bumptech.glide.Glide;
import com.cymenia.fbdownloader.ui.BrowserActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.model.FacebookModel;
import app.model.VideoSource;
import app.ui.AppUtilsKt;
import app.video.ItemActionHandler;
import viewmodel.EnqueueCallback;
import e4.s_2;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Base activity with shared helpers to open the browser, share, delete and download videos
 */
public class FacebookDownloadActivity extends AppCompatActivity {

    public AlertDialog dialog;

    /**
     * Resolved through ItemActionHandlerProvider when getNetworkViewModel first reads it.
     */
    public final Lazy<ItemActionHandler> viewModelLazy = AppUtilsKt.createLazy(new ItemActionHandlerProvider());

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires. The grant result goes to
     * DownloadsCallback along with this activity.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), (ActivityResultCallback) new DownloadsCallback(this));

    public static final int NONE                         = 0;

    /**
     * Overwritten on every downloadVideo call, including calls that only launch the permission
     * prompt and enqueue nothing.
     */
    public String pendingUrl;

    /**
     * Follows a default-argument bitmask. Bit 1 replaces url with the Facebook watch page, and bit
     * 2 forces isPastedUrl to false, whatever was passed. For example, mask 3 opens the watch page
     * marked as not pasted, while mask 0 keeps both arguments.
     */
    public static void openBrowser(FacebookDownloadActivity activity, String url, boolean isPastedUrl, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            url = "https://m.facebook.com/watch";
        }

        if ((mask & 2) != 0) {
            isPastedUrl = false;
        }

        // The check runs after the defaults are applied, so a null url only passes when bit 1 has
        // replaced it.
        Intrinsics.checkNotNullParameter(url, "url");
        final Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("com.cymenia.fbdownloader.SRC_URL", url);
        intent.putExtra("com.cymenia.fbdownloader.IS_PASTED_URL", isPastedUrl);
        activity.startActivity(intent);
    }

    /**
     * Show a dialog to delete the passed download
     *
     * @param download The item to delete
     */
    public final void confirmDelete(final e4.c_2 download) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(com.cymenia.fbdownloader.R.string.delete_file);
        builder.setMessage(com.cymenia.fbdownloader.R.string.delete_msg);
        // Only the positive button acts, through DownloadDeleteListener. The negative button has a
        // null listener, so it only dismisses the dialog.
        builder.setPositiveButton(com.cymenia.fbdownloader.R.string.yes, new DownloadDeleteListener(this, download));
        builder.setNegativeButton(com.cymenia.fbdownloader.R.string.no, null);
        builder.create().show();
    }

    /**
     * Start a ACTION_SEND intent to share/repost the download
     *
     * @param download    The download that needs to be shared
     * @param packageName Specifies a specific package, if a package isn't specified then
     *                    the system shows a selection picker
     */
    public final void shareDownload(e4.c_2 download, String packageName) {
        Intrinsics.checkNotNullParameter(download, "download");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        // Any failure, including the ActivityNotFoundException thrown when no app handles the
        // intent, shows its message in a toast.
        try {
            final File file = new File(download.B());
            // The authority must match a FileProvider declared for the app. Otherwise
            // getUriForFile throws, and the catch below shows that as a toast.
            final Uri uri = FileProvider.getUriForFile(this, "com.cymenia.fbdownloader.provider", file);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            // setFlags replaces any other flags with the read grant, which lets the receiving app
            // open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            if (!(packageName.length() <= 0)) {
                intent.setPackage(packageName);
            }
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills a bottom sheet with the model's thumbnail and title, plus one download button per
     * quality found. showWatch decides whether the watch button appears at all.
     */
    public final void showQualityDialog(FacebookModel facebookModel, boolean showWatch) {
        Intrinsics.checkNotNullParameter(facebookModel, "facebookModel");
        final View dialogView = View.inflate(this, com.cymenia.fbdownloader.R.layout.quality_selector, null);
        final ImageView thumbnail = dialogView.findViewById(com.cymenia.fbdownloader.R.id.ivThumbnail);
        final TextView title = dialogView.findViewById(com.cymenia.fbdownloader.R.id.tvTitle);
        final TextView sd = dialogView.findViewById(com.cymenia.fbdownloader.R.id.btnDownloadSD);
        final TextView hd = dialogView.findViewById(com.cymenia.fbdownloader.R.id.btnDownloadHD);
        final TextView watch = dialogView.findViewById(com.cymenia.fbdownloader.R.id.btnWatch);

        watch.setVisibility(showWatch ? View.VISIBLE : View.GONE);

        Glide.with(this)
                .load(facebookModel.thumbnail)
                .placeholder(com.cymenia.fbdownloader.R.drawable.ic_video_player)
                .into(thumbnail);
        title.setText(facebookModel.title);

        // Takes the first source whose quality is exactly "HD" or "hd". A source labelled "Hd"
        // does not match, and finding no match gives null.
        final VideoSource hdVideo = facebookModel.sources.stream()
                .filter(source -> AppUtilsKt.setOfArray(new String[]{"HD", "hd"}).contains(source.quality))
                .findFirst()
                .orElse(null);

        final VideoSource sdVideo = facebookModel.sources.stream()
                .filter(source -> AppUtilsKt.setOfArray(new String[]{"SD", "sd"}).contains(source.quality))
                .findFirst()
                .orElse(null);

        // A missing quality hides its button instead of leaving a blank one. When present, the
        // source's size is the single argument formatted into the download_hd string.
        if (hdVideo != null) {
            final String format = getString(com.cymenia.fbdownloader.R.string.download_hd);
            Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.download_hd)");
            final Object[] args = new Object[]{hdVideo.size};
            final String formatted = String.format(format, Arrays.copyOf(args, args.length));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
            hd.setText(formatted);
        } else {
            hd.setVisibility(View.GONE);
        }

        if (sdVideo != null) {
            final String format = getString(com.cymenia.fbdownloader.R.string.download_sd);
            Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.download_sd)");
            final Object[] args = new Object[]{sdVideo.size};
            final String formatted = String.format(format, Arrays.copyOf(args, args.length));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
            sd.setText(formatted);
        } else {
            sd.setVisibility(View.GONE);
        }

        // The sheet is shown first and the listeners are attached after, and each listener gets
        // the sheet and this activity.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();
        // The watch button is handed the SD source. The HD and SD buttons get their own source
        // with codes 1 and 2, and a null source only goes to a button that was hidden above.
        watch.setOnClickListener(new BottomSheetClickListener(bottomSheetDialog, this, facebookModel, sdVideo));
        hd.setOnClickListener(new BottomSheetClickListener(bottomSheetDialog, this, hdVideo, facebookModel, 1));
        sd.setOnClickListener(new BottomSheetClickListener(bottomSheetDialog, this, sdVideo, facebookModel, 2));
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE, the call only launches the permission request and returns,
     * so nothing is enqueued on that call.
     */
    public final void downloadVideo(String url, String thumbnail) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
        this.pendingUrl = url;

        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            this.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            final ItemActionHandler networkViewModel = this.getNetworkViewModel();
            Intrinsics.checkNotNullExpressionValue(networkViewModel, "networkViewModel");
            // The name is FB_ plus the current epoch milliseconds, as in FB_<millis>.mp4. Two
            // calls within the same millisecond produce the same name.
            final String fileName = "FB_" + System.currentTimeMillis() + ".mp4";

            // Files are stored in Downloads/<app name>, always with an .mp4 extension
            final Context context = networkViewModel.getApplication();
            final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    context.getString(com.cymenia.fbdownloader.R.string.app_name));
            if (!folder.exists()) {
                // mkdirs also creates any missing parent folders.
                folder.mkdirs();
            }
            final File file;
            // The generated name already ends in .mp4, so the first branch is taken. The second
            // branch only appends the extension for other names, and the match is case-sensitive.
            if (StringsKt.endsWith(fileName, ".mp4", false)) {
                file = new File(folder, fileName);
            } else {
                file = new File(folder, fileName + ".mp4");
            }

            // The URL and the absolute target path go into an s_2 object. The thumbnail URL is
            // carried in a one-entry map under the SRC_THUMBNAIL key, wrapped in n4.f_2 and passed
            // to I.
            final s_2 request = new s_2(url, file.getAbsolutePath());
            final Map<String, String> extras =
                    Collections.singletonMap("com.cymenia.fbdownloader.SRC_THUMBNAIL", thumbnail);
            request.I(new n4.f_2(extras));
            // The fetch's n call receives two EnqueueCallback objects on the same view model, with
            // codes 1 and 2.
            networkViewModel.getFetch().n(request,
                    new EnqueueCallback(networkViewModel, 1),
                    new EnqueueCallback(networkViewModel, 2));
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Drawable toolbarBg =
                ContextCompat.getDrawable(this, com.cymenia.fbdownloader.R.drawable.toolbar_bg);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and navigation bar colors to
        // take effect. With both set transparent, the toolbar_bg window background shows behind
        // the bars.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        );
        getWindow().setStatusBarColor(
                ContextCompat.getColor(this, android.R.color.transparent)
        );
        getWindow().setNavigationBarColor(
                ContextCompat.getColor(this, android.R.color.transparent)
        );
        getWindow().setBackgroundDrawable(toolbarBg);
    }

    /**
     * The first call triggers the ViewModelStore lookup in ItemActionHandlerProvider.
     */
    public final ItemActionHandler getNetworkViewModel() {
        return viewModelLazy.getValue();
    }


    private final class ItemActionHandlerProvider implements Function0<ItemActionHandler> {
        /**
         * Reuses the ItemActionHandler already held in the activity's store under the default key.
         * Otherwise it creates one through the factory and stores it; the store clears any
         * different value it displaces.
         */
        @Override
        public ItemActionHandler invoke() {
            final ComponentActivity activity = FacebookDownloadActivity.this;
            final ViewModelStore store = activity.getViewModelStore();
            final ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
            final String canonicalName = ItemActionHandler.class.getCanonicalName();
            // getCanonicalName is null only for local or anonymous classes. ItemActionHandler is
            // imported as a named class, so this guard does not fire for it.
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            // Uses ViewModelProvider's default key format, so this lookup finds the same instance
            // a default ViewModelProvider lookup for ItemActionHandler would store.
            final String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            ViewModel viewModel = store.get(key);
            if (ItemActionHandler.class.isInstance(viewModel)) {
                // onRequery gives the factory a chance to act on an instance that is being reused
                // rather than created.
                if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                    ((ViewModelProvider.OnRequeryFactory) factory).onRequery(viewModel);
                }
            } else {
                viewModel = factory.create(ItemActionHandler.class);
                store.put(key, viewModel);
            }
            return (ItemActionHandler) viewModel;
        }
    }
}
