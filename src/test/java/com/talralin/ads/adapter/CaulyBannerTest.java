package com.talralin.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fsn.cauly.CaulyCustomAd;
import com.talralin.ads.common.AdConstants;
import com.talralin.library.standard.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CaulyBannerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();
    private final CaulyBanner banner = new CaulyBanner();

    static HashMap<String, Object> item(String id, String image, String type, String linkUrl) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("image", image);
        item.put("image_content_type", type);
        item.put("linkUrl", linkUrl);
        return item;
    }

    private void load(CaulyBanner banner, Map<String, String> extras) {
        banner.setBannerAdSize(AdConstants.BANNER_AD_SIZE.AD_SIZE_320x50);
        banner.loadAd(activity, extras, listener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageAdBecomesTheBannerViewWithItsImage() throws Exception {
        File png = folder.newFile("ad.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CaulyCustomAd.putAd("image-code", List.of(item("a1", png.toURI().toString(), null, "http://localhost/a1")), true);

        load(banner, Map.of("app_code", "image-code"));

        assertEquals(List.of("onAdLoaded"), listener.events);
        View view = banner.getAdView();
        assertNull(view.findViewById(R.id.webbanner));
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
        assertTrue(ShadowLog.getLogsForTag("Cauly").stream().anyMatch(log -> log.msg.endsWith(" a1")));
    }
}
