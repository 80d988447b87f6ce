/*
 * Adds MyFragment to a plain AppCompatActivity before each test and checks the account tab. The
 * login row, user name, settings row and unlock row follow what SpUtils holds whenever an EventBus
 * message asks the fragment to refresh. Each row starts its screen with the expected extras. The
 * share dialog sends to four platforms through ShareSDK and records each share with MobclickAgent.
 * A recreated view must still receive events.
 */
package com.game.strategy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.game.strategy.R;
import com.game.strategy.ui.activity.AboutActivity;
import com.game.strategy.ui.activity.LoginActivity;
import com.game.strategy.ui.activity.SettingActivity;
import com.game.strategy.ui.activity.UnlockActivity;
import com.game.strategy.ui.activity.UserAgreementActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.MessageEvent;
import unnamed.MobiusTestSupport;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private AppCompatActivity activity;
    private MyFragment fragment;

    /**
     * A fresh activity and fragment for each test; commitNow makes the view exist before the test
     * touches the fragment's fields.
     */
    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new MyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * Clicks, then drains the main looper, so that posted work such as starting a screen or
     * showing a toast has run before the assertion.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheAccountAsEventsChangeIt() {
        assertEquals(View.VISIBLE, fragment.tvLogin.getVisibility());
        assertEquals(View.GONE, fragment.tvUsername.getVisibility());
        assertEquals(View.GONE, fragment.rlSetting.getVisibility());
        // The avatar is set off the main thread; the check only needs some drawable to be present.
        MobiusTestSupport.waitFor(() -> fragment.ivHead.getDrawable() != null); // the avatar loads in the background

        SpUtils.putString(activity, "phone", "13900000002");
        SpUtils.putString(activity, "userName", "攻略达人");
        // The fragment reads the stored phone and name when the type 1 event arrives, so the
        // values are written before it is posted.
        EventBus.getDefault().post(new MessageEvent(1));
        assertEquals(View.GONE, fragment.tvLogin.getVisibility());
        assertEquals("攻略达人", fragment.tvUsername.getText().toString());
        assertEquals(View.VISIBLE, fragment.rlSetting.getVisibility());
        assertEquals(View.VISIBLE, fragment.rlUnlock.getVisibility());

        // With the ad flag stored, a type 4 event hides the unlock row and sets the stored count
        // to -99999.
        SpUtils.putBoolean(activity, "ad", true);
        EventBus.getDefault().post(new MessageEvent(4));
        assertEquals(View.GONE, fragment.rlUnlock.getVisibility());
        assertEquals(-99999, SpUtils.getInt("count", activity));
    }

    @Test
    public void aRecreatedViewRegistersOnceAndFollowsEvents() {
        // Detach and attach tear down and rebuild the view; the fragment must still be subscribed
        // and update the new view.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        SpUtils.putString(activity, "phone", "13900000002");
        SpUtils.putString(activity, "userName", "攻略达人");
        EventBus.getDefault().post(new MessageEvent(1));
        assertEquals(View.GONE, fragment.tvLogin.getVisibility());
        assertEquals("攻略达人", fragment.tvUsername.getText().toString());
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Each row holds a view id, the expected screen, and, for the two web pages, the path
        // appended to the server url.
        Object[][] rows = {{R.id.tv_login, LoginActivity.class, null}, {R.id.rl_setting, SettingActivity.class, null},
                {R.id.rl_unlock, UnlockActivity.class, "ad"}, {R.id.rl_about, AboutActivity.class, null},
                {R.id.rl_user, UserAgreementActivity.class, "/01/01user.html?app=游戏攻略"},
                {R.id.rl_yinsi, UserAgreementActivity.class, "/01/01privacy.html?app=游戏攻略"}};
        for (Object[] row : rows) {
            click(fragment.getView().findViewById((Integer) row[0]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            // Unlock is checked by its type extra. Rows with a path expect the url to be
            // StubServer's base plus that path, and rows with null have no extra checked.
            if (row[1] == UnlockActivity.class) {
                assertEquals("ad", intent.getStringExtra("type"));
            } else if (row[2] != null) {
                assertEquals(StubServer.start().url() + row[2], intent.getStringExtra("url"));
            }
        }
    }

    @Test
    public void sharesToTheFourPlatformsWithTheSetParams() {
        // ShareSDK.shared and MobclickAgent.events are static lists; they are cleared so that
        // indices 0 to 3 match the four clicks below.
        ShareSDK.shared.clear();
        MobclickAgent.events.clear();
        click(fragment.getView().findViewById(R.id.rl_share));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] names = {"Wechat", "WechatMoments", "QQ", "QZone"};
        int[] ids = {R.id.tv_wx, R.id.tv_pyq, R.id.tv_qq, R.id.tv_qqkj};
        for (int i = 0; i < ids.length; i++) {
            // Resetting before each click ties the toast check to that platform, and the platform
            // name is used as the assertion message.
            ShadowToast.reset();
            click(dialog.findViewById(ids[i]));
            assertEquals(names[i], "分享成功", ShadowToast.getTextOfLatestToast());
        }
        String text = "游戏攻略邀请大家一起来玩转塞尔达";
        List<Platform.ShareParams> shared = ShareSDK.shared;
        // The first two platforms take identical parameters, including shareType 4 and a site
        // name.
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], shared.get(i).platform);
            assertEquals(params("title", "游戏攻略", "shareType", 4, "text", text, "imageUrl", "http://app.example/share_icon.jpg",
                    "site", "发布分享的网站名称", "url", "http://app.example/download/app.apk"), shared.get(i).values);
        }
        // The last two take titleUrl and carry neither shareType nor site.
        for (int i = 2; i < 4; i++) {
            assertEquals(names[i], shared.get(i).platform);
            assertEquals(params("title", "游戏攻略", "titleUrl", "http://www.baidu.com", "text", text,
                    "imageUrl", "http://app.example/share_icon.jpg", "url", "http://app.example/download/app.apk"), shared.get(i).values);
        }
        // Recorded events are a name, possibly followed by ':' and more. Only the name part of
        // share events is compared, in click order.
        assertEquals(List.of("share_wechat", "share_moments", "share_qq", "share_space"),
                MobclickAgent.events.stream().map(e -> e.split(":")[0]).filter(e -> e.startsWith("share_")).toList());
        click(dialog.findViewById(R.id.tv_cancel));
        assertEquals(false, dialog.isShowing());
    }

    /**
     * Builds a sorted map from alternating key and value arguments; an odd count throws on the
     * missing value. Map equality ignores the implementation, so it can be compared with whatever
     * map the share records.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new TreeMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
