/*
 * Reads file entries for AppFlags.selectedSubject out of AppFlags.elibraryData and turns each into
 * a FourFieldRecord of title, file name, full-size URL and thumbnail URL. They are shown in a
 * two-column grid through ElibFileAdapter. Before building the grid, onCreate makes sure
 * AppUtils.elibraryDir exists: it creates the folder straight away when storage writing is
 * allowed, or requests WRITE_EXTERNAL_STORAGE and creates it in onRequestPermissionsResult. Empty
 * results show only the no-result layout and leave searchView null, and both back and the up arrow
 * close an open search before finishing.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.school.ui.ElibSubViewSearchListener;
import app.elib.adapter.ElibFileAdapter;
import app.model2.FourFieldRecord;
import app.util.AppFlags;
import app.util.AppUtils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows e-library files under the key AppFlags.selectedSubject in a two-column grid.
 */
public class Elib_Sub_View_Activity extends AppCompatActivity{
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Entries in JSON order; only those with a usable title are kept.
     */
    public ArrayList<FourFieldRecord> fileItems = new ArrayList<>();
    public ElibFileAdapter fileAdapter;
    public RecyclerView recyclerView;
    public RelativeLayout mainLayout;

    public LinearLayout noResultLayout;

    public MaterialSearchView searchView;

    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();//searchview close
        } else {
            finish();
            super.onBackPressed();
        }

    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_elib_file);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.titleview,null);
        Title_Textview mTitleTextView =  mCustomView.findViewById(R.id.title);
        mTitleTextView.setText(AppFlags.selectedSubject);
        getSupportActionBar().setCustomView(mCustomView);




        // There are three cases. When storage and camera are both granted, the folder is created.
        // On API 23 or later without storage permission, the app asks for it. In all remaining
        // cases, below API 23 or with storage granted but camera denied, the folder is also
        // created. Example: on API 23 or later with storage granted and camera denied, the first
        // test fails, the second is false, and the last branch runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {

            if (!AppUtils.elibraryDir.exists()) {
                // File.mkdir creates only the last directory and returns false when its parent
                // does not exist.
                AppUtils.elibraryDir.mkdir();
            }

        } else if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // REQUEST PERMISSIONS
            requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);

        } else {

            if (!AppUtils.elibraryDir.exists()) {
                AppUtils.elibraryDir.mkdir();
            }

        }




        recyclerView = findViewById(R.id.e_lib_recycle);
        mainLayout=findViewById(R.id.main_layout_elib);
        noResultLayout=findViewById(R.id.elib_file_no_result);


        JSONArray dataArray=AppFlags.elibraryData;

        for (int i=0;i<dataArray.length();i++)
        {
            try {
                JSONObject categoryObject=dataArray.getJSONObject(i);
                // An element without an array under selectedSubject throws JSONException, which
                // skips only that element. A missing field also drops the rest of that element's
                // array.
                JSONArray categoryArray=categoryObject.getJSONArray(AppFlags.selectedSubject);
                for (int j=0;j<categoryArray.length();j++)
                {
                    JSONObject categoryObject2=categoryArray.getJSONObject(j);

                    String file_title=categoryObject2.getString("file_title");
                    // fullsize and thumbnail hold URLs; a missing one throws just as a missing
                    // title does.
                    String fullSizeUrl =categoryObject2.getString("fullsize");
                    String thumbnailurl =categoryObject2.getString("thumbnail");


                    // Takes the part after the last slash, so "a/b/notes.pdf" gives "notes.pdf".
                    // With no slash, lastIndexOf returns -1 and the whole string is kept.
                    String FileName=fullSizeUrl.substring(fullSizeUrl.lastIndexOf("/")+1);

                    // Filtering is on the title only; the URLs are not checked.
                    if (!file_title.equals("") && !file_title.equals("null")) {
                        FourFieldRecord record = new FourFieldRecord(file_title, FileName, fullSizeUrl, thumbnailurl);
                        fileItems.add(record);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }



        // With nothing to show, the grid stays hidden and the search view is never set up.
        if (fileItems.size()==0)
        {
            noResultLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
        else {
            noResultLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            fileAdapter = new ElibFileAdapter(this, fileItems);
            // Two equal columns per row.
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(fileAdapter);


            searchView = findViewById(R.id.search_view);
            if (!searchView.isFocused()) {
                searchView.clearFocus();
            }

            // Query text goes to a listener built from this activity.
            searchView.setOnQueryTextListener(new ElibSubViewSearchListener(this));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is bound only when results exist; otherwise the menu still shows but
        // search is not wired.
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
                // Up behaves like back, closing an open search first.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs with the answer to the storage request made in onCreate, by which time the grid is
        // already built.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested. requestCode
        // is not checked. rootDir is made first when it does not exist yet.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!AppUtils.rootDir.exists()) {
                AppUtils.rootDir.mkdir();
            }
            if (!AppUtils.elibraryDir.exists()) {
                AppUtils.elibraryDir.mkdir();
            }
        }

    }
}
