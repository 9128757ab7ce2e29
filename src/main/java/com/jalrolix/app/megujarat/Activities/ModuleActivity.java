/*
 * Shows the modules of one kit and carries the kit's id from the incoming intent on to whichever
 * module is picked. onCreate reads the id, wires the Stories & Rhymes button directly, and wires
 * the five teacher buttons through openOnClick. Every button, back included, starts the next
 * screen and then finishes this one.
 */
package com.jalrolix.app.megujarat.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrolix.app.megujarat.R;

/**
 * The modules of the kit in the "kitID" extra: Stories & Rhymes and the five teacher lists. Back
 * opens ParentHomeWithNavDrawer.
 */
public class ModuleActivity extends AppCompatActivity {
    private String kitID;
    TextView toolBarTitle;
    ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/andika.ttf");
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(custom_font);
        toolBarTitle.setText("Modules");

        // Null if the extra is missing; it is passed on unchanged either way.
        kitID = getIntent().getStringExtra("kitID");

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.storiesRhymes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ModuleActivity.this, MainActivity.class);
                i.putExtra("kitID", kitID);
                // The user ID is read from preferences at click time, so null is passed when none
                // is stored.
                i.putExtra("parentID", getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE).getString("userID", null));
                startActivity(i);
                finish();
            }
        });
        openOnClick(R.id.teacherStories, TeacherStoriesActivity.class);
        openOnClick(R.id.teacherRhymes, TeacherRhymesActivity.class);
        openOnClick(R.id.teacherFocus, TeacherFocusActivity.class);
        openOnClick(R.id.teacherNewFocus, TeacherNewFocusActivity.class);
        openOnClick(R.id.teacherReading, TeacherReadingActivity.class);
    }

    /**
     * The teacher lists read only "kitID" from their intent.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        // screen is final so the anonymous listener can capture it; each call installs one
        // listener on one button.
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ModuleActivity.this, screen);
                i.putExtra("kitID", kitID);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Overrides the default pop so back returns to the kit list, whatever started this screen.
        Intent launch = new Intent(ModuleActivity.this, ParentHomeWithNavDrawer.class);
        startActivity(launch);
        finish();
    }
}
