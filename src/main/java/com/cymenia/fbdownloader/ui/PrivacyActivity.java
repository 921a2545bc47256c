/*
 * Shows the static privacy layout and has no other behaviour; unlike most screens here, it extends
 * AppCompatActivity directly instead of FacebookDownloadActivity.
 */
package com.cymenia.fbdownloader.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cymenia.fbdownloader.R;

import java.util.LinkedHashMap;

public final class PrivacyActivity extends AppCompatActivity
{
    //------------------------------------------------------------------------------

    public PrivacyActivity()
    {
        /* unused view cache */
        new LinkedHashMap<>();
    }

    //------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* ui setup */
        setContentView(R.layout.activity_privacy);
    }

    //------------------------------------------------------------------------------
}
