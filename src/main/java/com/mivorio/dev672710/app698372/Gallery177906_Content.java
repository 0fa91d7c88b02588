/*
 * Shows the bundled gallery photos in a swipeable pager, with one page per entry of the
 * photo-files string array, and lets the user toggle captions, share the current photo or set it
 * as wallpaper. The inner adapter builds each page from the parallel files, titles and captions
 * arrays. It keeps weak references to the pages it creates, so a caption toggle can reach pages
 * that already exist. captionsShown is the shared caption state: it is restored from the saved
 * bundle, passed to new pages, and reapplied on scroll, selection and menu toggle. Setting a
 * wallpaper first passes a storage permission check, then either streams the asset straight to
 * WallpaperManager or copies it to public storage and offers a "set as" chooser. wallpaperPending
 * ties those direct writes to the wallpaper-changed receiver, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev672710.app698372;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery177906_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this screen shares one helper; isAdEnabled asks it with the key
     * "none".
     */
    private static MivorioActivity.AdHelper activityHelper = new MivorioActivity.AdHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * Set to 2 by requestWallpaperPermission and used by the rationale dialog's request;
     * onRequestPermissionsResult and the direct request use the literal 2, so all three must stay
     * equal.
     */
    private int permissionRequestCode;
    private boolean useIntentIndex = true;
    /**
     * Computed once when the activity is constructed; it gates the options menu item, the context
     * menu item and every path in setWallpaper.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Final so that the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on IOException or when the
     * receiver sees the change broadcast; the success toast appears only while it is true.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializer only; onCreate always overwrites it from the saved bundle or
     * captionsEnabled.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Obtained in onCreate and passed to every fragment that getItem creates, so it must be set
     * before the adapter builds any page.
     */
    private ImageCache imageLoader = null;

    @Override
    protected final boolean isAdEnabled() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        // Swaps each unpinned detail theme for its pinned counterpart; any other theme id from the
        // superclass is returned unchanged.
        int themeId = super.getThemeStyle();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean usesSideMenu() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery177906_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        if (savedInstanceState != null) {
            // Falls back to showing captions when the bundle has no "CaptionState" key.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = captionsEnabled;
        }
        this.imageLoader = ImageCache.getInstance(this);
        // Listens for every wallpaper change, not only changes made here; the receiver filters
        // them with wallpaperPending.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Uses the support fragment manager, so pages are support fragments that the adapter casts
        // to PhotoViewerFragment.
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);

        // The gap between pages is 16dp. At density 2.0 that is 32 px, and the int cast drops any
        // fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        // Registered after the adapter is set, so the scroll and selection callbacks below can
        // assume pagerAdapter and pager are ready.
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            // This local shadows the selectedIndex field, which the shown code never changes from
            // -1.
            int selectedIndex= -1;
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                // The caller chooses the first page with the "index_position" extra; if it is
                // missing, -1 leaves the pager on page 0, and ViewPager clamps an out-of-range
                // index to the valid range.
                selectedIndex = extras.getInt("index_position", selectedIndex);
            }
            if (selectedIndex != -1) {
                // false jumps straight to the page without the smooth-scroll animation.
                this.pager.setCurrentItem(selectedIndex, false);
            }
        }


        // Load ads
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);

        // refreshAds repeats this call with the same layout and placement.
        AdBanner.load(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout, AdSettings.Placement.CONTENT);
    }

    /**
     * Wraps an ACTION_SEND for a JPEG in a chooser; EXTRA_STREAM is the file provider authority
     * followed by the asset-relative path from getPhotoPath. It returns null when sharing is off
     * or the index has no photo file.
     */
    private Intent createShareIntent(int mainFileIndex) {
        // Create share intent
        Intent intent = null;
        if (this.shareEnabled) {

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String photoPath = this.getPhotoPath(mainFileIndex);
                if (photoPath != "") {
                    photoPath = "content://com.mivorio.dev672710.app698372.provider.FileAssetProvider/" + photoPath;
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(photoPath));
                } else {
                    intent = null;
                }

        }

        if (intent != null) {
            // Return a chooser intent
            return Intent.createChooser(intent, getString(R.string.share_using));
        }

        // Failed to create an intent return null,
        return null;
    }

    /**
     * Builds the asset-relative path of a photo, or returns "" when the index is outside the array
     * or its entry is empty. For example, with four files and index 4, the result is "", while
     * index 1 holding "b.jpg" gives "Gallery177906/gallery_698372_672710_177906/b.jpg".
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        Resources r = getResources();
        String[] photoFiles = r.getStringArray(R.array.Gallery177906_photo_files);
        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            photoPath = "Gallery177906" + "/gallery_698372_672710_177906/" + photoFiles[index];
        }
        return photoPath;
    }

    /**
     * Out-of-range positions are ignored, so the position + 1 call on the last page does nothing.
     */
    private void updateFragmentAt(int position, boolean showCaption, boolean animate) {

        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // instantiateItem returns the existing fragment if the pager already holds one, or
            // else creates it; either way the adapter records a fresh weak reference for the
            // position.
            Object page = this.pagerAdapter.instantiateItem(this.pager, position);
            if (page != null) {
                ((PhotoViewerFragment) page).setCaptionVisible(showCaption, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Refreshes the caption on this page and on the page after it, without animation, so both
        // match captionsShown.
        updateFragmentAt(position, this.captionsShown, false);
        updateFragmentAt(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's outer listener on each selection, before the newly selected page's
        // caption is brought in line with captionsShown.
        this.pager.outerPageChangeListener = null;
        updateFragmentAt(position, this.captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove caption option if no caption
        if (menu != null) {
            // captionsEnabled and wallpaperSupported decide which inflated items stay, and they
            // match the checks in the context menu and setWallpaper.
            if (!captionsEnabled ) {
                menu.removeItem(R.id.captions);
            }

            // Remove wallpaper item if wallpapers are not supported
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share menu item if share is enabled.
        if (shareEnabled) {
            // The share item is added in code rather than from the menu resource, and IF_ROOM
            // places it in the action bar only when there is space.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // Only the current page animates its caption change; other pages switch instantly
                // below. Pages without a live fragment pick up captionsShown later through getItem
                // or onPageScrolled.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                updateFragmentAt(currentItem, this.captionsShown, true);

                // Update the captions of all other pages
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // A reference is missing for positions never created and empty for pages
                    // destroyed or garbage-collected; both give null and are skipped.
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

                    if (i != currentItem && photoFragment != null) {
                        photoFragment.setCaptionVisible(this.captionsShown, false);
                    }
                }
                break;

            case R.id.set_as_wallpaper:
                // Set wallpaper
                requestWallpaperPermission();
                break;

            case R.id.share:

                // Create share intent
                final Intent intent = createShareIntent(this.pager.getCurrentItem());
                // Start share using chooser
                startActivity(intent);
                break;

            default:
                // Remaining items are handled by the super implementation
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void requestWallpaperPermission() {

        // The rationale dialog's listener reads this field when OK is pressed.
        permissionRequestCode = 2;

        // With the permission already granted, the wallpaper is set at once; otherwise the result
        // arrives later in onRequestPermissionsResult with request code 2.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Check if rationale should be shown
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (shouldShowRationale) {
                // Display dialog that instructs why permission is needed.
                final String rationale = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener rationaleRequestListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery177906_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };
                final AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(this);
                permissionDialogBuilder.setMessage(rationale);
                permissionDialogBuilder.setPositiveButton(android.R.string.ok, rationaleRequestListener);
                // Both buttons share one listener, which requests the permission only for
                // BUTTON_POSITIVE, so Cancel just closes the dialog.
                permissionDialogBuilder.setNegativeButton(android.R.string.cancel, rationaleRequestListener).create().show();
            } else {
                // Request permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults (for example, a cancelled request) or a denial leaves the
        // wallpaper unchanged. On a grant it uses the page current when the result arrives, which
        // may differ from the page where the request began.
        if (requestCode == 2) {
            // Received permission result for wallpaper permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Set the wallpaper.
                setWallpaper(this.pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Set context menu items
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported) {
            // Every context item has id 0, so onContextItemSelected tells them apart by group id:
            // 1 for wallpaper and 3 for share.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int mainFileIndex = this.pager.getCurrentItem();

        // Without a valid page there is nothing to act on, so the superclass handles the item.
        if (mainFileIndex == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:

                // Set wallpaper
                if (this.wallpaperSupported) {
                    requestWallpaperPermission();
                }
                break;
            // No item is added with group 2, so this case only consumes the event.
            case 2:
                break;
            case 3:

                // Share
                if (this.shareEnabled) {
                    // Create share intent
                    Intent intent = createShareIntent(mainFileIndex);

                    // Start share using chooser
                    if (intent != null) {
                        startActivity(intent);
                    }

                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    private void setWallpaper(int photoIndex) {
        if (wallpaperSupported ) {
            // Before Gingerbread, and when WallpaperFallback is not available, the asset is
            // streamed straight into WallpaperManager; every other case uses the copy-and-chooser
            // path below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isAvailable()) {
                // Set as wallpaper using old method
                String photoPath = this.getPhotoPath(photoIndex);
                if (photoPath != "") {
                    try {
                        // Set before the write so that the change broadcast triggered by setStream
                        // finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream entry = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(entry);
                        } finally {
                            // Closed in finally, so the asset stream is released even when
                            // setStream throws.
                            entry.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Check whether wallpapers are supported
                if (wallpaperSupported ) {
                    // Copy the image to external storage and offer it to a "set as" chooser
                    final String photoPath = this.getPhotoPath(photoIndex);
                    if (photoPath != "") {
                        final Uri newUri = this.prepareImageUri(photoIndex, wallpaperSupported);
                        File imageFile = new File(newUri.getPath());
                        String absolutePath = imageFile.getAbsolutePath();

                        Uri imageUri = null;
                        final ContentResolver contentResolver = getContentResolver();
                        String[] projection = {android.provider.MediaStore.Images.Media._ID};
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path. A row with _ID 42 becomes EXTERNAL_CONTENT_URI +
                        // "/42". Without a row, a new one holding only DATA is inserted if the
                        // file exists. If neither happens, imageUri stays null and no chooser
                        // opens.
                        Cursor cursor = contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, android.provider.MediaStore.Images.Media.DATA + "=? ",
                                new String[]{absolutePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.Images.Media._ID));
                            imageUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id) );
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(android.provider.MediaStore.Images.Media.DATA, absolutePath);
                            imageUri = contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            // Start intent to set as
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            // ACTION_ATTACH_DATA with an image type makes the chooser list apps
                            // that can use the image, such as wallpaper setters.
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the chosen app open the content URI without its
                            // own storage permission.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent launchIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(launchIntent);
                            }  catch (ActivityNotFoundException e) {


                                // When no app can handle the chooser, WallpaperFallback is tried
                                // next, then the same direct setStream write as the older-platform
                                // branch.
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.launch(this);
                                } else {
                                    // Set as wallpaper using old method
                                    try {
                                        String photoPath2 = this.getPhotoPath(photoIndex);
                                        if (photoPath2 != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream entry = getResources().getAssets().open(photoPath2);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(entry);
                                                } finally {
                                                    entry.close();
                                                }
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                        // nothing to do.
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    private Uri prepareImageUri(int index, boolean setWallpaper) {
        Uri contentUri = null;
        Resources r = getResources();
        String photoPath = this.getPhotoPath(index);
        if (photoPath != "") {
            // Parsed as a Uri only to take the file name from its last path segment.
            contentUri = Uri.parse(photoPath);
            if (contentUri != null) {

                File destFile= null;
                String path = null;

                String filename= contentUri.getLastPathSegment();
                String filenameBase;
                // Each photo file name must contain a dot, because lastIndexOf returns -1 without
                // one and substring(-1) throws.
                String filenameExtension  = filename.substring (filename.lastIndexOf("."));

                if (setWallpaper) {
                    // For wallpapers, "flowers.png" is saved as "wallpaper.png", or
                    // "wallpaper1.png" if that name is taken.
                    filenameBase = "wallpaper";
                    if (filename != null && ! "".equals( filename ) ) {
                        filenameExtension = filename.substring (filename.lastIndexOf(".")) ;
                    } else {
                        filenameExtension = ".jpg";
                    }
                } else {
                    if (filename != null && ! "".equals( filename ) ) {
                        filenameBase = filename;
                    } else {
                        filenameBase = "image";
                        filenameExtension = ".jpg";
                    }
                }


                File baseDir;
                // From Froyo on, the folder sits in the platform's public Pictures directory;
                // earlier versions build the same folder from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Brown Wallpaper");
                } else {
                    baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Brown Wallpaper");
                }

                if (!baseDir.exists()) {

                    baseDir.mkdirs();
                }
                path = baseDir.getAbsolutePath();
                if (path != null) {

                    path = uniqueFilePath(path,
                                        filenameBase,
                                        filenameExtension);

                    contentUri = Uri.parse(path);
                    if (contentUri != null) {
                        destFile = new File(contentUri.getPath());
                    }
                } else {
                    contentUri = null;
                }

                if (destFile != null) {
                    try {

                            AssetManager assetManager = r.getAssets();
                            AssetFileDescriptor assetFileDescriptor = assetManager.openFd(photoPath);

                            copyAssetToFile(assetFileDescriptor, destFile);
                            // The scan runs asynchronously, so the MediaStore query in
                            // setWallpaper may not find the row yet; that case falls to the insert
                            // branch.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial copy is deleted but contentUri is still returned. In
                        // setWallpaper the file then no longer exists, so nothing is inserted or
                        // launched unless an old MediaStore row for that path is found.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }


                }
            }
        }
        return contentUri;
    }

    private static String uniqueFilePath(String dir, String base, String extension) {
        int counter = 0;
        String fileName = base + extension;
        File file = new File(dir, fileName);
        while (file.exists()) {
            fileName = base + ++counter +  extension;
            file = new File(dir, fileName);
        }

        return "file://"+dir+File.separator+fileName;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. The buffered output reaches the file
     * only once it is flushed by close in finally. Errors are printed and rethrown so that
     * prepareImageUri can delete the file and show the failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File destination) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        byte[] data = new byte[1024*8];
        try {
            // open input and output streams
            input = new BufferedInputStream(asset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));

            while (true) {
                int byteCount = input.read(data);
                if (byteCount == -1) {
                    break;
                }
                output.write(data, 0, byteCount);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

        if ( savedState != null ) {
            // The same "CaptionState" key is read in onCreate and onRestoreInstanceState.
            savedState.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {

        if ( savedState != null ) {
            // This runs after onCreate and reads the same saved value again; captionsShown keeps
            // its current value when no state is passed.
            this.captionsShown = savedState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedState);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Receives every ACTION_WALLPAPER_CHANGED broadcast. Only the direct setStream paths set
     * wallpaperPending, so wallpapers applied through the "set as" chooser never show this toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive( Context context, Intent intent ) {
            if (Gallery177906_Content.this.wallpaperPending ) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery177906_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages as live fragments and saves the state of
     * the rest. fragmentRefs maps each position to a weak reference, so the activity can reach
     * live pages without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            Resources r = getResources();
            String[] photoFiles = r.getStringArray(R.array.Gallery177906_photo_files);
            // Read from resources on every call. The titles and captions arrays must have at least
            // this many entries, because getItem indexes all three arrays with the same position.
            return photoFiles.length;
        }


        @Override
        public final android.support.v4.app.Fragment getItem(int position) {
        android.support.v4.app.Fragment fragment = null;
            final Resources r = Gallery177906_Content.this.getResources();
            if (r != null) {
                final String[] photoFiles = r.getStringArray(R.array.Gallery177906_photo_files); // main images
                final String[] titles = r.getStringArray(R.array.Gallery177906_photo_titles);
                final String[] captions = r.getStringArray(R.array.Gallery177906_photo_captions);

                if (photoFiles != null && titles != null && captions != null) {
                    // Each new page starts with the current captionsShown and the shared image
                    // cache, so pages created after a toggle already match.
                    fragment = PhotoViewerFragment.newInstance("Gallery177906" + "/gallery_698372_672710_177906/" +  photoFiles[position], titles[position], captions[position], Gallery177906_Content.this.captionsShown, Gallery177906_Content.this.imageLoader);
                }
            }
            return fragment;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry stays but its reference is emptied, so the caption loop treats the
            // destroyed page as absent.
            WeakReference<android.support.v4.app.Fragment> ref = fragmentRefs.get(position );
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the existing fragment when one is held for this position, so
            // updateFragmentAt can call this to find a page; each call replaces that position's
            // weak reference.
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment)super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<android.support.v4.app.Fragment> ref = fragmentRefs.get(position );
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<android.support.v4.app.Fragment>(fragment));
            }

            return fragment;
        }
    }
}
