/*
 * Wraps a loaded native ad around a recycled view item and a listener. Template ads expose the
 * item's view and map render and destroy onto the item's recycle and release. Self-rendered ads
 * keep a type, title, description and image URLs for the app to draw, then bindView attaches the
 * app's view and wires click reporting.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded native ad, as the app shows it. Template ads give their own view
 * (getExpressView/render); self-rendered ones are drawn by the app and bound with bindView.
 */
public class NativeAd extends NativeExpressAd {
    public enum Type {
        IMAGE_SINGLE_LARGE, IMAGE_SINGLE_SMALL, VIDEO, IMAGE_THREE_SMALL
    }

    public RecycledViewItem item;
    public NativeAdListener listener;
    public Type type;
    public String title;
    public String description;
    /**
     * Starts empty, never null, so callers can iterate it before any URLs are added.
     */
    public List<String> imageUrls = new ArrayList<>();

    public NativeAd(RecycledViewItem item, NativeAdListener listener) {
        this.item = item;
        this.listener = listener;
    }

    /**
     * A loaded ad needs no further load.
     */
    @Override
    public void load() {
    }

    @Override
    public View getExpressView() {
        return item.getView();
    }

    @Override
    public void render() {
        // Rendering here only recycles the item; it adds no views.
        item.recycle();
    }

    @Override
    public void destroy() {
        item.release();
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller show up in this ad.
     */
    public List getImageUrls() {
        return imageUrls;
    }

    public void onClose(NativeAd nativeAd) {
        listener.onAdClosed(nativeAd);
    }

    /**
     * Puts the app's render view into the container; a click on any click view counts as the
     * ad's click.
     */
    public void bindView(NativeAd nativeAd, ViewGroup container, View renderView, ViewGroup mediaView, List<View> clickViews) {
        // Adding a view that already has a parent throws, so a view reused on a later bind is not
        // added again.
        if (renderView.getParent() == null) {
            container.addView(renderView);
        }
        // Each click view reports a click through the listener but starts no other action.
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
        }
        // Show is reported at bind time, not when the view actually becomes visible.
        listener.onAdShow();
    }
}
