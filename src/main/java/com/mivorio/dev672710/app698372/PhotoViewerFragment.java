/*
 * Builds one viewer page from its arguments: the asset path, title, caption, and whether the
 * caption panel shows. The image comes from ImageCache when it is cached. Otherwise an
 * ImageLoadTask fills it in later, matched through the view's tag. setCaptionVisible updates both
 * the arguments and the live panel, so the choice survives the page being rebuilt.
 */
package com.mivorio.dev672710.app698372;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys. Their values live in the arguments bundle, which Android restores when it
     * recreates the fragment.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_SHOWN = "caption_shown";

    private ImageCache imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionShown, ImageCache imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_SHOWN, captionShown);
        fragment.setArguments(args);
        // The cache is a plain field and is not kept in the bundle, so a recreated page starts
        // with it null.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTION_SHOWN) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        // A page that Android recreated was not handed the cache.
        if (imageLoader == null) {
            imageLoader = ImageCache.getInstance(getActivity());
        }
        // The tag must be set before the lookup, because a task started by a miss checks it when
        // it finishes.
        photo.setTag(assetPath);
        BitmapDrawable cached = imageLoader.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // Clearing the tag makes any task still pending for this view leave the cached image
            // in place.
            photo.setTag(null);
        }
        // A long press opens the viewer's context menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true.
     */
    public void setCaptionVisible(boolean show, boolean animate) {
        // Kept in the arguments, so that the page shows the same after it is recreated.
        getArguments().putBoolean(ARG_CAPTION_SHOWN, show);
        // If the view hasn't been built yet, only the argument changes, and onCreateView applies
        // it later.
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            // The animation only fades the panel; the visibility set next decides its final state.
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    show ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
