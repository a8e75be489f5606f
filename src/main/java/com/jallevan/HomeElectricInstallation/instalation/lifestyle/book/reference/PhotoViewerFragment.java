/*
 * One pager page showing an asset photo with an optional caption panel. Arguments carry the asset
 * path, title, caption and caption visibility, so a recreated page rebuilds from them. The photo
 * comes from ImageCache, or, on a miss, from a ThumbnailLoader that the view's tag guards.
 * setCaptionsVisible keeps the stored flag and the live panel in step, fading it when asked.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo with its title and caption over it. */
public class PhotoViewerFragment extends Fragment {
    /**
     * Bundle keys. Caption visibility is kept here rather than in a field, so both a recreated
     * page and a later view creation read the latest value.
     */
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set by newInstance but not saved in the arguments, so it is null on a page the system
     * recreates; onCreateView fills it in.
     */
    private ImageCache imageCache;
    /**
     * Live only between onCreateView and onDestroyView.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Handed in directly, since a cache cannot go into a Bundle.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // GONE rather than INVISIBLE, so the hidden panel takes no space.
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored by the pager after recreation has no cache handed in.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(inflater.getContext());
        }
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag records which photo this view wants. A ThumbnailLoader finishing later sets its
        // drawable only while the tag still equals its asset path.
        photo.setTag(assetPath);
        // A new loader is made for every lookup, because an AsyncTask runs only once. On a miss,
        // the loader is already running when this returns.
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ThumbnailLoader(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a hit the tag is cleared, so no loader still pending for this view can replace
            // the photo already set.
            photo.setTag(null);
        }
        // A long-press on the photo opens the activity's menu for the current page.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes a later setCaptionsVisible only record the flag instead of
        // touching a view that is gone.
        captionPanel = null;
    }

    /** Shows or hides the title and caption, fading them when animate is set. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Recorded first, so a page whose view is rebuilt later still shows the latest choice.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        // Cancelling a running fade keeps a pending hide from ending with GONE after a show has
        // been requested. ViewPropertyAnimator does not run withEndAction for a cancelled
        // animation.
        panel.animate().cancel();
        if (!animate) {
            // A cancelled fade can leave a partial alpha, so it is reset before the visibility
            // changes.
            panel.setAlpha(1f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            // A shown panel starts transparent and fades to 1.
            panel.setAlpha(0f);
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(1f);
        } else {
            panel.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(View.GONE);
                    // Alpha is restored after hiding, so the next show that is not animated is
                    // fully opaque.
                    panel.setAlpha(1f);
                }
            });
        }
    }
}
