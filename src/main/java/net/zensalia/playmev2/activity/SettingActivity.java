/*
 * Settings screen that only inflates its layout and binds its toolbar. The toolbar gets a title, a
 * back arrow that calls onBackPressed, and padding for the status bar; the setup and listener
 * hooks do nothing.
 */
package net.zensalia.playmev2.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.zensalia.playmev2.R;
import net.zensalia.playmev2.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.activity_playing_tool_bar)
    Toolbar mToolBar;

    @Override
    protected void setNeedEnvironment() {
        //not need environment
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void initActionBar() {
        mToolBar.setTitle("Settings");
        mToolBar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // On KitKat and above the translucent status bar overlaps the window, so the toolbar gets
        // top padding equal to getStatusBarHeight to keep its title below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mToolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    protected void initialize() {
        //do nothing
    }

    @Override
    protected void setupListener() {
        //do nothing
    }
}
