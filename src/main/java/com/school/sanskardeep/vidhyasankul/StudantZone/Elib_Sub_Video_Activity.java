/*
 * Builds a searchable vertical list of video titles and URLs for AppFlags.selectedSubject out of
 * the shared AppFlags.elibraryData. It keeps only entries whose title is neither empty nor the
 * text "null". With no entries it shows only the no-result layout and never looks up the search
 * view, so searchView stays null, and the back and menu code test for that. Otherwise a
 * VideoAdapter backs the RecyclerView and ElibSubVideoSearchListener receives query changes. The
 * up arrow goes through onBackPressed, so an open search closes before the screen does.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.school.ui.ElibSubVideoSearchListener;
import app.elib.adapter.VideoAdapter;
import app.model2.TwoFieldRecord;
import app.util.AppFlags;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the videos stored under the key AppFlags.selectedSubject in the elements of
 * AppFlags.elibraryData.
 */
public class Elib_Sub_Video_Activity extends AppCompatActivity{
    /**
     * Title and URL pairs in JSON order, handed to the adapter.
     */
    public ArrayList<TwoFieldRecord> videoItems = new ArrayList<>();
    public VideoAdapter adapter;
    public RecyclerView recyclerView;
    public RelativeLayout mainLayout;
    public LinearLayout noResultLayout;

    public MaterialSearchView searchView;
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        // While searchView exists and its search is open, back only closes the search view.
        // Otherwise the screen finishes.
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();//searchview close
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_elib_video);

        // Installing the toolbar as the action bar is what gives getSupportActionBar below a bar
        // to configure.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.titleview,null);
        Title_Textview mTitleTextView =  mCustomView.findViewById(R.id.title);
        // The subject key doubles as the screen title.
        mTitleTextView.setText(AppFlags.selectedSubject);
        getSupportActionBar().setCustomView(mCustomView);


        recyclerView = findViewById(R.id.e_lib_video_recycle);
        mainLayout=findViewById(R.id.e_vid_main);

        noResultLayout=findViewById(R.id.elib_vid_no_result);




        // An element without an array under selectedSubject throws JSONException, which skips only
        // that element. A missing video field also drops the rest of that element's array.
        JSONArray dataArray=AppFlags.elibraryData;

        for (int i=0;i<dataArray.length();i++)
        {
            try {
                JSONObject categoryObject=dataArray.getJSONObject(i);
                JSONArray categoryArray=categoryObject.getJSONArray(AppFlags.selectedSubject);
                for (int j=0;j<categoryArray.length();j++)
                {
                    JSONObject categoryObject2=categoryArray.getJSONObject(j);

                    String video_title=categoryObject2.getString("video_title");
                    String video_url=categoryObject2.getString("video_url");

                    // Only the title is checked, so an entry with an empty URL is still kept.
                    if (!video_title.equals("") && !video_title.equals("null")) {
                        TwoFieldRecord record = new TwoFieldRecord(video_title, video_url);
                        videoItems.add(record);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // With no items the list stays hidden and the search view is never wired.
        if (videoItems.size()==0)
        {
            noResultLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
        else {
            noResultLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            adapter = new VideoAdapter(this, videoItems);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            searchView = findViewById(R.id.video_serchview);
            if (!searchView.isFocused()) {
                searchView.clearFocus();
            }

            // Query text goes to a listener built from this activity.
            searchView.setOnQueryTextListener(new ElibSubVideoSearchListener(this));
        }




    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is always inflated, but its search item is bound to searchView only when
        // results exist.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        if (searchView != null) {
            searchView.setMenuItem(item);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up behaves like back, so an open search is closed first.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
