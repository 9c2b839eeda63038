/*
 * Lets the user trace an outline over a bitmap by touch and turns the enclosed area into a square
 * cutout with transparent padding. onTouch appends points, and onDraw renders them as a dashed
 * white curve over the image. When the trace comes back near its first point, or is released after
 * enough points, showCropDialog masks the image with the traced polygon, trims it to the opaque
 * bounding box, centres it on a square and previews it in a dialog. The static Constants.bitmap
 * carries results out and is overwritten by rotateImage, the cut and the dialog's cancel button.
 * canDraw, hasStartPoint and points hold the trace state that cancel resets.
 */
package com.fenrara.stickersforwhatsapp.imagecrop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.CropImageActivity;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * View that lets the user trace a freehand outline over an image and cut out the enclosed area.
 */
public class ImageCutView extends View implements View.OnTouchListener {

    /**
     * Drawn unscaled at the view's origin and used as the source of the cut. It starts as a
     * drawable resource and is replaced by rotateImage.
     */
    public Bitmap image;
    public Path path;
    /**
     * Cleared when the outline closes, so later touches add no points, and set again by the
     * dialog's cancel button.
     */
    public boolean canDraw = true;

    public Context context;
    public Paint paint;
    /**
     * Set with hasStartPoint on the first touch while drawing. isNearStart compares later touches
     * to it, and it is appended once more to close the outline.
     */
    public Point startPoint = null;
    public Point endPoint = null;
    public boolean hasStartPoint = false;

    /**
     * Touch positions in view pixels, truncated to whole numbers. onDraw uses them for the curved
     * preview and showCropDialog uses them for the straight-edged mask.
     */
    public List<Point> points;
    /**
     * Bounds used by rotateImage: maxWidth and maxHeight for portrait results, targetWidth
     * otherwise. A zero size makes createScaledBitmap throw IllegalArgumentException.
     */
    public int maxWidth, maxHeight, targetWidth;
    /**
     * Written back into Constants.bitmap when the crop dialog is cancelled.
     */
    public Bitmap originalBitmap;

    public ImageCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    /**
     * Runs once from the constructor. The 2 dp stroke is converted to pixels, for example 6 px at
     * density 3.0.
     */
    private void setContext(Context context) {
        this.context = context;
        this.image = BitmapFactory.decodeResource(this.getResources(), R.drawable.mydemo2);
        setFocusable(true);
        setFocusableInTouchMode(true);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        // Dashes are 10 px long with 20 px gaps.
        this.paint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float strokeWidth = 2f * metrics.density;
        this.paint.setStrokeWidth(Math.round(strokeWidth));
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.points = new ArrayList<>();
        this.hasStartPoint = false;
        this.path = new Path();
    }

    /**
     * Rotates image, then fits it to the bounds. Example: a 600x900 result with maxHeight 900 and
     * maxWidth 500 first gives width 600; that exceeds 500, so it becomes 500x750.
     */
    public void rotateImage(int rotateBy) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateBy);

        image = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), true);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        image = Bitmap.createBitmap(image);

        if (image.getHeight() > image.getWidth()) {
            int width = (int)(maxHeight * (((double) image.getWidth()) / ((double) image.getHeight())));
            int height = maxHeight;

            if (width > maxWidth) {
                width = maxWidth;
                height = (int)(maxWidth * (((double) image.getHeight()) / ((double) image.getWidth())));
            }

            image = Bitmap.createScaledBitmap(image, width, height, false);
        } else {
            // Landscape or square results take targetWidth and keep their aspect ratio, for
            // example 800x400 at targetWidth 600 becomes 600x300.
            image = Bitmap.createScaledBitmap(image, targetWidth, (int)(targetWidth * (((double)image.getHeight()) / ((double)image.getWidth()))), false);
        }
        Constants.bitmap=image;
        invalidate();
        super.requestLayout();
        // Sizes the view to the bitmap drawn at its origin, so touch coordinates fall directly on
        // image pixels, and centres it in a RelativeLayout parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = image.getWidth();
        params.height = image.getHeight();
        if (params instanceof RelativeLayout.LayoutParams){
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        setLayoutParams(params);
    }

    /**
     * Builds and shows the preview dialog, and stores the square cutout in Constants.bitmap before
     * the user chooses. Cancel discards the trace; done keeps the cutout.
     */
    public final void showCropDialog() {
        Dialog dialog = new Dialog(context, R.style.UploadDialog);
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_cut_image_view, null, false);
        dialog.setContentView(dialogView);
        ImageView ivCancel = dialogView.findViewById(R.id.iv_cancel);
        ImageView ivDone = dialogView.findViewById(R.id.iv_done);
        ImageView ivCutImage = dialogView.findViewById(R.id.iv_cut_image);
        dialog.setCancelable(false);
        ivCancel.setOnClickListener(view -> {
            ImageCutView.this.hasStartPoint = false;
            ImageCutView.this.points.clear();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            // Replaces the paint with one set up the same way as in setContext.
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
            this.paint.setStrokeWidth(Math.round(2f * getResources().getDisplayMetrics().density));
            this.paint.setColor(Color.WHITE);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.points = new ArrayList<>();
            this.hasStartPoint = false;
            path.reset();

            canDraw = true;
            // Undoes the cutout stored below before the dialog was shown.
            Constants.bitmap=originalBitmap;
            invalidate();

            dialog.dismiss();
        });

        ivDone.setOnClickListener(view -> {
            dialog.cancel();
            // Constants.bitmap still holds the square cutout at this point.
            Constants.busy = true;
            if(context instanceof CropImageActivity) {
                ((CropImageActivity) context).onBackPressed();
            }
        });

        // Mask with the same size and config as image, so traced view pixels index it directly.
        Bitmap bmOverlay = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        // A default Paint fills with opaque black, and a filled path is closed implicitly, so the
        // polygon becomes an opaque region.
        Paint p = new Paint();
        p.setAntiAlias(true);
        Path path1 = new Path();
        for(int i=0; i<points.size(); i++){
            path1.lineTo(points.get(i).x, points.get(i).y);
        }
        canvas.drawPath(path1, p);
        // Keep only the image pixels that fall inside the traced shape
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, p);

        int width = bmOverlay.getWidth();
        int height = bmOverlay.getHeight();

        // left and top start at the far edge and shrink to the smallest opaque column and row.
        // right and bottom hold the columns and rows past the last opaque one, so width - left -
        // right is the box width.
        int top = height, bottom = height, left = width, right = width, cropTop = 0, cropLeft = 0;

        bmOverlay = Bitmap.createScaledBitmap(bmOverlay,width,height,false);
        // Find the bounding box of the non-transparent pixels
        for (int ii = 0; ii < width; ii++)
        {
            for (int jj = 0; jj < height; jj++)
            {
                if (bmOverlay.getPixel(ii, jj) != 0)
                {
                    // cropLeft and cropTop stay 0, so the offsets add nothing.
                    if (ii + cropLeft < left) left = ii + cropLeft;
                    // right stores width - 1 - ii rather than ii itself, so the smallest value
                    // comes from the largest opaque column.
                    if (width - 1 - ii < right) right = width - 1 - ii;

                    if (jj + cropTop < top) top = jj + cropTop;
                    // Same scheme as right, giving the rows below the last opaque one.
                    if (height - 1 - jj < bottom) bottom = height - 1 - jj;
                }
            }
        }

        // Worked example: width 100 with opaque pixels in columns 20 to 79 gives left 20 and right
        // 20, so the crop width is 100 - 20 - 20 = 60. If no pixel is opaque, left stays at width,
        // the computed size is not positive, and createBitmap throws IllegalArgumentException.
        Bitmap croppedBitmap = Bitmap.createBitmap(bmOverlay, left, top, width - left - right, height - top - bottom);
        // Pads to a square and centres the cutout. Example: 60x40 becomes 60x60, drawn at (0, 10).
        int sizeLarger = Math.max(croppedBitmap.getWidth(), croppedBitmap.getHeight());
        Bitmap largerBitmap = Bitmap.createBitmap(sizeLarger, sizeLarger, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(largerBitmap);
        canvasTemp.drawColor(Color.TRANSPARENT);
        canvasTemp.drawBitmap(croppedBitmap, (sizeLarger - croppedBitmap.getWidth()) / 2, (sizeLarger - croppedBitmap.getHeight()) / 2 , null);
        ivCutImage.setImageBitmap(largerBitmap);
        Constants.bitmap=largerBitmap;
        dialog.show();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (image != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Treats a zero height as unconstrained by substituting the image height.
            if (heightSize == 0) {
                heightSize = image.getHeight();
            }

            // A ratio stays infinite when the space already fits that dimension. A width size of 0
            // gives a ratio of 0 and so a 0 by 0 fitted size.
            double widthRatio = Double.POSITIVE_INFINITY;
            if (widthSize < image.getWidth()) {
                widthRatio = (double)widthSize / image.getWidth();
            }

            double heightRatio = Double.POSITIVE_INFINITY;
            if (heightSize < image.getHeight()) {
                heightRatio = (double)heightSize / image.getHeight();
            }

            int width, height;
            if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
                width = image.getWidth();
                height = image.getHeight();
            } else if (widthRatio <= heightRatio) {
                width = widthSize;
                height = (int)(image.getHeight() * widthRatio);
            } else {
                height = heightSize;
                width = (int)(image.getWidth() * heightRatio);
            }

            switch (widthMode) {
                case MeasureSpec.UNSPECIFIED:
                case MeasureSpec.EXACTLY:
                    break;
                case MeasureSpec.AT_MOST:
                    width = Math.min(width, widthSize);
            }

            switch (heightMode) {
                case MeasureSpec.UNSPECIFIED:
                case MeasureSpec.EXACTLY:
                    break;
                case MeasureSpec.AT_MOST:
                    height = Math.min(height, heightSize);
            }
            // An exact spec keeps its size; otherwise the image-fitted size is reported.
            if (widthMode != MeasureSpec.EXACTLY) widthSize = width;
            if (heightMode != MeasureSpec.EXACTLY) heightSize = height;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * True only when both offsets from the start are under 3 px and at least 10 points exist.
     * Example: start (100,100) with current (102,98) passes, while (103,100) fails because 100 <
     * 100 is false.
     */
    public final boolean isNearStart(Point startPoint, Point currentPoint) {
        int spread = 3;
        int xPlusS = (int)(currentPoint.x + spread), xMinusS = (int)(currentPoint.x - spread);
        int yPlusS = (int)(currentPoint.y + spread), yMinusS = (int)(currentPoint.y - spread);
        return xMinusS < startPoint.x && startPoint.x < xPlusS &&
                yMinusS < startPoint.y && startPoint.y < yPlusS && points.size() >= 10;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(image, 0, 0, null);

        Path tPath = new Path();
        Point p;
        boolean first = true;
        // Steps two points at a time and uses each point as the control of a quadratic ending at
        // the next one. Five points give moveTo p0, quadTo p2 to p3, then lineTo p4.
        for (int i=0; i < points.size(); i+=2) {
            p = points.get(i);
            if (first) {
                first = false;
                tPath.moveTo(p.x, p.y);
            } else if (i < points.size() - 1) {
                Point next = points.get(i+1);
                tPath.quadTo(p.x, p.y, next.x, next.y);
            } else {
                // endPoint changes here only when the list has an odd size of at least 3.
                endPoint = points.get(i);
                tPath.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        canvas.drawPath(tPath, paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Point point = new Point();
        point.x = (int)event.getX();
        point.y = (int)event.getY();
        if (this.canDraw) {
            // Close the path when the touch comes back near the first point.
            if (this.hasStartPoint && isNearStart(startPoint, point)) {
                // Appends the start rather than the touch, so the mask closes exactly at the first
                // point.
                this.points.add(startPoint);
                canDraw = false;
                showCropDialog();
            } else {
                // Keep adding points
                this.points.add(point);
            }

            // The first point
            if (!this.hasStartPoint) {
                this.startPoint = point;
                this.hasStartPoint = true;
            }
        }

        // Redraws on every event, even after drawing has stopped.
        invalidate();

        // Disables the activity's controls while a finger is down and enables them again on
        // release.
        if(event.getAction()==MotionEvent.ACTION_DOWN && context instanceof CropImageActivity) {
            ((CropImageActivity) context).setControlsEnabled(false);

        }
        if (event.getAction()==MotionEvent.ACTION_UP) {
            if(context instanceof CropImageActivity) {
                ((CropImageActivity) context).setControlsEnabled(true);
            }
            this.endPoint = point;
            // On release, close the path back to the first point
            if(this.canDraw && this.points.size() > 12 && !isNearStart(startPoint, endPoint)) {
                canDraw = false;
                this.points.add(startPoint);
                showCropDialog();
            }

        }
        // Consuming the down event keeps the following move and up events coming to this listener.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setFreeCropMode(boolean freeCropMode) {
        this.setOnTouchListener(this);
        Constants.cancelled=!freeCropMode;
    }

    /**
     * Fields are floats, but onTouch stores truncated whole numbers, and toString prints "x, y".
     */
    public static class Point {
        public float x, y;

        @Override
        public String toString() {
            return x + ", " + y;
        }
    }
}
