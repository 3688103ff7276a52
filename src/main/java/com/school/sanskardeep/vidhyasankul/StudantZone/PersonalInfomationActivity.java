/*
 * Shows the logged-in student's saved profile on one read-only screen. onCreate checks the
 * session, blocks screen capture, sets a custom action-bar title, binds each value view and its
 * surrounding row, and then fills each row from saved preferences. A row is hidden when its stored
 * value is the literal text "null". Some values come from PrefsManager getters and others are read
 * straight from the "SchoolLoginPref" preferences through PrefsManager.ctx, so both paths must
 * hold the same login data. The photo loads last through Glide, and the action bar's home button
 * closes the screen.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import app.storage.PrefsManager;
import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

public class PersonalInfomationActivity extends AppCompatActivity {

    /**
     * The student name view has no row layout, so it is never hidden; every Desc_Textview below is
     * paired with a LinearLayout row that is hidden instead when its value is missing.
     */
    public Title_Textview studentName;
    public Desc_Textview grNo, medium, standard, division, rollNo, section, motherName, address, phone;
    public Desc_Textview cast, category, gender, birthDate, birthPlace,academicYear;
    public ImageView photo;
    public LinearLayout grNoLayout, mediumLayout, standardLayout, divisionLayout,
            rollNoLayout, sectionLayout, motherNameLayout, addressLayout, phoneLayout;
    public LinearLayout castLayout, categoryLayout, genderLayout, birthDateLayout, birthPlaceLayout,academicYearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_infomation);
        AppUtils.verifySession(this);

        // FLAG_SECURE stops screenshots and screen recordings from capturing this window, which
        // shows personal details such as the address and phone number.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // These getSupportActionBar() calls assume the theme provides an action bar; with a
        // no-action-bar theme they would throw a NullPointerException.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        LayoutInflater inflator = LayoutInflater.from(this);
        // Inflating with a null parent drops the root's layout params, and the SuppressLint only
        // silences the lint warning about that; the title text is the activity's own label from
        // getTitle().
        @SuppressLint("InflateParams") View v = inflator.inflate(R.layout.titleview, null);
        Title_Textview title = v.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(v);

        // findViewById is generic, so if an XML view type does not match its field type, this
        // fails only at runtime with a ClassCastException.
        studentName = findViewById(R.id.personal_stu_name);
        grNo = findViewById(R.id.personal_grno);
        medium = findViewById(R.id.personal_medium);
        section = findViewById(R.id.personal_section);
        standard = findViewById(R.id.personal_standard);
        division = findViewById(R.id.personal_division);
        rollNo = findViewById(R.id.personal_rollno);
        motherName = findViewById(R.id.personal_mother_name);
        phone = findViewById(R.id.personal_phone);
        address = findViewById(R.id.personal_adress);

        cast = findViewById(R.id.personal_cast);
        category = findViewById(R.id.personal_catgory);
        gender = findViewById(R.id.personal_gender);
        birthDate = findViewById(R.id.personal_bod);
        birthPlace = findViewById(R.id.personal_bod_place);
        academicYear = findViewById(R.id.personal_academic_year);

        photo = findViewById(R.id.personal_stu_profile);

        grNoLayout = findViewById(R.id.gr_no);
        mediumLayout = findViewById(R.id.medium);
        standardLayout = findViewById(R.id.standard);
        divisionLayout = findViewById(R.id.division);
        rollNoLayout = findViewById(R.id.rollno);
        sectionLayout = findViewById(R.id.section);
        motherNameLayout = findViewById(R.id.mn);
        addressLayout = findViewById(R.id.address);
        phoneLayout = findViewById(R.id.phone);

        castLayout = findViewById(R.id.cast);
        categoryLayout = findViewById(R.id.catgory);
        genderLayout = findViewById(R.id.gender);
        birthDateLayout = findViewById(R.id.bod);
        birthPlaceLayout = findViewById(R.id.bod_place);
        academicYearLayout = findViewById(R.id.ac_year);


        // Only the literal "null" counts as missing. For an existing value the underline spans
        // from 0 to its length, so a 12-character name is underlined over indices 0 to 12.
        if (!PrefsManager.getInstance(this).getStudentName().equals("null")) {
            String sName = PrefsManager.getInstance(this).getStudentName();
            SpannableString spans = new SpannableString(sName);
            spans.setSpan(new UnderlineSpan(), 0, sName.length(), 0);
            studentName.setText(spans);
        }

        // If the value is empty rather than "null", the row stays visible with blank text; only
        // the mother-name check below also hides on an empty value.
        if (!PrefsManager.getInstance(this).getGrNumber().equals("null"))
            grNo.setText(PrefsManager.getInstance(this).getGrNumber());
        else
            grNoLayout.setVisibility(View.GONE);

        if (!PrefsManager.getInstance(this).getMedium().equals("null"))
            medium.setText(PrefsManager.getInstance(this).getMedium());
        else
            mediumLayout.setVisibility(View.GONE);

        // This read goes through the static PrefsManager.ctx instead of a getter, with "" as the
        // default. A missing key therefore gives "", which shows an empty row instead of hiding
        // it. It also relies on ctx being set, and the getInstance(this) calls above run before
        // this first use.
        if (!PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuSection", "").equals("null"))
            section.setText(PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuSection", ""));
        else
            sectionLayout.setVisibility(View.GONE);


        if (!PrefsManager.getInstance(this).getStandard().equals("null"))
            standard.setText(PrefsManager.getInstance(this).getStandard());
        else
            standardLayout.setVisibility(View.GONE);

        if (!PrefsManager.getInstance(this).getDivision().equals("null"))
            division.setText(PrefsManager.getInstance(this).getDivision());
        else
            divisionLayout.setVisibility(View.GONE);

        if (!PrefsManager.getInstance(this).getRollNumber().equals("null"))
            rollNo.setText(PrefsManager.getInstance(this).getRollNumber());
        else
            rollNoLayout.setVisibility(View.GONE);

        // The test is inverted from the others: this row hides when the value is "null" or empty
        // and is filled otherwise.
        if (PrefsManager.getInstance(this).getMotherName().equals("null") || PrefsManager.getInstance(this).getMotherName().equals(""))
            motherNameLayout.setVisibility(View.GONE);
        else
            motherName.setText(PrefsManager.getInstance(this).getMotherName());

        if (!PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuAddress", "").equals("null"))
            address.setText(PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuAddress", ""));
        else
            addressLayout.setVisibility(View.GONE);

        if (!PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuPhoneNO", "").equals("null"))
            phone.setText(PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuPhoneNO", ""));
        else
            phoneLayout.setVisibility(View.GONE);

        if (!PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuCast", "").equals("null"))
            cast.setText(PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuCast", ""));
        else
            castLayout.setVisibility(View.GONE);

        if (!PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuCategary", "").equals("null"))
            category.setText(PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuCategary", ""));
        else
            categoryLayout.setVisibility(View.GONE);

        if (!PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuGender", "").equals("null"))
            gender.setText(PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuGender", ""));
        else
            genderLayout.setVisibility(View.GONE);

        // The birth date is shown exactly as stored; no date parsing or formatting happens here.
        if (!PrefsManager.getInstance(this).getBirthDate().equals("null"))
            birthDate.setText(PrefsManager.getInstance(this).getBirthDate());
        else
            birthDateLayout.setVisibility(View.GONE);

        if (!PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuBirthplace", "").equals("null"))
            birthPlace.setText(PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystuBirthplace", ""));
        else
            birthPlaceLayout.setVisibility(View.GONE);
        // The academic year is read from the "keystusession" key and follows the same rule: a
        // literal "null" hides the row and a missing key leaves an empty row.
        if (!PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystusession", "").equals("null"))
            academicYear.setText(PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).getString("keystusession", ""));
        else
            academicYearLayout.setVisibility(View.GONE);


        // Glide ties this load to the activity's lifecycle and shows cardprofilepic while the
        // photo URL is loading.
        Glide.with(this).load(PrefsManager.getInstance(this).getPhotoUrl()).placeholder(R.drawable.cardprofilepic).into(photo);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // It returns true without inflating anything, so the menu is enabled but has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
               // finish() returns the user to whichever screen launched this one, rather than to a
               // fixed parent activity.
               this.finish();
                return true;
        }

        // Any item other than home falls through to the default handling.
        return super.onOptionsItemSelected(item);

    }
}
