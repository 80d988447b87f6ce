/*
 * Runs phone-number login with an SMS code. The user enters an 11-digit phone, requests a code,
 * then submits a 6-digit code after ticking the privacy checkbox. Text watchers and SendCodeTimer
 * share the get-code button's state, and its countdown text also serves as the sign that a resend
 * is still blocked. Both requests go through doRequest to LoginPresenter. onUserLoaded stores the
 * returned user in preferences, posts MessageEvent notices on EventBus and closes the screen.
 */
package com.game.strategy.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.bean.UserBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonUtils;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.MessageEvent;
import unnamed.SpUtils;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.tv_get_code)
    public Button tvGetCode;
    @BindView(R.id.checkbox)
    public CheckBox checkbox;
    @BindView(R.id.bt_login)
    public Button btLogin;

    /**
     * Created in initView with 60 s in total and 1 s ticks, and started again on each valid code
     * request.
     */
    public SendCodeTimer codeTimer;

    @Override
    public void showError(String message) {
        // Always shows the same network-error toast whatever the message, and does not call the
        // base showError.
        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserLoaded(UserBean userBean) {
        // A message, if present, is shown even when no user data follows. In that case the screen
        // stays open.
        if (userBean == null) return;
        if (userBean.getMessage() != null) {
            Toast.makeText(context, userBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Only a non-null first entry is stored. Its fields reach preferences before any event is
        // posted.
        if (userBean.getData() != null && userBean.getData().size() != 0 && userBean.getData().get(0) != null) {
            SpUtils.putString(context, "phone", userBean.getData().get(0).getUserphone());
            SpUtils.putString(context, "userName", userBean.getData().get(0).getUsername());
            SpUtils.putString(context, "headImage", userBean.getData().get(0).getUserpic());
            SpUtils.putString(context, "map", userBean.getData().get(0).getUserpic());
            SpUtils.putBoolean(context, "map", userBean.getData().get(0).isMap_pay());
            SpUtils.putBoolean(context, "ad", userBean.getData().get(0).isAd_pay());
            // MessageEvent(3) is posted only when isMap_pay is true, and before the
            // MessageEvent(1) that every stored login posts.
            if (userBean.getData().get(0).isMap_pay()) {
                EventBus.getDefault().post(new MessageEvent(3));
            }
            EventBus.getDefault().post(new MessageEvent(1));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Keyboards for both inputs are hidden whenever the screen stops, including when another
        // screen opens on top.
        CommonUtils.hideKeyboard(etPhone);
        CommonUtils.hideKeyboard(etCode);
        super.onStop();
    }

    /**
     * Non-static inner class, so it can reach tvGetCode. onTick keeps the button locked and shows
     * the remaining seconds, and onFinish unlocks it.
     */
    public class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Changing the text away from the countdown also lets the phone watcher enable the
            // button again on later edits.
            tvGetCode.setPressed(true);
            tvGetCode.setText("重新获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setPressed(false);
            tvGetCode.setClickable(false);
            // Integer division rounds the seconds down: 59,500 ms left shows 59.
            tvGetCode.setText(millisUntilFinished / 1000 + " 秒后可重新发送");
        }
    }


    @OnClick({R.id.rl_back, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtils.hideKeyboard(etPhone);
                CommonUtils.hideKeyboard(etCode);
                break;

            case R.id.tv_get_code:
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (phone.length() != 11) {
                    Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.isPhoneNumber(phone)) {
                    Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    doRequest(17, phone, "");
                    // The countdown starts as soon as the request is sent, without waiting for a
                    // reply.
                    codeTimer.start();
                }
                break;
        }
    }

    public void login(View view) {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The checkbox is checked first, so its toast wins over any input error.
        if (!checkbox.isChecked()) {
            Toast.makeText(context, "请先勾选隐私协议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (code.length() != 6) {
            Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
        } else {
            // The request is sent only after all four checks pass. Then the code keyboard is
            // hidden.
            doRequest(18, phone, code);
            CommonUtils.hideKeyboard(etCode);
        }

    }

    /**
     * 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Both buttons start disabled, and the text watchers enable them once the input lengths
        // fit.
        tvGetCode.setPressed(false);
        tvGetCode.setClickable(false);
        btLogin.setClickable(false);
        codeTimer = new SendCodeTimer(60000, 1000);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length other than 11 disables both buttons. Exactly 11 enables only the
                // get-code button, and only when no countdown is showing.
                if (s.toString().length() != 11) {
                    tvGetCode.setPressed(false);
                    tvGetCode.setClickable(false);
                    btLogin.setClickable(false);
                } else {
                    // The countdown text is the only sign that the timer is running. For example,
                    // during "42 秒后可重新发送", typing the 11th digit leaves the button locked.
                    if (!tvGetCode.getText().toString().contains("秒后可重新发送")) {
                        tvGetCode.setPressed(true);
                        tvGetCode.setClickable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 6 characters enable login, but phone edits can disable it again. login
                // still re-checks every field.
                if (s.toString().length() != 6) {
                    btLogin.setClickable(false);
                } else {
                    btLogin.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    // type 17: 发送验证码, 18: 登录
    public final void doRequest(int type, String phone, String code) {
        // The presenter is created lazily, on the first request that needs it.
        if (presenter == null) {
            presenter = new LoginPresenter(this, this);
        }
        if (type == 17) {
            presenter.sendCode(phone);
        } else if (type == 18) {
            // ANDROID_ID from secure settings is sent as the device id. It is read only for login,
            // not for sending a code.
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            presenter.login(phone, code, deviceId);
        }
    }

    public void readUser(View view) {
        // readUser passes 0 and readPrevate passes 1 to the same launcher.
        UserAgreementActivity.launch(context, 0);
    }

    public void readPrevate(View view) {
        UserAgreementActivity.launch(context, 1);
    }
}
