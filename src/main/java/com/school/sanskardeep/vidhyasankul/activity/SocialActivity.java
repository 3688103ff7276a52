/*
 * Displays the social links in a two-column grid through SocialAdapter, or an empty-state view
 * instead of the grid when there are none. Leaving the screen by either the up arrow or back
 * always starts MainActivity, rather than simply returning to the previous screen.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.SocialAdapter;
import app.util.AppFlags;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Two-column grid of the entries in AppFlags.socialLinks, a list that is read here and never
 * changed.
 */
public class SocialActivity extends AppCompatActivity {
    /**
     * The adapter is created only when there is at least one link, so socialAdapter stays null for
     * an empty list.
     */
    public RecyclerView recyclerView;
    public SocialAdapter socialAdapter;
    public LinearLayout noResultView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(R.layout.titleview, null);
        Title_Textview myTitleTextView =
                (Title_Textview)customView.findViewById(R.id.title);
        myTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(customView);
        noResultView = findViewById(R.id.social_no_result);
        recyclerView = findViewById(R.id.social_recycle);
        // A span count of 2 places links in pairs per row; an odd count leaves the last row half
        // filled.
        recyclerView.setLayoutManager(new GridLayoutManager(SocialActivity.this, 2));

        // Exactly one of the two views is visible at any time, chosen once here at creation from
        // the list size.
        if (AppFlags.socialLinks.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            socialAdapter = new SocialAdapter(this, AppFlags.socialLinks);
            recyclerView.setAdapter(socialAdapter);
            // The adapter is attached in the step before, so this call only forces a first layout
            // of the whole list.
            socialAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The up arrow is routed through onBackPressed so that both exits open
                // MainActivity.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // MainActivity is started as a new screen on top of whatever is below. finish() then
        // ensures this activity is gone even if super did not finish it.
        startActivity(new Intent(SocialActivity.this, MainActivity.class));
        finish();
    }
}
