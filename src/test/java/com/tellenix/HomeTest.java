package com.tellenix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tellenix.mvp.presenter.activity.Main2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class HomeTest extends AppTestBase {
    @Test
    public void startShowsTabsAndChapters() throws Exception {
        final Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains("临床检验基础 (3题)");
            }
        });
        String texts = texts(activity.getWindow().getDecorView());
        System.out.println(texts);
        assertTrue(texts.contains("题库\n视频\n课表\n我的"));
    }
}
