/*
 * Shows a one-screen guide announcing the course shop, opened through the router's
 * "courseShopGuide" path and closed by its close button. The handler only opens the screen; it
 * reads nothing from the Uri or from the extra arguments.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tellenix.router.UriRouter;
import com.tellenix.ui.activity.base.BaseActivity;
import com.xinghengedu.escode.R;

import java.util.Arrays;
import java.util.List;

/**
 * 课程商城上线引导
 */
public class CourseShopGuideActivity extends BaseActivity {
    /**
     * Router entry: the router matches the path list below and calls handle with whatever context
     * asked for the route.
     */
    public static final UriRouter.UriHandler URI_HANDLER = new UriRouter.UriHandler() {
        @Override
        public List<String> getPaths() {
            return Arrays.asList("courseShopGuide");
        }

        @Override
        public void handle(Context context, Uri data, @Nullable Bundle args) {
            Intent intent = new Intent(context, CourseShopGuideActivity.class);
            // Starting an activity from a non-Activity context, such as the application or a
            // service, throws unless the intent asks for a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_shop_guide);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
