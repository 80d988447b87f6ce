/*
 * Exercises UnlockActivity's two payment paths against StubServer. Each tap on bt_pay posts an
 * order to /api/pay/alipay or /api/pay/wechat, and the tests read that order's JSON body back from
 * the stub. When PayTask's result status is "9000", the ad-free pref is granted, count is set,
 * MessageEvent type 4 is posted and the screen finishes; other statuses show a failure toast and
 * grant nothing. tearDown resets the PayTask status and unregisters from EventBus, so one test's
 * result does not carry into the next.
 */
package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import com.alipay.sdk.app.PayTask;
import com.game.strategy.R;
import com.game.strategy.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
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
public class UnlockActivityTest {
    private final StubServer server = StubServer.start();
    /**
     * Holds the types of events posted while this instance is registered; only the paid test
     * registers it.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getType());
    }

    @After
    public void tearDown() {
        PayTask.setResultStatus("6001");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Idles the main looper and sleeps 20 ms, up to 200 times (about 4 s of wall time), then
     * asserts the condition so a timeout fails on the final state.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private UnlockActivity open(String type) {
        return Robolectric.buildActivity(UnlockActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /**
     * Hits on the path are counted before the tap, so the body read back at index before is the
     * order this tap sent. The looper is idled first so the screen's setup work has run before the
     * click.
     */
    private JsonObject pay(UnlockActivity activity, String path) throws InterruptedException {
        int before = server.hits(path).size();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bt_pay).performClick();
        waitFor(() -> server.hits(path).size() > before);
        return JsonParser.parseString(server.hits(path).get(before).body).getAsJsonObject();
    }

    @Test
    public void alipayOrderEndsUnpaidAndGrantsNothing() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        UnlockActivity activity = open("ad");
        // The "ad" unlock screen offers two payment options.
        assertEquals(2, activity.payOptions.size());
        JsonObject order = pay(activity, "/api/pay/alipay");
        // busiType 0 and payMoney 1 go with type "ad", and deviceId is the ANDROID_ID set above.
        assertEquals(0, order.get("busiType").getAsInt());
        assertEquals(1, order.get("payMoney").getAsInt());
        assertEquals("a1b2c3", order.get("deviceId").getAsString());
        // The failure toast follows the asynchronous payment result, so it is awaited.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SpUtils.getBoolean("ad", activity));
        // An unpaid order leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidAlipayOrderGrantsAdFreeAndPostsEvent4() throws Exception {
        EventBus.getDefault().register(this);
        PayTask.setResultStatus("9000");
        UnlockActivity activity = open("ad");
        pay(activity, "/api/pay/alipay");
        waitFor(activity::isFinishing);
        assertTrue(SpUtils.getBoolean("ad", activity));
        // The grant also overwrites the "count" pref with -99999.
        assertEquals(-99999, SpUtils.getInt("count", activity));
        assertEquals(List.of(4), events);
    }

    @Test
    public void wechatOrderForTheMapEndsUnpaid() throws Exception {
        UnlockActivity activity = open("map");
        // Type "map" opens the pager on its second page, at index 1.
        assertEquals(1, activity.mViewPager.getCurrentItem());
        // The ll_wx option must be selected first so bt_pay posts to the wechat endpoint.
        activity.findViewById(R.id.ll_wx).performClick();
        JsonObject order = pay(activity, "/api/pay/wechat");
        assertEquals(1, order.get("busiType").getAsInt());
        assertEquals(3, order.get("payMoney").getAsInt());
        // The payment result is started on the application rather than on the activity, so the
        // application's queue is the one watched.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        // Creating WXPayEntryActivity from that intent is what shows the toast and decides the
        // grant. "unlockType" keeps "map" from when the order was placed.
        Robolectric.buildActivity(WXPayEntryActivity.class, result).create();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtils.getBoolean("map", activity));
        assertEquals("map", SpUtils.getString("unlockType", activity));
    }

    @Test
    public void aWechatResultTheStandInDidNotSendGrantsNothing() {
        // A success errcode with a transaction that no order in this test produced must grant
        // neither "ad" nor "map".
        Intent outside = new Intent().putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_baseresp_transaction", "x");
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, outside).create().get();
        assertFalse(SpUtils.getBoolean("ad", result));
        assertFalse(SpUtils.getBoolean("map", result));
    }
}
