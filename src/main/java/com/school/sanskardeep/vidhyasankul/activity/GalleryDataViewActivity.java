/*
 * Shows the images held in the shared static list app.util.AppFlags.galleryItems as a three-column
 * grid, titled with AppFlags.galleryTitle. Both values are read once in onCreate and nothing is
 * fetched here, so they must be filled before this activity starts. The action-bar home arrow and
 * the back key both close the screen.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ImageListAdapter;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

public class GalleryDataViewActivity extends AppCompatActivity
{
    public RecyclerView recyclerView;
    public ImageListAdapter adapter;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle instance)
    {
        super.onCreate(instance);
        setContentView(R.layout.activity_gallerydataview);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, and shows it
        // blank in the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater v = LayoutInflater.from(this);
        // The title view becomes the action bar's custom view, so there is no parent to inflate it
        // against; the lint warning about a null root is suppressed for that reason.
        @SuppressLint("InflateParams")
        View titleview = v.inflate(R.layout.titleview, null);
        Title_Textview t = titleview.findViewById(R.id.title);
        t.setText(app.util.AppFlags.galleryTitle);
        getSupportActionBar().setCustomView(titleview);

        // A span count of 3 lays the items out three to a row, filling each row left to right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView = findViewById(R.id.gridView1);
        recyclerView.setLayoutManager(gridLayoutManager); // set LayoutManager to RecyclerView

        // initialize the adapter to recyclerview
        adapter = new ImageListAdapter(this, app.util.AppFlags.galleryItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate, and it is routed through the same
        // path as the back key.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
