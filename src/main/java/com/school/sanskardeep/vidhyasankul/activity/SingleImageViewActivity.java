/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the path or URL in the
 * "singleimgpath" extra. The rotation button flips between portrait, with the action bar, and
 * full-screen landscape, where a separate back button replaces the hidden up arrow.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

public class SingleImageViewActivity extends AppCompatActivity {


    /**
     * landBackButton is the only way out in landscape, because the action bar carrying the up
     * arrow is hidden there.
     */
    public ImageView landRotationButton, landBackButton;
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image_view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(R.layout.titleview, null);
        Title_Textview myTitleTextView =
                (Title_Textview)customView.findViewById(R.id.title);
        myTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(customView);
        // imagePath is handed to Glide unchanged, so whatever form Glide can load works here.
        imagePath = getIntent().getStringExtra("singleimgpath");
        landRotationButton = findViewById(R.id.land_roation);
        landBackButton = findViewById(R.id.landback);



        PhotoView photoView
                = findViewById(R.id.singleimg_view);
        Glide.with(this).load(imagePath).into(photoView);
        landRotationButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {
                // The current configuration decides the direction. A configuration that is neither
                // landscape nor portrait leaves every setting unchanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getSupportActionBar().show();
                    landBackButton.setVisibility(View.GONE);
                } else  if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getSupportActionBar().hide();
                    // The back button appears only alongside the hidden action bar and full-screen
                    // flag, and it is hidden again on return to portrait.
                    landBackButton.setVisibility(View.VISIBLE);
                }
            }
        });
        landBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In landscape this simply closes the viewer; it does not restore portrait first.
                finish();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true still lets the up arrow reach
        // onOptionsItemSelected.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
