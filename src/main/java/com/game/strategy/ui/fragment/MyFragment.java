/*
 * Builds the profile tab. It shows login state and the avatar from values kept in SpUtils, keeps a
 * stored preference in sync with a switch, opens the settings, about, agreement and unlock
 * screens, and offers a bottom sheet for sharing through ShareSDK. initView registers the fragment
 * on the default EventBus and fills the header; update then reacts to MessageEvent types 1, 2 and
 * 4. The bound views exist only between onCreateView and onDestroyView, and onDestroyView both
 * unbinds them and leaves the bus. The fragment itself is the PlatformActionListener for every
 * share, so each outcome ends in a toast.
 */
package com.game.strategy.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.game.strategy.R;
import com.game.strategy.base.BaseFragment;
import com.game.strategy.ui.activity.AboutActivity;
import com.game.strategy.ui.activity.LoginActivity;
import com.game.strategy.ui.activity.SettingActivity;
import com.game.strategy.ui.activity.UnlockActivity;
import com.game.strategy.ui.activity.UserAgreementActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.MessageEvent;
import unnamed.SpUtils;
import unnamed.ImageLoader;
import unnamed.RequestOptions;
import unnamed.RequestBuilder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.CircleCropTransformation;

/**
 * Implements PlatformActionListener so that showShareDialog can hand this instance to each
 * platform and receive the share result in onComplete, onError or onCancel.
 */
public class MyFragment extends BaseFragment implements PlatformActionListener {

    @BindView(R.id.iv_head)
    public ImageView ivHead;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.tv_username)
    public TextView tvUsername;
    @BindView(R.id.rl_setting)
    public RelativeLayout rlSetting;
    @BindView(R.id.rl_unlock)
    public RelativeLayout rlUnlock;
    @BindView(R.id.switch_bright)
    public Switch switchBright;
    /**
     * phone, userName and headImage are copies of stored values, overwritten on each
     * refreshUserState or loadHeadImage; only those two methods read them.
     */
    public String userName;
    public String phone;
    public String headImage;
    /**
     * Set in onCreateView and released in onDestroyView; a second unbind on the same binding
     * throws, because the binding clears its target on the first call.
     */
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife fills the @BindView fields from the view that super returns and routes the
        // @OnClick ids to onViewClicked; until this runs those fields are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscriber registered in initView leaves the bus with its view.
        EventBus.getDefault().unregister(this);
        // Leaving the bus before unbinding means no event can reach update after the bound views
        // have been set to null.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_login, R.id.rl_setting, R.id.rl_unlock, R.id.rl_share,
            R.id.rl_about, R.id.rl_user, R.id.rl_yinsi})
    public void onViewClicked(View view) {
        // The cases match the seven ids in @OnClick one for one; MyFragment_ViewBinding attaches a
        // click listener to each of those views that calls this method.
        switch (view.getId()) {
            case R.id.tv_login:
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.rl_unlock:
                // Logs the analytics event first, then opens UnlockActivity with the extra type
                // set to "ad".
                MobclickAgent.onEvent(context, "advertisement_remove", "点击免广告按钮");
                startActivity(new Intent(context, UnlockActivity.class).putExtra("type", "ad"));
                break;
            case R.id.rl_share:
                showShareDialog();
                break;
            case R.id.rl_about:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.rl_user:
                // The user-agreement row and the privacy row share a screen and differ only in the
                // argument, 0 here and 1 below.
                UserAgreementActivity.launch(context, 0);
                break;
            case R.id.rl_yinsi:
                UserAgreementActivity.launch(context, 1);
                break;
        }
    }

    @Override
    public void initView() {
        //注册订阅者
        EventBus.getDefault().register(this);
        // Fills the header first; refreshUserState also hides the unlock row when the ad flag is
        // already stored.
        refreshUserState();
        boolean ad_button = SpUtils.getBoolean("ad_button", context);
        // The switch is checked from the stored "ad_button" value before the listener is attached,
        // so this initial setChecked writes nothing back; afterwards each toggle stores the new
        // state under the same key.
        switchBright.setChecked(ad_button);
        switchBright.setOnCheckedChangeListener((buttonView, isChecked) -> SpUtils.putBoolean(context, "ad_button", isChecked));

    }

    /**
     * Delivery on the main thread lets the view updates below run whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(MessageEvent event) {
        // Type 1 reloads phone, name and avatar, type 2 reloads only the avatar, and type 4
        // re-checks the ad flag; any other type is ignored.
        if (event.getType() == 1) {
            refreshUserState();
        } else if (event.getType() == 2) {
            loadHeadImage();
        } else if (event.getType() == 4) {
            boolean ad = SpUtils.getBoolean("ad", context);
            if (ad) {
                //关闭广告
                rlUnlock.setVisibility(View.GONE);
                // StrategyFragment shows the reward ad only when count is above 10, and each
                // opened detail adds 1. Starting from -99999, about 100,010 detail views would be
                // needed before the ad came back.
                SpUtils.putInt(context, "count", -99999);
            }
        }
    }

    /**
     * Reads phone, userName and the ad flag, then sets the header. A null or empty phone counts as
     * logged out: the login text shows and the name and settings rows hide. Otherwise the name is
     * shown and settings become reachable. It ends by reloading the avatar, so a type 1 event
     * covers a type 2 as well.
     */
    public final void refreshUserState() {
        phone = SpUtils.getString("phone", context);
        userName = SpUtils.getString("userName", context);
        boolean ad = SpUtils.getBoolean("ad", context);
        if (ad) {
            //关闭广告
            rlUnlock.setVisibility(View.GONE);
            SpUtils.putInt(context, "count", -99999);
        }
        if (TextUtils.isEmpty(phone)) {
            tvLogin.setVisibility(View.VISIBLE);
            tvUsername.setVisibility(View.GONE);
            rlSetting.setVisibility(View.GONE);
        } else {
            tvUsername.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            tvUsername.setText(userName);
            rlSetting.setVisibility(View.VISIBLE);
        }
        loadHeadImage();
    }

    /**
     * Loads the stored avatar URL, or the bundled icon_head drawable when that value is null or
     * empty; both branches apply the same circle-crop transformation and draw into ivHead.
     */
    public final void loadHeadImage() {
        headImage = SpUtils.getString("headImage", context);
        if (TextUtils.isEmpty(headImage)) {
            RequestBuilder<Drawable> request = ImageLoader.with(context).load(R.drawable.icon_head);
            request.apply(RequestOptions.bitmapTransform(new CircleCropTransformation()));
            request.into(ivHead);
        } else {
            RequestBuilder<Drawable> request = ImageLoader.with(context).load(headImage);
            request.apply(RequestOptions.bitmapTransform(new CircleCropTransformation()));
            request.into(ivHead);
        }
    }

    /**
     * The share callbacks only toast success, failure or cancel; there is no retry or other state
     * change.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call builds a new dialog from dialog_share and wires four platform buttons plus a
     * cancel button.
     */
    public void showShareDialog() {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        // Gravity, window animation and a full-width, wrap-content layout are set on the dialog
        // window before show, so the sheet opens anchored to the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);  //添加动画

        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // Each platform handler logs its own analytics event, builds fresh ShareParams and shares
        // with this fragment as listener. The dialog stays open after sharing, because only the
        // cancel button dismisses it.
        inflate.findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "share_wechat", "点击分享到微信按钮");
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(getString(R.string.app_name));
                // Share type 4 is set only by the two Wechat buttons; the QQ and QZone handlers
                // set a title URL instead.
                shareParams.setShareType(4);
                shareParams.setText(getString(R.string.app_name) + "邀请大家一起来玩转塞尔达");
                //network photo
                shareParams.setImageUrl("http://app.example/share_icon.jpg");
                shareParams.setSite("发布分享的网站名称");
                shareParams.setUrl("http://app.example/download/app.apk");
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // The listener must be set before share is called, or the result callbacks would
                // not reach this fragment.
                wechat.setPlatformActionListener(MyFragment.this);
                wechat.share(shareParams);
            }
        });
        inflate.findViewById(R.id.tv_pyq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(context, "share_moments", "点击分享到微信朋友圈按钮");
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setTitle(getString(R.string.app_name));
                        shareParams.setShareType(4);
                        shareParams.setText(getString(R.string.app_name) + "邀请大家一起来玩转塞尔达");
                        //network photo
                        shareParams.setImageUrl("http://app.example/share_icon.jpg");
                        shareParams.setSite("发布分享的网站名称");
                        shareParams.setUrl("http://app.example/download/app.apk");
                        // Same parameters as the previous button; only the platform differs, and
                        // the local name wechat is reused for WechatMoments.
                        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                        wechat.setPlatformActionListener(MyFragment.this);
                        wechat.share(shareParams);
                    }
                }
        );
        inflate.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(context, "share_qq", "点击分享到QQ按钮");
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(getString(R.string.app_name));
                        sp.setTitleUrl("http://www.baidu.com");

                        sp.setText(getString(R.string.app_name) + "邀请大家一起来玩转塞尔达");
                        sp.setImageUrl("http://app.example/share_icon.jpg");
                        sp.setUrl("http://app.example/download/app.apk");
                        // For QQ the share type is left unset and setSite is not called.
                        Platform platform = ShareSDK.getPlatform(QQ.NAME);
                        platform.setPlatformActionListener(MyFragment.this);
                        platform.share(sp);
                    }
                }
        );
        inflate.findViewById(R.id.tv_qqkj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "share_space", "点击分享到QQ空间按钮");
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(getString(R.string.app_name));
                sp.setTitleUrl("http://www.baidu.com");

                sp.setText(getString(R.string.app_name) + "邀请大家一起来玩转塞尔达");
                sp.setImageUrl("http://app.example/share_icon.jpg");
                sp.setUrl("http://app.example/download/app.apk");
                // Identical to the QQ handler except that it targets QZone.
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(MyFragment.this);
                qzone.share(sp);
            }
        });
        // The only control in the dialog that dismisses it.
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
    }

}
