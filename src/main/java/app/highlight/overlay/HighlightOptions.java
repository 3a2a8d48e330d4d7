package app.highlight.overlay;

import android.view.animation.Animation;

import java.util.List;

import app.highlight.callback.ViewCallback;

/**
 * Read-only settings for one overlay: radius, target padding, overlay color, enter and exit
 * animations, the targets with their tooltips, and whether a tap anywhere dismisses it.
 */
public abstract class HighlightOptions {

    /**
     * Get the radius
     */
    public abstract int getRadius();

    /**
     * Get the padding of the target
     */
    public abstract int[] getPadding();

    /**
     * Get the view to adjust the highlight to the target
     */
    public abstract ViewCallback getCallback();

    /**
     * Get the TooltipBuilder instances
     */
    public abstract List<TooltipBuilder> getTooltips();

    /**
     * Get the targets
     */
    public abstract List<HighlightTarget> getTargets();

    /**
     * Get color value of the overlay
     */
    public abstract int getOverlayColor();

    /**
     * Get enter animation of the view
     */
    public abstract Animation getEnterAnimation();

    /**
     * Get exit animation of the view
     */
    public abstract Animation getExitAnimation();

    /**
     * @return is support click anywhere without
     * triggering event
     */
    public abstract boolean isDismissible();
}
