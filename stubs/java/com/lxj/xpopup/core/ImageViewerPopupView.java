/*
 * Stand-in for XPopup's ImageViewerPopupView (XPopup is not served by any registry): shows one
 * image full screen on black through the app's XPopupImageLoader; a tap closes it.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    private ImageView srcView;
    private Object url;
    private XPopupImageLoader imageLoader;
    private boolean showIndicator = true;
    private boolean showPlaceholder = true;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    /** The image to show and the view it was shown in; that view's picture is the placeholder. */
    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        this.url = url;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    /** With a single image there is no page indicator to show; kept for callers. */
    public ImageViewerPopupView isShowIndicator(boolean show) {
        showIndicator = show;
        return this;
    }

    public ImageViewerPopupView isShowPlaceholder(boolean show) {
        showPlaceholder = show;
        return this;
    }

    @Override
    protected void onCreate() {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (showPlaceholder && srcView != null) image.setImageDrawable(srcView.getDrawable());
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        content.setLayoutParams(lp);
        content.setOnClickListener(v -> dismiss());
        content.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (imageLoader != null && url != null) imageLoader.loadImage(0, url, image);
    }

    @Override
    protected FrameLayout.LayoutParams placeIn(ViewGroup root) {
        setBackgroundColor(Color.BLACK);
        return super.placeIn(root);
    }
}
