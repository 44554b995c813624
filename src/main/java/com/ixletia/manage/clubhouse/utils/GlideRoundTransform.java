/*
 * Glide bitmap transformation that center-crops an image to the requested size and then redraws it
 * with rounded corners. The radius is fixed in pixels at construction, from system display density
 * times a dp value, 4 dp by default. getId embeds the rounded radius, so different radii give
 * different ids.
 */
package com.ixletia.manage.clubhouse.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {  
  
    private float radius = 0f;  
   
    public GlideRoundTransform(Context context) {  
        this(context, 4);  
    }  
  
    public GlideRoundTransform(Context context, int dp) {  
        // Density comes from Resources.getSystem(), not from the passed context; with density 3
        // and 4 dp the radius is 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;    //把dp转换成px
    }

    @Override  
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap scale = TransformationUtils.centerCrop(pool, source, outWidth, outHeight);//剪裁图片
        return roundCrop(pool, scale);    //圆角处理
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Reuses a pooled bitmap of matching size when one is available, falling back to a fresh
        // ARGB_8888 bitmap.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);    //画布
        Paint paint = new Paint();   //画笔
        // The shader fills the rounded rectangle with the source's pixels at their own positions,
        // so only the corners outside the curve go undrawn.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);   //圆角图片
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius , paint);
        return result;  
    }  
  
    @Override  
    public void updateDiskCacheKey(MessageDigest messageDigest) {  
  
    }  
  
    public String getId() {  
        return this.getClass().getName() + Math.round(radius);  
    }  
}
