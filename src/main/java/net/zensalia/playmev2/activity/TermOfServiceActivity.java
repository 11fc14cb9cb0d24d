/*
 * Screen that shows the terms of service. It binds a WebView and a toolbar, gives the toolbar a
 * title, a back arrow and status-bar padding, then loads a bundled HTML file into the WebView.
 */
package net.zensalia.playmev2.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.zensalia.playmev2.R;
import net.zensalia.playmev2.base.BaseActivity;

public class TermOfServiceActivity extends BaseActivity {

    @Bind(R.id.activity_tos_wv)
    WebView mWvToS;

    @Bind(R.id.activity_playing_tool_bar)
    Toolbar mToolBar;

    @Override
    protected void setNeedEnvironment() {
        //not need environment
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_term_of_service);
        ButterKnife.bind(this);
    }

    @Override
    protected void initActionBar() {
        mToolBar.setTitle("Terms of Service");
        mToolBar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // On KitKat and newer the translucent status bar lets the window draw under it, so the
        // toolbar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mToolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    protected void initialize() {
        mWvToS.loadUrl("file:///android_asset/tos.html");
    }

    @Override
    protected void setupListener() {
        //do nothing
    }
}
