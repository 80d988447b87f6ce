/*
 * Receives the WeChat payment result: onCreate hands its intent to the WeChat API with itself as
 * the handler and then finishes, and onResp acts on the result. On success it reads which unlock
 * was bought from SpUtils, stores the matching flag, logs a MobclickAgent event and posts EventBus
 * messages. A failed payment only shows a toast.
 */
package com.game.strategy.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import unnamed.MessageEvent;
import unnamed.SpUtils;

/**
 * WeChat pay's result: grants what UnlockActivity stored under "unlockType" when paid, then closes
 * the unlock screen (event 5).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the only success; every other code takes the failure branch.
        if (resp.errCode == 0) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            // Any stored unlockType other than "map", including none at all, is treated as the ad
            // purchase.
            if ("map".equals(SpUtils.getString("unlockType", this))) {
                SpUtils.putBoolean(this, "map", true);
                MobclickAgent.onEvent(this, "map_pay", "成功支付解锁地图");
                EventBus.getDefault().post(new MessageEvent(3));
            } else {
                SpUtils.putBoolean(this, "ad", true);
                SpUtils.putInt(this, "count", -99999);
                MobclickAgent.onEvent(this, "advertisement_pay", "成功支付免广告");
                EventBus.getDefault().post(new MessageEvent(4));
            }
            // Event 5 follows event 3 or 4 in both branches.
            EventBus.getDefault().post(new MessageEvent(5));
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
        }
    }
}
