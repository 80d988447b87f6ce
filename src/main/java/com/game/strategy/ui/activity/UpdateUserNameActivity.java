/*
 * Edits the stored user name. initView fills the field from the "userName" preference and reads
 * the phone number. Saving trims the input, rejects an empty name and asks UserNamePresenter to
 * update the name for that phone. onResult shows the server message; when new data comes back it
 * stores it as the user name, posts a type 1 event and closes the screen.
 */
package com.game.strategy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.bean.DefaultBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.MessageEvent;
import unnamed.UserNamePresenter;
import unnamed.ResultView;
import unnamed.SpUtils;

public class UpdateUserNameActivity extends BaseActivity implements ResultView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.et_username)
    public EditText etUsername;

    /**
     * Read in initView and sent with each update; it may be empty if no phone is stored.
     */
    public String phone;
    public UserNamePresenter userNamePresenter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_update_username;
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
            case R.id.tv_right:
                String userName = etUsername.getText().toString().trim();
                if(TextUtils.isEmpty(userName)) {
                    Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The presenter is built on the first save and reused for later ones.
                if(userNamePresenter == null) {
                        userNamePresenter = new UserNamePresenter(this, this);
                }
                userNamePresenter.updateUserName(phone, userName);
                break;
        }
    }

    @Override
    public void initView() {
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText("修改用户名");
        String userName = SpUtils.getString("userName", context);
        if(!TextUtils.isEmpty(userName)) {
            etUsername.setText(userName);
        }
        phone = SpUtils.getString("phone", context);
    }

    @Override
    public void onResult(DefaultBean result) {
        // Nothing happens when the message is null, even if data is present.
        if(result.getMessage()!= null) {
            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
            // A message without data is shown but leaves the screen open, so the user can try
            // again.
            if(result.getData() != null) {
                SpUtils.putString(context, "userName", result.getData());
                EventBus.getDefault().post(new MessageEvent(1));
                finish();
            }
        }
    }

    @Override
    public void showError(String message) {

    }
}
