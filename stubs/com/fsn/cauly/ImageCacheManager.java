// Stand-in for the Cauly SDK (no registry serves it): decodes images by URL and keeps them cached.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageCacheManager {

    private static ImageCacheManager sInstance;

    private final Map<String, Bitmap> mCache = new HashMap<>();

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageCacheManager();
        }
        return sInstance;
    }

    /** Shows the image at url in imageView; a url that can't be read leaves the view empty. */
    public void setImageBitmap(String url, ImageView imageView) {
        Bitmap bitmap = mCache.get(url);
        if (bitmap == null) {
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.d("Cauly", "Cannot read the image " + url + ": " + e);
            }
            if (bitmap != null) {
                mCache.put(url, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap);
    }
}
