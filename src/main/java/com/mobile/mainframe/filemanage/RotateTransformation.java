package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that turns a bitmap by an angle in degrees. One shared instance; update sets
 * the angle for the next load.
 */
public class RotateTransformation extends BitmapTransformation {

    private static RotateTransformation instance;
    private float rotateRotationAngle = 0f;

    private RotateTransformation(Context context) {
        super(context);
    }

    /**
     * Built on the application context, so the shared instance keeps no activity alive.
     */
    public static synchronized RotateTransformation getInstance(Context context) {
        if (instance == null) {
            instance = new RotateTransformation(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The instance is shared, so the angle applies to every load whose transform runs after this
     * call, whoever set it.
     */
    public void update(float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        // Turning with a matrix sizes the output to fit, so 100 x 50 at 90 degrees gives 50 x 100.
        // The filter smooths the result.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // The angle is part of the id, so each angle is cached apart.
        return "rotate" + rotateRotationAngle;
    }
}
