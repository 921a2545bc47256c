/*
 * Lists downloaded items and reacts to taps on them. onCreate makes the toolbar the action bar
 * with an up arrow, registers DownloadsCallback on the network view model's results and then calls
 * loadVideos. As the adapter's DownloadListener, the activity opens PlayerActivity on a tapped
 * item's local file with the download button hidden. A long press goes to confirmDelete, and the
 * control button opens a popup menu handled by DownloadMenuListener.
 */
package com.cymenia.fbdownloader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import download.ui.DownloadAdapter;

import com.cymenia.fbdownloader.R;

import app.download.DownloadMenuListener;
import app.download.DownloadsCallback;
import app.download.FacebookDownloadActivity;

import core.DownloadItem;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DownloadsActivity extends FacebookDownloadActivity implements DownloadAdapter.DownloadListener
{
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    //------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* ui setup */
        setContentView(R.layout.activity_downloads);

        ((Toolbar) findViewCached(R.id.toolbar)).setTitle(R.string.downloads);

        setSupportActionBar(((Toolbar) findViewCached(R.id.toolbar)));
        setTitle(R.string.downloads);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        /* init view models */
        getNetworkViewModel().getResults().observe(this, new DownloadsCallback(this));
        // Called after the callback is registered, so results produced by this load have an
        // observer to reach.
        getNetworkViewModel().loadVideos();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // The up arrow is sent to the back dispatcher; every item, handled or not, still goes to
        // super and its result is returned.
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

    //------------------------------------------------------------------------------


    //      Listener callbacks

    @Override
    public void onItemClick(final DownloadItem model)
    {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("com.cymenia.fbdownloader.SRC_URL", Uri.fromFile(new File(model.getFile())).toString());
        // Passing false hides the player's download button, since this item already exists as a
        // local file.
        intent.putExtra("com.cymenia.fbdownloader.KEY_SHOW_DOWNLOAD_BTN", false);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(DownloadItem id)
    {
        confirmDelete(id);
    }

    @Override
    public void onControlClick(final View parent, final DownloadItem id)
    {
        PopupMenu popupMenu = new PopupMenu(this, parent);
        popupMenu.inflate(R.menu.more_options);

        // setForceShowIcon exists only from API 29 (Q), so older devices show the menu without
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }

        popupMenu.show();
        // The listener is attached after show but before any tap can occur, and it gets the same
        // item so menu actions apply to the row that was clicked.
        popupMenu.setOnMenuItemClickListener(new DownloadMenuListener(this, id));
    }

    //------------------------------------------------------------------------------


    //      Getters

    public View findViewCached(int resId)
    {
        // Same lookup as in the other activities: hits come from viewCache, misses go to
        // findViewById, and null results are never stored.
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
