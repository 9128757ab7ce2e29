/*
 * Hosts a two-tab screen that swaps StoriesFragment and RhymesFragment in one container, starting
 * on Stories. Each tab click replaces the fragment, sets the toolbar title, and colours the active
 * button yellow and the other white. On creation it also stores the launching intent's kitID under
 * "prefKitId" in the "videoPrefKitId" preference file. Both the toolbar back button and system
 * back go to ParentHomeWithNavDrawer and finish this screen.
 */
package com.jalrolix.app.megujarat.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrolix.app.megujarat.Fragments.RhymesFragment;
import com.jalrolix.app.megujarat.Fragments.StoriesFragment;
import com.jalrolix.app.megujarat.R;

public class MainActivity extends AppCompatActivity {

    private FragmentManager fragmentManager = getSupportFragmentManager();
    private Fragment fragment;
    private Button rhymes;
    private Button stories;

    private Intent data;
    private String videoID;
    TextView toolbarTitle;

    ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        data = getIntent();

        toolbarTitle = findViewById(R.id.toolbar_title);
        stories = findViewById(R.id.stories);
        rhymes = findViewById(R.id.rhymes);
        rhymes.setBackgroundColor( getResources().getColor(R.color.white) );
        stories.setBackgroundColor( getResources().getColor(R.color.yellow) );


        // Shows Stories first, matching the yellow highlight set just above.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        fragment = new StoriesFragment();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
        toolbarTitle.setText("Stories");

        //Back
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent i = getIntent();
        SharedPreferences mypreference = getApplicationContext().getSharedPreferences("videoPrefKitId", MODE_PRIVATE);
        SharedPreferences.Editor editor = mypreference.edit();
        // A launch without a kitID extra passes null here, which clears the key instead of keeping
        // an older kit id.
        editor.putString("prefKitId", i.getStringExtra("kitID"));
        editor.commit();

        stories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // replace swaps out whichever fragment is showing, and nothing goes on the back
                // stack, so repeated clicks show a fresh fragment without stacking them.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                fragment = new StoriesFragment();
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
                toolbarTitle.setText("Stories");
                rhymes.setBackgroundColor( getResources().getColor(R.color.white) );
                stories.setBackgroundColor( getResources().getColor(R.color.yellow) );
            }
        });

        rhymes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                fragment = new RhymesFragment();
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
                rhymes.setBackgroundColor( getResources().getColor(R.color.yellow) );
                stories.setBackgroundColor( getResources().getColor(R.color.white) );
                toolbarTitle.setText("Rhymes");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Always returns to the parent home screen, whichever screen opened this one.
        Intent back = new Intent(MainActivity.this,ParentHomeWithNavDrawer.class);
        startActivity(back);
        finish();
    }
}
