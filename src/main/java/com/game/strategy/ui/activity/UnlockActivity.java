/*
 * Lets the user pay with Alipay or WeChat to unlock features. initView builds a list of price
 * images from two preference flags, shows them in a ViewPager where neighbouring pages peek in,
 * and tracks the amount to charge as pages change. Tapping pay sends the page index, device id,
 * amount and saved phone to UnlockPresenter, which answers through onAlipayOrder or onWechatOrder.
 * The Alipay outcome returns through payHandler, which on success sets the matching preference
 * flag, posts an event and closes the screen; an event of type 5 also closes it.
 */
package com.game.strategy.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.bean.DefaultBean;
import com.game.strategy.ui.bean.PayResult;
import com.game.strategy.ui.bean.WechatBean;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.MessageEvent;
import unnamed.PayView;
import unnamed.ScreenUtils;
import unnamed.SpUtils;
import unnamed.UnlockPresenter;

public class UnlockActivity extends BaseActivity<UnlockPresenter> implements PayView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.viewPagerContainer)
    public RelativeLayout mViewPagerContainer;
    @BindView(R.id.ll_zfb)
    public LinearLayout llZfb;
    @BindView(R.id.ll_wx)
    public LinearLayout llWx;
    @BindView(R.id.iv_wx_c)
    public ImageView ivWxC;
    @BindView(R.id.iv_zfb_c)
    public ImageView ivZfbC;
    /**
     * 0 selects Alipay and 1 selects WeChat; onViewClicked changes it together with the two check
     * icons.
     */
    public int payType = 0;
    /**
     * The amount sent with the order. It is set in initView and updated in onPageSelected.
     */
    public int payMoney = 1;
    /**
     * Read from the "type" intent extra. "map" picks the map option and decides which flag a
     * successful Alipay payment sets.
     */
    public String unlockType;
    /**
     * Drawable ids, one per page. An option is added only while its flag is unset, so with both
     * flags set the pager has no pages.
     */
    public List<Integer> payOptions = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_zfb:
                payType = 0;
                ivWxC.setImageResource(R.drawable.c_1);
                ivZfbC.setImageResource(R.drawable.c_2);
                break;
            case R.id.ll_wx:
                payType = 1;
                ivWxC.setImageResource(R.drawable.c_2);
                ivZfbC.setImageResource(R.drawable.c_1);
                break;
            case R.id.bt_pay:
                MobclickAgent.onEvent(context, "now_pay", "点击立即付款按钮");
                JsonObject params = new JsonObject();
                // The page index is sent as busiType, so its meaning depends on which options
                // initView added.
                params.addProperty("busiType", mViewPager.getCurrentItem());
                params.addProperty("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                params.addProperty("payMoney", payMoney);
                String phone = SpUtils.getString("phone", context);
                // userPhone is added only when a phone is stored, so the request may not include
                // it.
                if(!TextUtils.isEmpty(phone)) {
                    params.addProperty("userPhone", phone);
                }
                switch (payType) {
                    case 0:
                        // 支付宝支付
                        presenter.createAlipayOrder(params);
                        break;
                    case 1:
                        // 微信支付
                        presenter.createWechatOrder(params);
                        break;
                }
                break;
        }
    }

    @Override
    public void onAlipayOrder(DefaultBean defaultBean) {
        // Alipay replies carry the code as a string and WeChat replies carry it as an int; any
        // other code is ignored without a message.
        if(defaultBean.getCode().equals("200")) {
            payByAlipay(defaultBean.getData());
        }
    }

    @Override
    public void onWechatOrder(WechatBean wechatBean) {
        if(wechatBean.getCode() == 200) {
            sendWechatPay(wechatBean.getData());
        }
    }

    public class ZoomPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page width away are reset to normal size.
            if (position < -1) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            } else if (position <= 1) {
                // [-1,1]
                float currentScale = 1 + 0.20000005f * (1 - Math.abs(position));
                view.setScaleX(currentScale);
                if (position > 0) {
                    // Moves side pages toward the centre by twice the scale in pixels, for example
                    // -2.2 at position 0.5 and +2.2 at -0.5. At position 0 the translation is left
                    // unchanged.
                    view.setTranslationX(-currentScale * 2);
                } else if(position < 0) {
                    view.setTranslationX(currentScale * 2);
                }
                view.setScaleY(currentScale);
            } else {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }
    }

    public class PayPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page was added to the container in instantiateItem, so the same view is removed
            // here.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return payOptions.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and added by hand. The returned view is the key that
            // isViewFromObject compares against.
            View v = LayoutInflater.from(context).inflate(R.layout.item_pay, null);
            container.addView(v);
            ImageView imageView = v.findViewById(R.id.image);
            imageView.setImageResource(payOptions.get(position));
            return v;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // old ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void initView() {
        // Registered so that finishActivity receives events.
        EventBus.getDefault().register(this);
        unlockType = getIntent().getStringExtra("type");
        tvTitle.setText("解锁");
        // Without the ad flag, pay_rmb1 is the first page and the amount stays 1. With the flag
        // set that option is skipped, so the default becomes 3.
        if(!SpUtils.getBoolean("ad", context)) {
            payOptions.add(R.drawable.pay_rmb1);
        } else {
            payMoney = 3;
        }
        if(!SpUtils.getBoolean("map", context)) {
            payOptions.add(R.drawable.pay_rmb3);
        }
        presenter = new UnlockPresenter(this, this);
        // Turning clipping off on both the pager and its container lets the neighbouring pages
        // show beside the current one.
        mViewPager.setClipChildren(false);
        mViewPagerContainer.setClipChildren(false);
        // Page width is the screen width minus three 52 dp margins, and height is 40% of the
        // screen height. The 52 dp page margin set below spaces the pages.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(new ScreenUtils(this).getSize("width") - DensityUtils.dp2px(
                        context, 52) * 3, new ScreenUtils(this).getSize("height") * 4/10);
        mViewPager.setLayoutParams(params);
        mViewPager.setAdapter(new PayPagerAdapter());
        mViewPager.setPageTransformer(true, new ZoomPageTransformer());
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageMargin(DensityUtils.dp2px(context, 52));

        // Touches on the visible side pages land on the container, so they are forwarded to the
        // pager to drive swipes.
        mViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the default in initView: page 0 costs 1 only while the ad flag is unset,
                // and every other page costs 3.
                if(position == 0) {
                    if(!SpUtils.getBoolean("ad", context)) {
                        payMoney = 1;
                    } else {
                        payMoney = 3;
                    }
                } else {
                    payMoney = 3;
                }
            }
        });
        // Opens on the map option when a "map" unlock was requested and both options exist. The
        // page listener is already registered, so payMoney becomes 3 through onPageSelected.
        if("map".equals(unlockType) && payOptions.size() > 1) {
            mViewPager.setCurrentItem(1);
        }
        // Saved so the requested unlock type can be read from preferences as well as from this
        // intent.
        SpUtils.putString(context, "unlockType", unlockType);
    }

    /**
     * 微信支付
     *
     * @param wechatBean 参数
     */
    public final void sendWechatPay(WechatBean.DataBean wechatBean) {
        // The fields come from the server's prepay data, and the request is handed to WeChat. No
        // reply to it is handled in this class.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wechatBean.getMchId();
        request.prepayId = wechatBean.getPrepay_id();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wechatBean.getNonceStr();
        request.timeStamp = wechatBean.getTimeStamp();
        request.sign = wechatBean.getSign();
        msgApi.sendReq(request);
    }


    @Subscribe
    public void finishActivity(MessageEvent s) {
        // Only type 5 closes the screen; other events are ignored here.
        if(s.getType() == 5) {
            finish();
        }
    }

    /**
     * 支付宝支付
     *
     * @param data data
     */
    public final void payByAlipay(String data) {
        // The result comes back as a message to payHandler.
        CommonUtils.alipay(this, data, payHandler);
    }

    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only messages with what 17 are handled, and their obj is parsed as a result map.
                case 17:
                    PayResult payResult = new PayResult((Map) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // "9000" is the only status treated as success. Any other status shows a
                    // failure toast and keeps the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        if("map".equals(unlockType)) {
                            SpUtils.putBoolean(context, "map", true);
                            MobclickAgent.onEvent(context, "map_pay", "成功支付解锁地图");
                            EventBus.getDefault().post(new MessageEvent(3));
                        } else {
                            SpUtils.putBoolean(context, "ad", true);
                            SpUtils.putInt(context,"count", -99999);
                            MobclickAgent.onEvent(context, "advertisement_pay", "成功支付免广告");
                            EventBus.getDefault().post(new MessageEvent(4));
                        }
                        finish();
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
