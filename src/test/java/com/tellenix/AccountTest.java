/*
 * Robolectric tests of login, stored login and the account checks the home runs at start, against
 * the ApiServer that AppTestBase starts. login fills the form and clicks the button.
 * startHomeLoggedIn stores a login for a phone number, resets homeCreateCount and runs the home's
 * delayed start-up work. The phone number decides the outcome: 13800000001 logs in normally, while
 * 13800000002 and 13800000003 each lead to a different warning dialog.
 */
package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.service.EverStarService;
import com.tellenix.ui.activity.Login2Activity;
import com.xinghengedu.escode.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class AccountTest extends AppTestBase {
    private static void login(Activity activity, String password) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginChecksPasswordAndKeepsUserAcrossRestart() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the form is filled.
        final Activity activity = Robolectric.buildActivity(Login2Activity.class).setup().get();
        login(activity, "wrong");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the error text that a refused login writes into tv_login_message.
                return ((TextView) activity.findViewById(R.id.tv_login_message)).getText().toString().equals("手机号或密码错误");
            }
        });
        // A refused login must not leave a user logged in.
        assertFalse(UserInfo.getInstance().hasLogin());
        login(activity, "123456");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A successful login is seen as the login screen finishing itself.
                return activity.isFinishing();
            }
        });
        // Clearing UserInfo's static INSTANCE acts as an app restart. The next getInstance must
        // rebuild the user from what login stored, so each field asserted below proves that field
        // was persisted.
        Field instance = UserInfo.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        UserInfo restored = UserInfo.getInstance();
        assertTrue(restored.hasLogin());
        assertEquals("小明", restored.getNickName());
        assertEquals("13800000001", restored.getPhoneNum());
        assertEquals("123456", restored.getPassword());
        assertEquals("k1", restored.getKey());
        // logout must also clear the stored copy: after a second reset, the rebuilt user is logged
        // out.
        restored.logout();
        instance.set(null, null);
        assertFalse(UserInfo.getInstance().hasLogin());
    }

    private static Activity startHomeLoggedIn(String phone) {
        storeLogin(phone, "this-device");
        // Reset to 0 so this start counts as the home's first, since homes built earlier in the
        // same application raised it.
        EverStarApplication.getInstance().homeCreateCount = 0;
        Activity home = HomeTest.startHome(null);
        // 800 ms of main-looper time lets the home's delayed start-up work run.
        advance(800);
        return home;
    }

    @Test
    public void reloginAtHomeStartWarnsOfEndedTrialAndOtherDevice() throws Exception {
        Activity home = startHomeLoggedIn("13800000002");
        // Phone 13800000002 gets the ended-trial dialog; its positive button sends the user to
        // Login2Activity.
        AlertDialog dialog = (AlertDialog) waitForDialog(home.getString(R.string.auditionInvalied));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // advance(0) runs what the click posted without moving the clock.
        advance(0);
        assertEquals(Login2Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home = startHomeLoggedIn("13800000003");
        // Phone 13800000003 gets the other-device warning; its negative button only closes the
        // dialog.
        dialog = (AlertDialog) waitForDialog(home.getString(R.string.loginWarn));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginEventsStartServiceSyncRolesAndCommunity() throws Exception {
        EverStarApplication app = (EverStarApplication) RuntimeEnvironment.getApplication();
        startHomeLoggedIn("13800000001");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ROLE_INSP share count reaching 1 marks that the role sync after login has
                // finished.
                return TopicRoleType.getShareCountInsp(RuntimeEnvironment.getApplication(), TopicRoleType.ROLE_INSP) == 1;
            }
        });
        // A login found at start also starts EverStarService with the AppStart action.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(EverStarService.Action.AppStart, service.getSerializableExtra("action"));
        assertEquals("小明", EverStarApplication.getCommunitySDK().getLoginUser().name);
        // A real avatar is synced to the community; a later "default" one, which is none, keeps it.
        for (String img : new String[] {"a.png", "default"}) {
            // Gson reads this single-quoted JSON leniently and builds a user shaped like a server
            // reply. Only img changes between the two rounds.
            UserInfo user = new com.google.gson.Gson().fromJson("{username: 'u', phoneNum: '13800000001', nickName: '小明', img: '" + img + "'}", UserInfo.class);
            UserInfo.getInstance().login(user, "123456", "this-device", false);
            assertEquals("a.png", EverStarApplication.getCommunitySDK().getLoginUser().iconUrl);
        }
        UserInfo.getInstance().logout();
        // logout must set the role share count back to 0 and also log the community user out.
        assertEquals(0, TopicRoleType.getShareCountInsp(app, TopicRoleType.ROLE_INSP));
        assertNull(EverStarApplication.getCommunitySDK().getLoginUser());
    }
}
