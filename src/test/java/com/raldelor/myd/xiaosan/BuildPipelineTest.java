package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppResources2;
import unnamed.GzipBase64Codec;

@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void fixedIdInCodeResolvesToTheAppsResource() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.string.app_name, AppResources2.StringIds.app_name);
        assertEquals(context.getString(R.string.app_name), context.getString(AppResources2.StringIds.app_name));
    }

    @Test
    public void gzipBase64RoundTripsText() {
        String text = "点菜 order #12, 3 x 红烧肉";
        String packed = GzipBase64Codec.compressBase64(text);
        assertEquals(text, GzipBase64Codec.decompressBase64(packed));
    }
}
