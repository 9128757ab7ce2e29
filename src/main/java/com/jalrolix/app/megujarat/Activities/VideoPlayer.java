/*
 * Plays one video from the address in the intent, with the platform's media controls. onCreate
 * sets the title and the back button, attaches a MediaController, sets the URI and starts playback
 * at once.
 */
package com.jalrolix.app.megujarat.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalrolix.app.megujarat.R;

/**
 * Plays the video at the "videoURL" extra. Back closes the player.
 */
public class VideoPlayer extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Video");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        videoView = findViewById(R.id.videoView);
        // The MediaController supplies the play, pause and seek controls shown over the VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoURL")));
        // start() may run before the video is prepared; VideoView begins playback once it is
        // ready.
        videoView.start();
    }
}
