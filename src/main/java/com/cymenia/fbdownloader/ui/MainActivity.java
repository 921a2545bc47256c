/*
 * Builds the home screen: a toolbar with a navigation drawer, two instruction texts, a URL field
 * and a row of buttons. Each button gets a MenuClickListener with its own code counted up from
 * DEFAULT_CODE, so the listener tells the buttons apart by that number. The URL field gets a
 * ClearButtonWatcher, and the options menu's downloads entry opens DownloadsActivity. Views come
 * from findViewCached, which keeps each found view in viewCache, so repeated lookups of the
 * toolbar and drawer return the same objects.
 */
package com.cymenia.fbdownloader.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cymenia.fbdownloader.R;

import app.download.ClearButtonWatcher;
import app.download.FacebookDownloadActivity;
import app.download.MenuClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.Charsets;

@SuppressLint({"SetTextI18n", "NonConstantResourceId"})
public final class MainActivity extends FacebookDownloadActivity
{
    // Base of the MenuClickListener codes: btnPaste gets 0 and each following button one more, up
    // to btnShareApp at 8.
    private static final int DEFAULT_CODE = 0;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    //------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* ui setup */
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because findViewCached returns null until the layout is
        // inflated.
        setSupportActionBar(((Toolbar) findViewCached(R.id.toolbar)));

        byte[] data = Base64.decode("aHR0cDovL2FuZHJvaWRxdWV1ZS5jb20vdGlrdG9rYXBpL2ZiYXBpLnBocA==", Base64.DEFAULT);

        Log.d("MainActivity", "onCreate: " + new String(data, Charsets.UTF_8));

        ((TextView) findViewCached(R.id.tvPasteGudie1)).setText("1. Open Facebook \n2. Copy Facebook Video Link\n3. Paste Facebook " +
                "video Link Here\n4. Click \"DOWNLOAD\" button to download");
        ((TextView) findViewCached(R.id.tvPasteGudie2)).setText("1. Click \"Browse Facebook\" \n2. Login Facebook official website\n3." +
                " Click the video you want to download\n4. Click \"DOWNLOAD\" button to download");

        /* navigation drawer setup */
        DrawerLayout drawerLayout = (DrawerLayout) findViewCached(R.id.drawerLayout);
        Toolbar toolbar = (Toolbar) findViewCached(R.id.toolbar);
        // The toggle ties the toolbar's navigation button to the drawer; app_name is passed as
        // both the open and the close description.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name);

        DrawerLayout drawer = (DrawerLayout) findViewCached(R.id.drawerLayout);
        // This lookup hits viewCache, so drawer is the same object as drawerLayout. Registering
        // the toggle as a drawer listener keeps its icon in step with drags, and syncState sets
        // the icon's initial state.
        drawer.addDrawerListener(toggle);

        /* sync the toggle with the start drawer's open state */
        toggle.syncState();

        /* some listeners */
        ((Button) findViewCached(R.id.btnPaste)).setOnClickListener(new MenuClickListener(this, DEFAULT_CODE));
        ((Button) findViewCached(R.id.btnDownload)).setOnClickListener(new MenuClickListener(this, DEFAULT_CODE + 1));
        ((Button) findViewCached(R.id.btnBrowser)).setOnClickListener(new MenuClickListener(this, DEFAULT_CODE + 2));
        ((ImageButton) findViewCached(R.id.btnClearText)).setOnClickListener(new MenuClickListener(this, DEFAULT_CODE + 3));
        ((TextView) findViewCached(R.id.btnRateUs)).setOnClickListener(new MenuClickListener(this, DEFAULT_CODE + 4));
        ((TextView) findViewCached(R.id.btnPrivacy)).setOnClickListener(new MenuClickListener(this, DEFAULT_CODE + 5));
        ((TextView) findViewCached(R.id.btnMoreApps)).setOnClickListener(new MenuClickListener(this, DEFAULT_CODE + 6));
        ((TextView) findViewCached(R.id.btnFeedback)).setOnClickListener(new MenuClickListener(this, DEFAULT_CODE + 7));
        ((TextView) findViewCached(R.id.btnShareApp)).setOnClickListener(new MenuClickListener(this, DEFAULT_CODE + 8));
        ((EditText) findViewCached(R.id.etURL)).addTextChangedListener(new ClearButtonWatcher(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // Only action_downloads is acted on, by opening DownloadsActivity; every item is still
        // passed to super and its result returned.
        switch (item.getItemId()) {
            case R.id.action_downloads: {
                startActivity(new Intent(this, DownloadsActivity.class));
                break;
            }
            default: {
                break;
            }
        }

        return (super.onOptionsItemSelected(item));
    }

    //------------------------------------------------------------------------------


    //      Getters

    public View findViewCached(final int resId)
    {
        // Checks viewCache first, then findViewById through the delegate, storing only non-null
        // results so a failed lookup is retried later.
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
}
