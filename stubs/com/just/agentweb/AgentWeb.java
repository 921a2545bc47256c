// Stand-in for the web-view wrapper library (which can't be had here): builds a real WebView
// inside the builder's container, with the given clients, script objects and progress indicator.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import d.t_2;
import y3.j_2;
import y3.m0_2;
import y3.o0_2;
import y3.y_2;
import y3.z_2;

public class AgentWeb {
    // url loader, life cycle, creator and indicator controller
    public final Object p;
    public final Object q;
    public final Object c;
    public final t_2 f = new t_2();
    private final b_3 builder;
    private final WebView web;

    public AgentWeb(b_3 builder, Object unused) {
        this.builder = builder;
        web = new WebView(builder.a);
        builder.b.addView(web, builder.d);
        if (builder.c) {
            f.c = new j_2(builder.a, builder.g);
            builder.b.addView(f.c, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (3 * builder.a.getResources().getDisplayMetrics().density)));
        }
        p = new m0_2(web);
        q = new z_2(web);
        c = new y_2(web);
    }

    private void ready() {
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(builder.e != null ? builder.e : new WebViewClient());
        WebChromeClient chrome = builder.f != null ? builder.f : new o0_2();
        if (chrome instanceof o0_2) {
            ((o0_2) chrome).indicator = f.c;
        }
        web.setWebChromeClient(chrome);
        if (builder.i != null) {
            for (Map.Entry<String, Object> entry : builder.i.entrySet()) {
                web.addJavascriptInterface(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Builder: a activity, b container, c show indicator, d layout params, e/f clients, g indicator
     * colour, i script objects by name, j security, k unknown-url interception, l 1 when a
     * container is given.
     */
    public static final class b_3 {
        public final Activity a;
        public ViewGroup b;
        public boolean c;
        public ViewGroup.LayoutParams d;
        public WebViewClient e;
        public WebChromeClient f;
        public int g;
        public Map<String, Object> i;
        public d_2 j;
        public boolean k;
        public int l = 1;

        public b_3(Activity activity) {
            a = activity;
        }
    }

    /**
     * Holds an AgentWeb until a() makes it ready: settings, clients and script objects set.
     */
    public static final class c_2 {
        public final AgentWeb a;
        public boolean b;

        public c_2(AgentWeb agentWeb) {
            a = agentWeb;
        }

        public c_2 a() {
            if (!b) {
                a.ready();
                b = true;
            }
            return this;
        }
    }

    public enum d_2 {
        STRICT_CHECK
    }
}
