/*
 * Checks the user-name screen under Robolectric against StubServer. It opens showing the stored
 * name and refuses a blank name with a toast and no request. A real name is sent with the stored
 * phone, saved to SpUtils and announced on EventBus before the screen finishes. The test
 * subscribes only around the successful save, so events collects just what that save posts.
 */
package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.MessageEvent;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserNameActivityTest {

    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void on(MessageEvent event) {
        events.add(event.getType());
    }

    @Test
    public void savesTheNewNameOnTheServerAndLocally() throws Exception {
        StubServer server = StubServer.start();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "phone", "13900000002");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "userName", "攻略达人");
        UpdateUserNameActivity activity = Robolectric.buildActivity(UpdateUserNameActivity.class).setup().get();
        assertEquals("攻略达人", activity.etUsername.getText().toString());
        // Earlier hits are counted so that later checks look only at requests this test makes;
        // index calls is the first new one.
        int calls = server.hits("/api/user/name").size();

        activity.etUsername.setText("  ");
        activity.tvRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.hits("/api/user/name").size());

        EventBus.getDefault().register(this);
        activity.etUsername.setText("海拉鲁勇者");
        activity.tvRight.performClick();
        // The save completes off the main thread. The loop polls up to 250 times with 20 ms
        // sleeps, about five seconds, and drains the main looper on each pass until the activity
        // starts finishing.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EventBus.getDefault().unregister(this);
        assertTrue(activity.isFinishing());
        assertEquals("13900000002", server.hits("/api/user/name").get(calls).param("phone"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("海拉鲁勇者", SpUtils.getString("userName", activity));
        // Exactly one event, of type 1, must arrive between register and unregister.
        assertEquals(List.of(1), events);
    }
}
