/*
 * Shows the onboarding layout under a white status bar and sends the user on to the main screen
 * when the next button is tapped.
 */
package com.belnotix.myviapresse.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.utils.CurvedSidesButton;
import com.belnotix.myviapresse.utils.base.BaseActivity;

public final class OnboardingActivity extends BaseActivity {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        LinearLayout baseContainer = (LinearLayout) findViewById(R.id.base_layout);
        setUpStatusBar(baseContainer, false, R.color.white);
        CurvedSidesButton nextButton = (CurvedSidesButton) findViewById(R.id.next_button);
        // Each tap starts a new MainActivity, and nothing stops repeated taps from starting
        // several.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The onboarding activity is not finished here, so it stays on the back stack
                // beneath the main screen.
                Intent mainActivityIntent = new Intent(OnboardingActivity.this, MainActivity.class);
                startActivity(mainActivityIntent);
            }
        });
    }

}
