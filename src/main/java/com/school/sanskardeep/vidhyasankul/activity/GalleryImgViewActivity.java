/*
 * Pages through the shared list app.util.AppFlags.galleryTopics full screen, opening at the index
 * passed in the "Position" extra. A rotation button swaps between portrait and landscape. In
 * landscape the window goes fullscreen and the action bar is hidden, so a separate back button
 * becomes visible to close the screen. The page-change listener is attached but does nothing.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.media.ImagePagerAdapter;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

public class GalleryImgViewActivity extends AppCompatActivity
{
    public ImagePagerAdapter adapter;
    public int position;
    /**
     * Both buttons come from gallery_img_view and are reached from the static toggleOrientation,
     * which is why they are public fields rather than locals.
     */
    public ImageView landRotationButton, landBackButton;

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
        setContentView(R.layout.gallery_img_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater v = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View titleview = v.inflate(R.layout.titleview, null);
        Title_Textview t = titleview.findViewById(R.id.title);
        t.setText(app.util.AppFlags.galleryTitle);
        getSupportActionBar().setCustomView(titleview);

        landBackButton = findViewById(R.id.landback);
        landRotationButton = findViewById(R.id.land_roation);

        Intent intent = getIntent();
        // If the extra is missing the pager opens on the first page (index 0).
        position = intent.getIntExtra("Position", 0);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.adapter = new ImagePagerAdapter(this, app.util.AppFlags.galleryTopics);

        ViewPager pager = findViewById(R.id.border_view_pager);
        pager.setAdapter(adapter);
        // With clipping off, page children may draw outside their own bounds instead of being cut
        // at the page edge.
        pager.setClipChildren(false);
        // This comes after setAdapter because the pager can only move to an index once an adapter
        // has supplied the pages.
        pager.setCurrentItem(position);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                             int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // close activity on back button press in landscape mode
        landBackButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // toggle the orientation on button click
        landRotationButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                toggleOrientation(GalleryImgViewActivity.this);
            }
        });
    }

    /**
     * Decides from the orientation currently in effect, not from the one last requested, and flips
     * to the other one. If the configuration reports neither portrait nor landscape, nothing
     * changes. Requesting a fixed orientation also pins it, so the device sensor no longer rotates
     * the screen after the first tap.
     */
    public static void toggleOrientation(GalleryImgViewActivity activity)
    {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            activity.getSupportActionBar().show();

            // In portrait the action bar is back and its up arrow closes the screen, so the extra
            // back button is hidden.
            activity.landBackButton.setVisibility(View.GONE);

        }
        else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            activity.getSupportActionBar().hide();

            // With the action bar hidden in landscape, this button is the only on-screen way back,
            // apart from the system back key.
            activity.landBackButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
