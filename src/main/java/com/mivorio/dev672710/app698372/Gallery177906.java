/*
 * Shows a grid of photo thumbnails read from the app's assets and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes square thumbnails from the display, builds the
 * RecyclerView and registers a wallpaper-change receiver that onDestroy unregisters. Each
 * PhotoViewHolder sends taps to openPhoto and builds a context menu whose group id names the
 * action and whose item id carries the adapter position; onContextItemSelected reads both back.
 * Setting a wallpaper may first wait for a storage permission request, with the position kept in
 * selectedPosition until onRequestPermissionsResult resumes it. setAsWallpaper copies the asset to
 * public storage through exportPhotoToPictures and copyAsset, then offers a media-store URI to a
 * chooser.
 */
package com.mivorio.dev672710.app698372;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery177906 extends MivorioActivity implements OnPhotoClickListener {

    /**
     * Static, so one helper is shared by every instance of this activity; isAdEnabled asks it with
     * the key "none".
     */
    private static MivorioActivity.AdHelper sharedActivityHelper = new MivorioActivity.AdHelper();

    /**
     * -1 means no source is set yet; onCreate then fills it from OptionsMenuHandler.
     */
    int sourceId = -1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;

    /**
     * Evaluated once when the class loads. The view holders read it to decide whether the
     * wallpaper entry, and the context menu itself, exist.
     */
    private static boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();

    private static boolean shareSupported = true;

    private int pendingIndex = -1;

    /**
     * Set true just before the activity writes the wallpaper itself through
     * WallpaperManager.setStream. It is cleared on an IOException, or by WallpaperReceiver after
     * the success toast. The chooser route never sets it.
     */
    private boolean wallpaperInProgress = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Side length in pixels of each square thumbnail, computed in onCreate before the adapter is
     * built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Read only in onCreate. 1 picks a GridLayoutManager with spacing; 0 and any other value pick
     * a LinearLayoutManager.
     */
    private int layoutType = 1; // 0 = list, 1 = grid
    /**
     * Kept for RationaleDialogClickListener, so a request made after the rationale dialog reaches
     * the same case in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo chosen for wallpaper, held across the asynchronous permission
     * request.
     */
    private int selectedPosition;

    /**
     * Binds one thumbnail per entry of the index files array and loads each one through ImageCache
     * from a fixed asset folder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        /**
         * Holds the thumbnail view for one grid entry.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private OnPhotoClickListener clickListener;

            /**
             * Sizes the thumbnail as a square of the computed side. The context menu listener is
             * attached only when at least one menu action is supported, so an empty menu never
             * appears.
             */
            public PhotoViewHolder(View itemView, final int thumbnailSize,
                                   final OnPhotoClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                if (wallpaperSupported || shareSupported) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // The position is read at tap time rather than bind time, so it reflects any
                    // moves since binding.
                    this.clickListener.openPhoto(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v,
                                            final ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the adapter position and the group id carries the action (1
                // wallpaper, 3 share). These numbers must match the switch in
                // onContextItemSelected.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareSupported) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Thumbnail names. getPhotoPath reads a different array for full photos, using the same
         * position as its index.
         */
        int photoFilesResId = R.array.Gallery177906_photo_index_files;

        String[] photoFiles;
        private final LayoutInflater inflater;
        Resources resources;
        private int thumbnailSize;

        // Reference to the cache
        private ImageCache imageCache = null;

        private OnPhotoClickListener clickListener;

        public PhotoAdapter(final Context context, final int thumbnailSize,
                            final OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);

            this.imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // The count comes only from the index array, so the full photo array needs at least as
            // many entries for getPhotoPath to accept every position.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final PhotoViewHolder holder, final int position) {
            if (holder != null && holder.thumbnail != null) {
                final String photoFileName = photoFiles[position];
                final String fullImageName = "Gallery177906/gallery_698372_672710_177906/" +
                        photoFileName;

                // The task captures this holder's image view and the asset name, and it is handed
                // to the cache along with the lookup.
                final ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, fullImageName);
                // The tag is set before the lookup and cleared only when a cached drawable comes
                // back, so a view still waiting keeps its asset name as the tag.
                holder.thumbnail.setTag(fullImageName);
                BitmapDrawable cachedImage = imageCache.getDrawable(fullImageName, loadTask);
                if (cachedImage != null) {
                    holder.thumbnail.setImageDrawable(cachedImage);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // attachToRoot is false because the RecyclerView attaches item views itself.
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, this.clickListener);
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery177906_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean isAdEnabled() {
        return sharedActivityHelper.isEnabled(this, "none");
    }

    @Override
    protected final boolean usesSideMenu() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the broadcast receiver
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registering here keeps the receiver active for the whole life of the activity, including
        // while a chooser or picker covers it.
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Keeps an id that was already set and otherwise asks OptionsMenuHandler for one.
        if (sourceId == -1) {
            sourceId = OptionsMenuHandler.getSourceId(this);
        }
        setupActionBar();

        final RecyclerView recycler = this.findViewById(R.id.recycler);
        if (recycler != null) {

            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A thumbnail starts as a third of the shorter screen side. On a 1080x1920 display
            // that is min(360, 640) = 360, and 1080 / 360 gives exactly 3 columns.
            this.thumbnailSize = Math.min(
                    display.getWidth() / 3,
                    display.getHeight() / 3);

            columnCount = display.getWidth() / this.thumbnailSize;
            // Integer division drops any remainder, and the double comparison detects it. For
            // 1000x1600 the side is 333; 1000 / 333 = 3, but 1000 / 333.0 is about 3.003, so a
            // fourth column is added. The final side then becomes 1000 / 4 = 250.
            if (columnCount < display.getWidth() / (double) this.thumbnailSize) {
                // add another column
                columnCount++;
            }

            // Set the actual thumbnail size to even up all rows and columns
            this.thumbnailSize = display.getWidth() / columnCount;

            // Item sizes do not depend on the adapter's content, so the recycler can skip
            // re-measuring itself when items change.
            recycler.setHasFixedSize(true);
            // default falls into the list branch, so any layoutType other than 1 gives a
            // single-column list.
            switch (layoutType) {
                default:
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }
            recycler.setLayoutManager(layoutManager);

            // The activity itself is the click listener, so every tap ends in openPhoto.
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid; the list layout gets none.
                recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recycler.setAdapter(photoAdapter);

            // recyclerView stays null when the layout has no recycler view.
            this.recyclerView = recycler;
        }

        // Setup banner ad if available
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public final void refreshAds() {
        // After the base refresh, the content banner is loaded again into the same container used
        // in onCreate.
        super.refreshAds();

        // Setup banner ad if available
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the broadcast receiver
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id is the adapter position stored by onCreateContextMenu, not a menu resource
        // id. A value of -1, the NO_POSITION from getAdapterPosition, is passed to the base class.
        int position = item.getItemId();
        if (position != -1 ) {
            final int groupId = item.getGroupId();
            // Group 2 is accepted and consumed without any action; any group other than 1, 2 or 3
            // goes to the base class.
            switch (groupId) {
                case 1:
                    // wallpaper was clicked
                    if (wallpaperSupported) {
                        // Code 2 and the position are stored before any branch. That way the
                        // dialog path and the permission result both resume with the same photo.
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        // The wallpaper copy is written to public pictures storage, which needs
                        // WRITE_EXTERNAL_STORAGE. If the permission is already granted, the
                        // wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale is due, a dialog explains the need
                            // first, and only its OK button goes on to the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final DialogInterface.OnClickListener listener = new RationaleDialogClickListener();
                                final String message = getString(R.string.file_save_permission_request);
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setAsWallpaper(position);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // share was clicked
                    if (shareSupported) {
                        // Null when the position has an empty photo name; in that case nothing is
                        // started.
                        final Intent shareIntent = exportPhotoToShare(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            // we handled this item
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String permissions[], final int[] grantResults) {
        // Code 3 and unknown codes go to the base class; only code 2 resumes a wallpaper request
        // here.
        switch (requestCode) {
            case 3:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 2:
                // An empty result array means the request was interrupted. It is treated like a
                // denial, so nothing happens.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins the fixed asset folder with the name at this position in the full photo array. For
     * example, photo1.jpg becomes Gallery177906/gallery_698372_672710_177906/photo1.jpg. An empty
     * name yields "", and callers stop on that.
     */
    private String getPhotoPath(final int position) {
        final Resources r = this.getResources();
        final String[] photoNames = r.getStringArray(R.array.Gallery177906_photo_files);
        if (!"".equals(photoNames[position])) {
            return "Gallery177906" + "/" +
                    "gallery_698372_672710_177906" + "/" +
                    photoNames[position];
        } else {
            return "";
        }
    }

    /**
     * Uses one of two routes. Before Gingerbread with no WallpaperFallback, it streams the asset
     * straight into WallpaperManager. Otherwise it copies the asset to public storage, gets a
     * media-store URI for the copy and lets the user pick an app.
     */
    private void setAsWallpaper(final int position) {
        if (!wallpaperSupported) {
            return;
        }

        // This route tries no chooser. The flag is raised so WallpaperReceiver can confirm success
        // when the system broadcasts the change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isAvailable()) {
            // We must manually set the wallpaper in this case
            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    wallpaperInProgress = true;
                    InputStream inputStream = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        // finally closes the asset stream whether or not setStream throws.
                        inputStream.close();
                    }
                } catch (IOException e) {
                    wallpaperInProgress = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        if (!wallpaperSupported) {
            return;
        }

        // Build the intent
        final String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return;
        }

        final Uri wallpaperFileUri = exportPhotoToPictures(position, true);
        final File wallpaperFile = new File(wallpaperFileUri.getPath());
        final String filePath = wallpaperFile.getAbsolutePath();
        // Looks up a media-store row whose DATA column equals the copy's absolute path, fetching
        // only its id.
        final Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filePath},
                null
        );

        Uri imageUri = null;
        // A matching row gives a content URI built from its id. Otherwise, if the copy exists on
        // disk, a new row holding just its path is inserted and that URI is used. If neither
        // holds, imageUri stays null and nothing is launched.
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else if (wallpaperFile.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            imageUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );
        }
        // The cursor is closed on both branches, since only the URI is needed after this point.
        if (cursor != null) {
            cursor.close();
        }

        if (imageUri != null) {
            // ACTION_ATTACH_DATA with an image type offers the picture to any app that accepts it.
            // The URI grants let the chosen app open the media-store entry.
            final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            attachIntent.setDataAndType(imageUri, "image/*");
            attachIntent.putExtra("mimeType", "image/*");
            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent wallpaperIntent = Intent.createChooser(
                    attachIntent,
                    getString(R.string.set_as_chooser_title)
            );
            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(wallpaperIntent);
                return;
            } catch (ActivityNotFoundException e) {
                // If no app handles the chooser, WallpaperFallback is launched when available.
                // Otherwise the asset is streamed straight into WallpaperManager, as on old
                // versions.
                if (WallpaperFallback.isAvailable()) {
                    WallpaperFallback.launch(this);
                } else {
                    try {
                        final String photoPath1 = getPhotoPath(position);
                        if (photoPath1 != "") {
                            try {
                                wallpaperInProgress = true;
                                InputStream inputStream = getResources().getAssets().open(photoPath1);
                                try {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                } finally {
                                    inputStream.close();
                                }
                            } catch (IOException e1) {
                                wallpaperInProgress = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e1) {
                        // Give up silently if the wallpaper could not be set
                    }
                }
            }
        }
    }

    private Uri exportPhotoToPictures(final int position, boolean isWallpaper) {
        final String filePath = getPhotoPath(position);
        if (filePath == "") {
            return null;
        }
        final Uri assetUri = Uri.parse(filePath);
        if (assetUri == null) {
            return null;
        }
        String fileName = assetUri.getLastPathSegment();
        // The extension starts at the last dot and keeps it, so a.b.png gives .png.
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        File shareDir;
        // From Froyo on, the platform supplies the public pictures directory. Before that, the
        // path is built from the storage root plus Pictures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            shareDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Brown Wallpaper");
        } else {
            shareDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Brown Wallpaper");
        }
        // mkdirs also creates missing parent folders. If creation fails, opening the output file
        // in copyAsset throws, and the catch below handles it.
        if (!shareDir.exists()) {
            shareDir.mkdirs();
        }
        String shareFile = shareDir.getAbsolutePath();
        if (shareFile != null) {
            shareFile = uniqueFilePath(shareFile, fileName, extension);
        }
        Uri shareUri = null;
        if (shareFile != null) {
            // Save the new file in a globally readable location
            shareUri = Uri.parse(shareFile);
            if (shareUri != null) {
                File file = new File(shareUri.getPath());
                try {
                    // openFd works only for assets stored uncompressed in the package. A
                    // compressed asset throws an IOException here, which takes the catch branch.
                    copyAsset(getResources().getAssets().openFd(filePath), file);
                    // The scan broadcast asks the media scanner to index the new file so gallery
                    // apps can list it.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shareUri);
                    sendBroadcast(scanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the partial copy is deleted and the failure message is shown.
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return shareUri;
    }

    private static String uniqueFilePath(String dirsPath, String fileName, String extension) {
        String newFileName = fileName + extension;
        File file = new File(dirsPath, newFileName);
        int count = 0;
        while (file.exists()) {
            count++;
            newFileName = fileName + count + extension;
            file = new File(dirsPath, newFileName);
        }
        return "file://" + dirsPath + File.separator + newFileName;
    }

    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks. The loop ends when read returns -1 at end of stream, and only
            // bytesRead bytes of each chunk are written.
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed on success and on failure. Closing the buffered output
            // flushes its last bytes, so an error there is rethrown too.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shares the asset straight through the app's content provider without copying it to storage,
     * so no permission is checked. The URI is the provider authority followed by the asset path,
     * and a chooser wraps the SEND intent.
     */
    private Intent exportPhotoToShare(final int position) {
        if (shareSupported) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                final Uri assetUri = Uri.parse("content://com.mivorio.dev672710.app698372.provider.FileAssetProvider" + "/" + photoPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
                return Intent.createChooser(
                        shareIntent,
                        getString(R.string.share_using)
                );
            }
        }

        return null;
    }

    /**
     * Handles the buttons of the rationale dialog shown by the wallpaper permission flow in
     * onContextItemSelected.
     */
    private final class RationaleDialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int whichButton) {
            // Cancel dismisses the dialog without asking again. The request code is the one stored
            // before the dialog was shown.
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                ActivityCompat.requestPermissions(Gallery177906.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
    }

    /**
     * A BroadcastReceiver to receive a notification when the wallpaper has
     * changed.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only broadcasts that arrive while the flag is set produce the toast. Wallpaper
            // changes made elsewhere, or through the chooser route, stay silent.
            if (Gallery177906.this.wallpaperInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                Gallery177906.this.wallpaperInProgress = false;
            }
        }
    }

    @Override
    public final void openPhoto(final int position) {
        // Open this item
        try {
            final Class contentActivity =
                    Class.forName("com.mivorio.dev672710.app698372." +
                            "Gallery177906_Content");
            Intent contentIntent = new Intent(Gallery177906.this, contentActivity);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, contentIntent);
        } catch(ClassNotFoundException e) {
            // Do nothing if the content activity isn't found
        }
    }
}
