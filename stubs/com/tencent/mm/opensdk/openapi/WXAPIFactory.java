package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the WeChat open SDK (a billing service that can't be had here). A pay request is
 * recorded in {@link #sent} and answered as WeChat would, by starting the app's
 * &lt;package&gt;.wxapi.WXPayEntryActivity, with errCode -2 (cancelled, unpaid); only a test's own
 * call to {@link #setErrCode(int)} makes it answer otherwise. handleIntent answers only an intent
 * carrying a request this stand-in sent and has not yet answered, so a start from outside grants nothing.
 */
public class WXAPIFactory {

    public static final List<BaseReq> sent = new ArrayList<>();

    private static volatile int errCode = -2;

    private static final Set<String> unanswered = Collections.synchronizedSet(new HashSet<>());

    /** For tests only: the errCode the next pay requests answer. */
    public static void setErrCode(int code) {
        errCode = code;
    }

    /**
     * appId is ignored here and sendReq always returns true; the SDK keeps the id to address
     * WeChat, and its sendReq returns false when a request fails checkArgs.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                sent.add(req);
                if (req instanceof PayReq) {
                    String pkg = context.getPackageName();
                    String transaction = UUID.randomUUID().toString();
                    unanswered.add(transaction);
                    Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                            .putExtra("_wxapi_baseresp_errcode", errCode)
                            .putExtra("_wxapi_baseresp_transaction", transaction)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!unanswered.remove(intent.getStringExtra("_wxapi_baseresp_transaction"))) {
                    return false;
                }
                // Always a PayResp here; the SDK builds the response type that the intent's
                // command names.
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
