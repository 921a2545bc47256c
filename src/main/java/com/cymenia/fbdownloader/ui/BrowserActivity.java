/*
 * Hosts a web page in an AgentWeb view and turns inline videos on that page into taps that open
 * PlayerActivity. BrowserAgentWebFactory builds the AgentWeb lazily the first time getAgentWeb is
 * called. onCreate makes that call after setContentView, so the webContainer view can be found.
 * The factory registers the activity itself with page scripts under the name Android, and
 * PageClient injects scripts that make video elements call processVideo. onPause, onResume,
 * onDestroy and onBackPressed all act on that same single instance.
 */
package com.cymenia.fbdownloader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWeb;
import com.cymenia.fbdownloader.R;

import app.download.BrowserClickListener;
import app.download.FacebookDownloadActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import y3.m0_2;
import y3.o0_2;
import y3.y0_2;
import y3.y_2;
import y3.z_2;

public final class BrowserActivity extends FacebookDownloadActivity
{
    /**
     * Base of the codes handed to BrowserClickListener: btnHome gets 0 and btnRefresh gets 1, so
     * the listener tells the two buttons apart by this number.
     */
    private static final int DEFAULT_CODE = 0;

    //      Fields
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Holds only the factory until the first getValue; Kotlin's default lazy then runs
     * BrowserAgentWebFactory once and returns the same AgentWeb on every later call.
     */
    public final Lazy<AgentWeb> agentWebLazy;

    //------------------------------------------------------------------------------

    public BrowserActivity()
    {
        super();

        // Creating the lazy does no view lookups, which matters because the content view is not
        // yet set while the constructor runs.
        agentWebLazy = LazyKt.lazy(new BrowserAgentWebFactory());
    }

    //------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // setContentView must run before getAgentWeb is first called. The factory looks up
        // webContainer through findViewCached, and before the layout is set that lookup returns
        // null, which would be put into the builder.
        super.onCreate(savedInstanceState);

        /* ui setup */
        setContentView(R.layout.activity_browser);

        /* browser webView setup */
        ((m0_2) getAgentWeb().p).a(getIntent().getStringExtra("com.cymenia.fbdownloader.SRC_URL"));

        /* some listeners */
        ((ImageView) findViewCached(R.id.btnHome)).setOnClickListener(new BrowserClickListener(this, DEFAULT_CODE));
        ((ImageView) findViewCached(R.id.btnRefresh)).setOnClickListener(new BrowserClickListener(this, DEFAULT_CODE + 1));
    }

    /**
     * getAgentWeb returns the instance built in onCreate. The null check on a lets a holder
     * without that object be skipped instead of throwing, and pausing happens before the
     * superclass pause.
     */
    @Override
    public void onPause()
    {
        z_2 webHolder = (z_2) getAgentWeb().q;

        if (webHolder.a != null) {
            webHolder.a.onPause();
            webHolder.a.pauseTimers();
        }

        super.onPause();
    }

    /**
     * Reverse order of onPause: the superclass resumes first, then onResume and resumeTimers are
     * called on the same a field when it is non-null.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        z_2 webHolder = (z_2) getAgentWeb().q;

        if (webHolder.a != null) {
            webHolder.a.onResume();
            webHolder.a.resumeTimers();
        }
    }

    /**
     * Calls a() on the same holder used by onPause and onResume, before the superclass tears the
     * activity down.
     */
    @Override
    public void onDestroy()
    {
        ((z_2) getAgentWeb().q).a();

        super.onDestroy();
    }

    /**
     * Moves back through the page history while canGoBack reports an entry; only when there is
     * none does the press go to the activity's back dispatcher.
     */
    @Override
    public void onBackPressed()
    {
        boolean webCanGoBack = ((y_2) getAgentWeb().c).l.canGoBack();

        if (webCanGoBack) {
            ((y_2) getAgentWeb().c).l.goBack();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    //------------------------------------------------------------------------------


    //      JavaScript interface

    @JavascriptInterface
    public final void processVideo(String src, String videoId)
    {
        // Page scripts call this through the Android interface registered in the factory, and such
        // calls arrive on a WebView background thread rather than the main thread. For that reason
        // it only builds and starts an Intent. src travels in the same SRC_URL extra that
        // PlayerActivity reads, and with no KEY_SHOW_DOWNLOAD_BTN extra the player keeps its
        // download button visible.
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("com.cymenia.fbdownloader.SRC_URL", src);
        startActivity(intent);
    }

    //------------------------------------------------------------------------------


    //      Getters

    public final AgentWeb getAgentWeb()
    {
        // The first call runs BrowserAgentWebFactory; every later call returns the same AgentWeb.
        return (agentWebLazy.getValue());
    }

    /**
     * Checks viewCache first and falls back to findViewById through the AppCompat delegate. Only
     * non-null results are stored, so a lookup that fails, for example before setContentView, is
     * tried again on the next call instead of caching null.
     */
    public View findViewCached(int resId)
    {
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


    //      Internal functions

    private final class BrowserAgentWebFactory implements Function0<AgentWeb>
    {
        @NotNull
        @Override
        public AgentWeb invoke()
        {
            BrowserActivity activity = BrowserActivity.this;
            // Builder fields are assigned directly: b receives the webContainer FrameLayout, d
            // receives MATCH_PARENT params for both sizes, c receives true and g receives the
            // colorSuccessful colour.
            AgentWeb.b_3 builder = new AgentWeb.b_3(activity);

            /* web container */
            FrameLayout layout = (FrameLayout) activity.findViewCached(R.id.webContainer);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            builder.b = layout;
            builder.d = params;

            int color = ContextCompat.getColor(activity, R.color.colorSuccessful);
            builder.c = true;
            builder.g = color;

            /* expose this activity to page scripts as "Android" */
            if (builder.i == null) {
                builder.i = new ArrayMap<>();
            }
            // Registers this activity under the key Android, the name the injected scripts call
            // processVideo on; renaming either side stops video taps from reaching this class. The
            // map i may already exist, so a new one is made only when it is null.
            builder.i.put("Android", activity);

            builder.e = activity.new PageClient();
            builder.f = activity.new ChromeClient();

            // When l is 1, a null container fails here with a NullPointerException carrying this
            // message, which happens if the layout has no webContainer.
            if (builder.l == 1) {
                Objects.requireNonNull(builder.b, "ViewGroup is null,Please check your parameters .");
            }

            // a() runs on the holder before its a field is returned, so the lazy stores an
            // AgentWeb that has already been through that step.
            AgentWeb.c_2 holder = new AgentWeb.c_2(new AgentWeb(builder, null));
            holder.a();

            return holder.a;
        }
    }

    //------------------------------------------------------------------------------

    public final class PageClient extends y0_2
    {
        @Override
        public void onPageFinished(@NotNull WebView webView, String s)
        {
            super.onPageFinished(webView, s);

            // Rewrites every div whose data-sigil contains inlineVideo. It deletes the sigil so
            // later runs skip that element, parses the JSON in data-store, and sets an onClick
            // that calls Android.processVideo with its src and videoID values.
            webView.loadUrl("javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length;" +
                                    " i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;" +
                                    "var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'Android." +
                                    "processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
        }

        @Override
        public void onLoadResource(@NotNull WebView webView, @NotNull String s)
        {
            super.onLoadResource(webView, s);

            // Repeats the same rewrite on every resource load, so video elements added after the
            // page finished are caught too; because data-sigil is deleted, no element is rewritten
            // twice.
            webView.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;" +
                                    "i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete " +
                                    "el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', " +
                                    "'Android.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
            // Assigns window.onscroll again on each resource load, so only one handler is active.
            // On each scroll every video element is removed, and if its parent has no img yet, a
            // 68 by 68 absolutely placed image is added, offset from the next sibling's size. For
            // a 300px by 200px sibling that gives left 130px and top 80px.
            webView.loadUrl("javascript: var e = 0;\n            window.onscroll = function() {\n\t          var ij = document.querySelectorAll(\"video\");\n" +
                                    "\t         for (var f = 0; f < ij.length; f++) {\n\t\t       if ((ij[f].parentNode.querySelectorAll(\"img\")).length == 0) {\n" +
                                    "\t\t\tvar nextimageWidth = ij[f].nextSibling.style.width;\n\t\t\tvar nextImageHeight = ij[f].nextSibling.style.height;\n" +
                                    "\t\t\tvar Nxtimgwd = parseInt(nextimageWidth, 10);\n\t\t\tvar Nxtimghght = parseInt(nextImageHeight, 10);\n" +
                                    "\t\t\tvar DOM_img = document.createElement(\"img\");\n\t\t\tDOM_img.height = \"68\";\n\t\t\tDOM_img.width = \"68\";\n" +
                                    "\t\t\tDOM_img.style.top = (Nxtimghght / 2 - 20) + \"px\";\n\t\t\tDOM_img.style.left = (Nxtimgwd / 2 - 20) + \"px\";\n" +
                                    "\t\t\tDOM_img.style.position = \"absolute\";\n\t\t\tDOM_img.src = \"https://image.ibb.co/kobwsk/one.png\";\n" +
                                    "\t\t\tij[f].parentNode.appendChild(DOM_img);\n\t\t}\n\t\tij[f].remove();\n\t}\n\te++;\n};");
        }
    }

    //------------------------------------------------------------------------------

    public final class ChromeClient extends o0_2
    {
        @Override
        public void onProgressChanged(@NotNull WebView webView, int currentProgress)
        {
            // Runs on each progress step, so the label follows redirects and navigation inside the
            // page. setSelected(true) keeps the label selected, which a TextView needs for marquee
            // scrolling if the layout enables it.
            super.onProgressChanged(webView, currentProgress);

            ((TextView) findViewCached(R.id.tvURl)).setText(webView.getUrl());
            ((TextView) findViewCached(R.id.tvURl)).setSelected(true);
        }
    }

    //------------------------------------------------------------------------------
}
