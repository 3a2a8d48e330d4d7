package com.fentatec.ekg.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形ImageView，可设置圆环颜色，可设置填充颜色
 *
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Only center-crop is accepted: setScaleType throws for anything else, and getScaleType always
     * reports this value.
     */
    public static final ScaleType FORCED_SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public final RectF drawableRect = new RectF();
    public final RectF borderRect = new RectF();

    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint fillPaint = new Paint();

    public int borderColor = Color.BLACK;
    public int borderWidth = 0;
    public int fillColor = Color.TRANSPARENT;

    public Bitmap bitmap;
    public BitmapShader shader;
    public int bitmapWidth;
    public int bitmapHeight;

    public float circleRadius;
    public float borderRadius;

    public ColorFilter colorFilter;

    /**
     * Neither flag has an initializer, so a value set while the superclass constructor runs is not
     * reset afterwards; until initialize sets ready, updateShader only records pendingUpdate.
     */
    public boolean ready;
    public boolean pendingUpdate;
    public boolean borderOverlay;
    public boolean disableCircularTransformation;

    public CircleImageView(Context context) {
        super(context);
        initialize();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Return the color drawn behind the circle-shaped drawable.
     *
     * @return The color drawn behind the drawable
     */
    @Deprecated
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Set a color to be drawn behind the circle-shaped drawable. Note that
     * this has no effect if the drawable is opaque or no drawable is set.
     *
     * @param fillColor The color to be drawn behind the drawable
     */
    @Deprecated
    public void setFillColor(@ColorInt int fillColor) {
        // Only the fill paint changes here, so a redraw is enough and the shader is not rebuilt.
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * Set a color to be drawn behind the circle-shaped drawable. Note that
     * this has no effect if the drawable is opaque or no drawable is set.
     *
     * @param colorRes The color resource to be resolved to a color and
     *                    drawn behind the drawable
     */
    @Deprecated
    public void setFillColorResource(@ColorRes int colorRes) {
        setFillColor(getContext().getResources().getColor(colorRes));
    }

    /**
     * Return the color of the border.
     *
     * @return The color of the border
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Set the color of the border.
     *
     * @param borderColor The color of the border
     */
    public void setBorderColor(@ColorInt int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Set the color of the border.
     *
     * @param borderColorRes The color resource to be resolved to a color
     *                       for the border
     */
    @Deprecated
    public void setBorderColorResource(@ColorRes int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    /**
     * Return the width of the border.
     *
     * @return The width of the border in pixels
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Set the width of the border.
     *
     * @param borderWidth The width of the border in pixels
     */
    public void setBorderWidth(int borderWidth) {
        // The border width changes both circle radii, so all geometry is recomputed.
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    /**
     * Set whether the border should be overlaid on top of the circle-shaped
     * drawable. Defaults to {@code false}, meaning that the drawable is
     * inset by the border width.
     *
     * @param borderOverlay Whether the border should be overlaid on top of
     *                      the drawable
     */
    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        updateShader();
    }

    /**
     * Set whether to disable the circular transformation. Defaults to
     * {@code false}, meaning that transformation is enabled.
     *
     * @param disableCircularTransformation Whether to disable the circular
     *                                      transformation
     */
    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        if (this.disableCircularTransformation == disableCircularTransformation) {
            return;
        }

        this.disableCircularTransformation = disableCircularTransformation;
        // Clearing the bitmap lets onDraw fall back to plain ImageView drawing; enabling it again
        // re-extracts the bitmap.
        updateSourceBitmap();
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compares by reference, so an equal but distinct filter object is still applied.
        if (cf == this.colorFilter) {
            return;
        }

        this.colorFilter = cf;
        updateColorFilter();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return FORCED_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != FORCED_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only false is accepted; passing true throws.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (disableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }

        if (bitmap == null) {
            return;
        }

        // The fill is drawn beneath the image, so it shows only through transparent pixels of the
        // drawable.
        if (fillColor != Color.TRANSPARENT) {
            canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), circleRadius, fillPaint);
        }

        canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), circleRadius, imagePaint);

        // The border is drawn last; with borderOverlay set it covers the image's outer ring.
        if (borderWidth > 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Bounds depend on the view size, so radii and the shader matrix must follow it.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // onDraw paints from the cached bitmap, not the drawable, so every image setter must
        // refresh it.
        updateSourceBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateSourceBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateSourceBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateSourceBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding shrinks the circle bounds, so the geometry is recomputed.
        super.setPadding(left, top, right, bottom);

        updateShader();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);

        updateShader();
    }

    public final void initialize() {
        // Sets the scale type through the superclass, bypassing our own override.
        super.setScaleType(FORCED_SCALE_TYPE);

        // From here on updateShader runs fully; an update requested during superclass construction
        // is replayed once.
        ready = true;

        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    public final void updateSourceBitmap() {
        if (disableCircularTransformation) {
            bitmap = null;
        }
        else {
            bitmap = getBitmapFromDrawable(getDrawable());
        }

        updateShader();
    }

    public final void updateColorFilter() {
        // Field initializers run only after the superclass constructor returns, so a call made
        // from there sees a null paint.
        if (imagePaint != null) {
            imagePaint.setColorFilter(colorFilter);
        }
    }

    public final void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }

        // Before the first layout there is nothing to fit; onSizeChanged calls this again. Only a
        // size of zero in both dimensions is skipped.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // No drawable, or extraction failed: the view draws nothing but the stale frame is
        // cleared.
        if (bitmap == null) {
            // Make sure we're redrawn with the actual bitmap later
            invalidate();
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        borderRect.set(calculateCircleBounds());
        // A stroke is centered on its path, so the radius is reduced by half the width to keep the
        // border inside the bounds. Example: 100 px side, width 4 gives radius 48, stroke spanning
        // 46 to 50.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

        drawableRect.set(borderRect);

        if (!borderOverlay && borderWidth > 0) {
            // Insetting by one pixel less than the border makes the image overlap the border's
            // inner edge and leaves no gap. Example: 100 px side, width 4 gives a 94 px rect,
            // image radius 47 against inner edge 46.
            drawableRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }

        circleRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);

        updateColorFilter();
        updateShaderMatrix();
        invalidate();
    }

    public final RectF calculateCircleBounds() {
        // Returns the largest square centered inside the padding. Example: 200x100 with no padding
        // gives side 100 at left 50.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int sideLength = Math.min(availableWidth, availableHeight);

        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;

        return new RectF(left, top, left + sideLength, top + sideLength);
    }

    public final void updateShaderMatrix() {
        float scale;
        float newDx = 0f;
        float newDy = 0f;

        shaderMatrix.set(null);

        // Cross-multiplied aspect comparison for center-crop: a relatively wider bitmap is scaled
        // to the rect height and centered horizontally. Example: 200x100 into 50x50 gives scale
        // 0.5 and dx -25.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / bitmapHeight;
            newDx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        }
        else {
            scale = drawableRect.width() / bitmapWidth;
            newDy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Adding 0.5 and truncating rounds non-negative offsets to the nearest pixel; negative
        // ones truncate toward zero, so -25 becomes -24.
        shaderMatrix.postTranslate((int) (newDx + 0.5f) + drawableRect.left, (int) (newDy + 0.5f) + drawableRect.top);

        // shader is non-null here because updateShader creates it just before calling this.
        shader.setLocalMatrix(shaderMatrix);
    }

    public final Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A bitmap drawable's own bitmap is used as is, without drawing into a new one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A color drawable has no intrinsic size, so a small bitmap is filled and
                // center-crop scaling stretches it over the circle.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            }
            else {
                // A drawable with no positive intrinsic size makes createBitmap throw; the catch
                // then returns null and nothing is drawn.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
