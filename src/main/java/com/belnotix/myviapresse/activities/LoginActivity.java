/*
 * Full-screen login screen that draws under a transparent status bar and hosts the login fragment.
 */
package com.belnotix.myviapresse.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.fragments.LoginFragment;
import com.belnotix.myviapresse.utils.base.BaseActivity;

public final class LoginActivity extends BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lets content extend behind the status bar, which pairs with the transparent colour
        // passed to setUpStatusBar below.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        FrameLayout baseContainer = (FrameLayout) findViewById(R.id.base_layout);
        setUpStatusBar(baseContainer, true, R.color.transparent);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, LoginFragment.Companion.newInstance(true))
                    .commitAllowingStateLoss();
        }
    }

}
