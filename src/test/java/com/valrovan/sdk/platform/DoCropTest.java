/*
 * Writes a 300 by 200 blue PNG to the cache directory and passes its file URI as cropUriStr in the
 * JSON argument of invokeMethod. It then reads the crop screen's result through
 * StartedScreen.answer.
 */
package com.valrovan.sdk.platform;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.valrovan.StartedScreen;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * doCrop through HwValroVanPlatform.invokeMethod: the picked image is cropped into icon.jpg.
 */
@RunWith(RobolectricTestRunner.class)
public class DoCropTest {

    @Test
    public void thePickedImageIsCroppedSquareAtMost100IntoIconJpg() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picked = new File(activity.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PlatformCreater.createDefaultPlatform().invokeMethod(activity, "doCrop",
                "{\"cropUriStr\":\"" + Uri.fromFile(picked) + "\"}");

        StartedScreen screen = StartedScreen.answer(activity);
        assertEquals(UCrop.REQUEST_CROP, screen.requestCode);
        // The failure message is the crop screen's error extra, so a failed crop reports uCrop's
        // reason rather than only a wrong result code.
        assertEquals(String.valueOf(screen.data.getExtras().get(UCrop.EXTRA_ERROR)), Activity.RESULT_OK, screen.resultCode);
        Bitmap icon = BitmapFactory.decodeFile(new File(activity.getExternalFilesDir(null), "icon.jpg").getPath());
        // Both sides of the 300 by 200 source exceed 100, so a 100 by 100 icon shows the image was
        // cropped square and scaled down.
        assertEquals(100, icon.getWidth());
        assertEquals(100, icon.getHeight());
    }
}
