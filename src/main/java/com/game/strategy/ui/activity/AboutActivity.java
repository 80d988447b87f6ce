/*
 * Shows an about screen: a visible title bar reading 关于, the installed app's version name taken
 * from the package manager, and a back control that closes the screen.
 */
package com.game.strategy.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @Override
    public void initView() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("关于");
        try {
            // Asks the package manager about this app's own package with no flags. If the package
            // is not found, the exception is only logged and the version text keeps its layout
            // value.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated fields and the rl_back click handler stay unset until this call binds them
        // to the activity's views.
        ButterKnife.bind(this);

    }


    @OnClick({R.id.rl_back})
    public void onViewClicked() {
        finish();
    }
}
