/*
 * Shows the app icon with a fade animation on a fullscreen window, then after three seconds starts
 * MainActivity and finishes itself.
 */
package com.cymenia.fbdownloader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cymenia.fbdownloader.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class SplashActivity extends AppCompatActivity
{
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    //------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* setup fullscreen */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /* ui setup */
        setContentView(R.layout.activity_splash);

        // Same cache-then-findViewById lookup as findViewCached in the other activities, written
        // inline for the single view this screen uses.
        View appIcon = viewCache.get(R.id.ivAppIcon);

        if (appIcon == null) {
            appIcon = getDelegate().findViewById(R.id.ivAppIcon);

            if (appIcon != null) {
                viewCache.put(R.id.ivAppIcon, appIcon);
            }
        }

        ((ImageView) appIcon).setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_animation));

        /* schedule work */
        new Handler(getMainLooper()).postDelayed(() -> {
            // TimeUnit turns 3 seconds into 3000 ms for postDelayed, and finish removes the splash
            // so pressing back from MainActivity does not return here.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, TimeUnit.SECONDS.toMillis(3));
    }

    //------------------------------------------------------------------------------
}
