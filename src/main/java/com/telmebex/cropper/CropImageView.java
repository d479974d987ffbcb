/*
 * Displays a bitmap scaled to fit, outlines the crop window on it and cuts that window out on
 * request. setImageUriAsync and getCroppedImageAsync each raise the running count, queue their
 * work on the serial executor and post the outcome back through the view, where the count drops
 * and the matching listener is called. The progress bar follows that count. cropWindow is the only
 * place the window is computed, and both onDraw and the crop use it, so what is outlined is what
 * gets cut.
 */
package com.telmebex.cropper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telmebex.photocrop_photoeditor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image with a crop window over it and cuts that window out. Loads and crops run one at a
 * time off the main thread, in the order they were asked for, and report back on the main thread.
 * Without a fixed aspect ratio the window is the whole image; with one, it is the largest centred
 * rectangle of that ratio inside the image.
 */
public class CropImageView extends FrameLayout
{
    private Bitmap bitmap;
    private CropShape cropShape;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /**
     * Read only while fixedAspectRatio is true, and cropWindow divides by them then, so neither
     * may be zero while the ratio is fixed.
     */
    private int aspectRatioX = 1, aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private boolean multiTouchEnabled;
    private boolean showCropOverlay = true;
    private boolean showProgressBar = true;
    private boolean autoZoomEnabled = true;
    private int maxZoom = 4;

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private final ProgressBar progressBar;
    /**
     * Loads and crops queued but not yet reported back. Each track(1) is paired with a track(-1)
     * in the posted callback, so the count returns to zero once the queue drains.
     */
    private int running;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        // The styled int indexes CropShape, so 0, the default when the attribute is absent, gives
        // RECTANGLE and 1 gives OVAL.
        cropShape = CropShape.values()[array.getInt(R.styleable.CropImageView_cropShape, 0)];
        array.recycle();
        overlayPaint.setStyle(Paint.Style.STROKE);
        overlayPaint.setColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // FrameLayout skips onDraw unless told otherwise; without this line neither the image nor
        // the window would be painted.
        setWillNotDraw(false);
    }

    /** Loads the image off the main thread, shows it and tells the listener; null clears it. */
    public void setImageUriAsync(final Uri uri)
    {
        track(1);
        // A crop queued after this load waits for the decode to finish, but it still cuts the
        // bitmap it captured when it was called.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            Bitmap loaded = null;
            Exception error = null;
            if (uri != null)
            {
                try (InputStream stream = getContext().getContentResolver().openInputStream(uri))
                {
                    loaded = BitmapFactory.decodeStream(stream);
                    // decodeStream returns null for data it cannot decode, so that case becomes an
                    // IOException and is reported like a read failure.
                    if (loaded == null)
                        throw new IOException("Not an image: " + uri);
                }
                catch (Exception e)
                {
                    error = e;
                }
            }
            final Bitmap shown = loaded;
            final Exception failure = error;
            // Fields change only on the main thread. On a failure or a null uri the shown bitmap
            // becomes null, which clears the view.
            post(() -> {
                bitmap = shown;
                track(-1);
                invalidate();
                if (onSetImageUriCompleteListener != null)
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
            });
        });
    }

    /** Cuts the crop window out of the image off the main thread and hands the result on. */
    public void getCroppedImageAsync()
    {
        // Read at the call, so a later rotation or load does not change what this crop cuts; the
        // window also uses the settings in force now.
        final Bitmap source = bitmap;
        final Rect window = source == null ? null : cropWindow(source);
        track(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            // With no image the result carries an IllegalStateException, and the listener is still
            // called. A 400x300 image at a fixed 1:1 ratio gives the window (50,0)-(350,300) and a
            // 300x300 result.
            final CropResult result = source == null
                    ? new CropResult(null, null, new IllegalStateException("No image to crop"))
                    : new CropResult(Bitmap.createBitmap(source, window.left, window.top, window.width(), window.height()), null, null);
            post(() -> {
                track(-1);
                if (onCropImageCompleteListener != null)
                    onCropImageCompleteListener.onCropImageComplete(this, result);
            });
        });
    }

    /** Turns the image by the given degrees; negative turns left. */
    public void rotateImage(int degrees)
    {
        if (bitmap == null)
            return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or -90 degrees the sides swap, so 400x300 becomes 300x400, and the window is
        // recomputed from the new size.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        invalidate();
    }

    private Rect cropWindow(Bitmap image)
    {
        int width = image.getWidth(), height = image.getHeight();
        // Cross-multiplying compares the ratios: a wider image keeps its height and loses width,
        // otherwise it keeps its width. At 2:3 on 400x300, 1200 > 600, so width = 300*2/3 = 200.
        // At 4:3 the products tie and height = 400*3/4 = 300. At 10:9, integer division gives
        // 333x300.
        if (fixedAspectRatio && width * aspectRatioY > height * aspectRatioX)
            width = height * aspectRatioX / aspectRatioY;
        else if (fixedAspectRatio)
            height = width * aspectRatioY / aspectRatioX;
        // Odd leftovers round down, so any spare pixel sits at the right or bottom.
        int left = (image.getWidth() - width) / 2, top = (image.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    private void track(int change)
    {
        running += change;
        // setShowProgressBar calls track(0) only to reapply this rule.
        progressBar.setVisibility(showProgressBar && running > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (bitmap == null)
            return;
        // Fits the bitmap but never enlarges it: 400x300 in an 800x600 view keeps scale 1 and is
        // offset by (200,150), while a 200x300 view gives scale 0.5.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        canvas.save();
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (showCropOverlay)
        {
            // The canvas is scaled, so dividing keeps the stroke at 3 screen pixels; at scale 0.5
            // it is 6 bitmap pixels.
            overlayPaint.setStrokeWidth(3 / scale);
            RectF window = new RectF(cropWindow(bitmap));
            if (cropShape == CropShape.OVAL)
                canvas.drawOval(window, overlayPaint);
            else
                canvas.drawRect(window, overlayPaint);
        }
        canvas.restore();
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener)
    {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener)
    {
        onCropImageCompleteListener = listener;
    }

    public CropShape getCropShape()
    {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape)
    {
        this.cropShape = cropShape;
        invalidate();
    }

    public ScaleType getScaleType()
    {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType)
    {
        this.scaleType = scaleType;
        invalidate();
    }

    public Guidelines getGuidelines()
    {
        return guidelines;
    }

    public void setGuidelines(Guidelines guidelines)
    {
        this.guidelines = guidelines;
    }

    public Pair<Integer, Integer> getAspectRatio()
    {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    /** Sets the aspect ratio, which the crop window keeps while the ratio is fixed. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY)
    {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    /** Whether the aspect ratio is fixed. */
    public boolean isFixedAspectRatio()
    {
        return fixedAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio)
    {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled)
    {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    /** Whether the crop window is outlined over the image. */
    public boolean isShowCropOverlay()
    {
        return showCropOverlay;
    }

    public void setShowCropOverlay(boolean showCropOverlay)
    {
        this.showCropOverlay = showCropOverlay;
        invalidate();
    }

    /** Whether a spinner shows while a load or crop runs. */
    public boolean isShowProgressBar()
    {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar)
    {
        this.showProgressBar = showProgressBar;
        track(0);
    }

    /** Whether dragging the window zooms in on it. */
    public boolean isAutoZoomEnabled()
    {
        return autoZoomEnabled;
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled)
    {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public int getMaxZoom()
    {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom)
    {
        this.maxZoom = maxZoom;
    }
}
