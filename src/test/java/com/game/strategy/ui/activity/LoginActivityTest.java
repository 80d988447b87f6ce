/*
 * Logs in through the login screen with the stub server answering. requestCode types a phone, taps
 * for a code and reads the six-digit code from the server's SMS log; tests then type it with the
 * privacy box checked and tap login. setUp registers the test on the event bus, so every
 * MessageEvent type lands in events in posting order. tearDown unregisters, destroys the activity
 * and puts the first test's account back to no purchases.
 */
package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.game.strategy.R;
import com.game.strategy.ui.bean.UserBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;
import stubserver.StubServer;
import unnamed.MessageEvent;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Event types in posting order, recorded only while this test is registered.
     */
    public final List<Integer> events = new ArrayList<>();
    private StubServer server;
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Subscribe
    public void on(MessageEvent event) {
        events.add(event.getType());
    }

    @Before
    public void setUp() {
        server = StubServer.start();
        // Registered before the activity is built, so events posted during setup are recorded too.
        EventBus.getDefault().register(this);
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
        // Undoes the true, true record the first test makes, so later tests see that account
        // without purchases.
        AccountRoutes.recordPurchase("13900000001", false, false);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s. Unlike the shared helper it sleeps first, then
        // idles the looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling right after the click runs posted work, so a toast from a local check is already
        // visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String requestCode(String phone) throws InterruptedException {
        int sent = server.hits("/api/user/code").size();
        type(R.id.et_phone, phone);
        click(R.id.tv_get_code);
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one new code request was sent, compared with the count taken before the tap.
        assertEquals(sent + 1, server.hits("/api/user/code").size());
        String code = null;
        // The last matching line wins, so if the same phone was sent a code earlier, the newest
        // code is returned.
        for (String line : server.log.toArray(new String[0])) {
            Matcher m = Pattern.compile("SMS to " + phone + ": login code (\\d{6})").matcher(line);
            code = m.matches() ? m.group(1) : code;
        }
        assertNotNull(code);
        return code;
    }

    @Test
    public void codeFromTheSmsServiceLogsInAndStoresTheAccount() throws Exception {
        // Sets the device id that the login request must carry as deviceId.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Both purchase flags are recorded as true before login; the map and ad flags stored below
        // are then expected true.
        AccountRoutes.recordPurchase("13900000001", true, true);
        String code = requestCode("13900000001");
        // Once a code is sent, the button text turns into a countdown ending in the resend hint.
        assertTrue(((TextView) activity.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒后可重新发送"));
        type(R.id.et_code, code);
        ((android.widget.CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        click(R.id.bt_login);
        // A successful login finishes the screen, so the wait keys on that.
        await(activity::isFinishing);

        // The last login call in the log is the one this click sent.
        StubServer.Call login = server.hits("/api/user/login").get(server.hits("/api/user/login").size() - 1);
        assertEquals("13900000001", login.param("phone"));
        assertEquals(code, login.param("code"));
        assertEquals("a1b2c3", login.param("deviceId"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", SpUtils.getString("phone", activity));
        assertEquals("老玩家", SpUtils.getString("userName", activity));
        assertTrue(SpUtils.getBoolean("map", activity));
        assertTrue(SpUtils.getBoolean("ad", activity));
        // On success type 3 is posted before type 1; only this order is checked.
        assertEquals(List.of(3, 1), events);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        String code = requestCode("13712345678");
        // Any six digits other than the sent code: 654321 is used only when the real code is
        // 123456.
        type(R.id.et_code, code.equals("123456") ? "654321" : "123456");
        ((android.widget.CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        click(R.id.bt_login);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", SpUtils.getString("phone", activity));
        // A refused login stores no phone and posts no events.
        assertTrue(events.isEmpty());
    }

    @Test
    public void aFailedLoginWithAnEmptyDataListOnlyShowsItsMessage() {
        // Calls the answer handler directly with a parsed body whose data list is empty; the
        // handler must cope with that and only toast the message.
        activity.onUserLoaded(new Gson().fromJson("{message:'验证码错误',data:[]}", UserBean.class));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", SpUtils.getString("phone", activity));
        assertTrue(events.isEmpty());
    }

    @Test
    public void checksComeBeforeAnyRequest() {
        int calls = server.hits("/api/user/").size();
        // Each case is a phone and its expected toast: empty, ten digits, and eleven digits with a
        // second digit the check refuses.
        String[][] codeCases = {{"", "手机号不能为空"}, {"1381234567", "请输入正确的手机号"}, {"12812345678", "请输入正确的手机号"}};
        for (String[] c : codeCases) {
            type(R.id.et_phone, c[0]);
            click(R.id.tv_get_code);
            // The phone text is the assert message, so a failure names its case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        type(R.id.et_phone, "13812345678");
        type(R.id.et_code, "123456");
        click(R.id.bt_login);
        // With phone and code filled in, the unchecked privacy box is the first refusal.
        assertEquals("请先勾选隐私协议", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        type(R.id.et_code, "12345");
        click(R.id.bt_login);
        // With the box checked, a five-digit code is refused next.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // None of these local checks reached the server.
        assertEquals(calls, server.hits("/api/user/").size());
    }

    @Test
    public void agreementLinksOpenThePolicyPages() {
        click(R.id.tv_read_privacy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The privacy link opens a page on the server, with the app name as a query value.
        assertEquals(server.url() + "/01/01privacy.html?app=游戏攻略", intent.getStringExtra("url"));
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        assertEquals("隐私协议", page.tvTitle.getText().toString());
        // The agreement screen loads exactly the URL it was given.
        assertEquals(intent.getStringExtra("url"), shadowOf(page.webView).getLastLoadedUrl());
    }
}
