/*
 * Shows a source in an AgentWeb view. The URL comes from the SRC_URL extra, and the Lottie
 * download button is visible unless KEY_SHOW_DOWNLOAD_BTN is false. PlayerAgentWebFactory builds
 * an AgentWeb.c_2 holder lazily, and onCreate forces it after setContentView, hands it the URL and
 * stores the resulting AgentWeb in agentWeb. onPause, onResume and onDestroy read that field
 * directly, so they depend on onCreate having set it. The download button's click goes to
 * DialogActionListener.
 */
package com.cymenia.fbdownloader.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.just.agentweb.AgentWeb;
import com.cymenia.fbdownloader.R;

import app.download.DialogActionListener;
import app.download.FacebookDownloadActivity;

import d.t_2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.model.FacebookModel;

import org.jetbrains.annotations.NotNull;

import y3.j_2;
import y3.m0_2;
import y3.z_2;

public final class PlayerActivity extends FacebookDownloadActivity
{
    //      Fields
    public AgentWeb agentWeb;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Holds only the factory until onCreate calls getValue, by which time the content view exists
     * for the webContainer lookup.
     */
    public final Lazy<AgentWeb.c_2> agentWebLazy;
    /**
     * Reads the model extra only on first access; getParcelableExtra returns null when the extra
     * is absent.
     */
    public final Lazy<FacebookModel> sourceModelLazy;

    //------------------------------------------------------------------------------

    public PlayerActivity()
    {
        super();

        agentWebLazy = LazyKt.lazy(new PlayerAgentWebFactory());
        sourceModelLazy = LazyKt.lazy(new SourceModelProvider());
    }

    //------------------------------------------------------------------------------


    //      Lifecycle callbacks

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* ui setup */
        setContentView(R.layout.activity_video_player);

        ((Toolbar) findViewCached(R.id.toolbar)).setTitle(R.string.player);

        setSupportActionBar((Toolbar) findViewCached(R.id.toolbar));
        setTitle(R.string.player);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        /* check if download button needed */
        ((LottieAnimationView) findViewCached(R.id.btnDownload)).setVisibility(getIntent().getBooleanExtra("com.cymenia.fbdownloader.KEY_SHOW_DOWNLOAD_BTN", true) ? View.VISIBLE : View.GONE);

        /* web view page setup */
        AgentWeb.c_2 holder = agentWebLazy.getValue();
        // url is null when no SRC_URL extra was given; it is still passed on below, and the step
        // guarded by isEmpty is skipped for null or "".
        String url = getIntent().getStringExtra("com.cymenia.fbdownloader.SRC_URL");

        // a() is skipped here when b is already true; the factory does not call a() itself, unlike
        // the one in BrowserActivity.
        if (!holder.b) {
            holder.a();
        }

        AgentWeb web = holder.a;
        ((m0_2) web.p).a(url);

        // a() is called on c only for a non-empty url and only when both f and c are present; any
        // null along that chain ends the step without error.
        if (!TextUtils.isEmpty(url)) {
            t_2 controller = web.f;

            if (controller != null) {
                j_2 target = (j_2) controller.c;

                if (target != null) {
                    target.a();
                }
            }
        }

        // Set only once the holder has been prepared; the pause, resume and destroy callbacks
        // dereference this field without a null check.
        agentWeb = web;

        /* some listeners */
        ((LottieAnimationView) findViewCached(R.id.btnDownload)).setOnClickListener(new DialogActionListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // The up arrow goes to the back dispatcher, and every item still reaches super, whose
        // result is returned.
        switch (item.getItemId()) {
            case android.R.id.home: {
                getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            default: {
                break;
            }
        }

        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onPause()
    {
        // Uses the agentWeb field rather than the lazy; a is paused and its timers stopped when
        // non-null, before the superclass pause.
        z_2 webHolder = ((z_2) agentWeb.q);

        if (webHolder.a != null) {
            webHolder.a.onPause();
            webHolder.a.pauseTimers();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Superclass first, then a is resumed along with its timers when it is non-null.
        z_2 webHolder = ((z_2) agentWeb.q);

        if (webHolder.a != null) {
            webHolder.a.onResume();
            webHolder.a.resumeTimers();
        }
    }

    @Override
    public void onDestroy()
    {
        ((z_2) agentWeb.q).a();

        // a() on the holder runs before the superclass destroy, matching BrowserActivity.
        super.onDestroy();
    }

    //------------------------------------------------------------------------------


    //      Getters

    public View findViewCached(final int resId)
    {
        // Cached lookup: a viewCache hit is returned directly, a miss goes to findViewById, and
        // null is never stored.
        View result = viewCache.get(resId);

        if (result == null) {
            result = getDelegate().findViewById(resId);

            if (result != null) {
                viewCache.put(resId, result);
            }
        }

        return (result);
    }

    //------------------------------------------------------------------------------


    //      Internal function

    private final class PlayerAgentWebFactory implements Function0<AgentWeb.c_2>
    {
        @NotNull
        @Override
        public AgentWeb.c_2 invoke()
        {
            PlayerActivity activity = PlayerActivity.this;
            Objects.requireNonNull(activity, "activity can not be null .");

            // Set up like BrowserActivity's builder, plus k set to true and j set to STRICT_CHECK;
            // unlike that factory, this one puts nothing into i.
            AgentWeb.b_3 builder = new AgentWeb.b_3(activity);

            /* web container */
            FrameLayout layout = (FrameLayout) findViewCached(R.id.webContainer);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            builder.b = layout;
            builder.d = params;

            int color = ContextCompat.getColor(PlayerActivity.this, R.color.colorSuccessful);
            builder.c = true;
            builder.g = color;
            builder.k = true;
            builder.j = AgentWeb.d_2.STRICT_CHECK;

            // When l is 1, a missing webContainer fails here with a NullPointerException and this
            // message.
            if (builder.l == 1) {
                Objects.requireNonNull(builder.b, "ViewGroup is null,Please check your parameters .");
            }

            // Returns the holder without calling a(); onCreate does that when b is false.
            return (new AgentWeb.c_2(new AgentWeb(builder, null)));
        }
    }

    //------------------------------------------------------------------------------

    private final class SourceModelProvider implements Function0<FacebookModel>
    {
        @Override
        public FacebookModel invoke()
        {
            // getIntent is only meaningful once the activity is attached, so reading it inside the
            // lazy rather than the constructor gets the launching intent.
            return (getIntent().getParcelableExtra("com.cymenia.fbdownloader.SRC_FACEBOOK_MODEL"));
        }
    }

    //------------------------------------------------------------------------------
}
