/*
 * Walks from a kit's module screen into MainActivity, which shows stories and rhymes tabs for that
 * kit. openStoriesAndRhymes signs in user 101, builds ModuleActivity for the kit, taps Stories &
 * Rhymes and builds MainActivity from the started intent. It returns the controller so a test can
 * pause and resume the screen. Tests check the tab title and colours, the list rows, the video URL
 * handed to VideoPlayer, and that after a pause and resume the list again holds that kit's rows.
 */
package com.jalrolix.app.megujarat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalrolix.app.megujarat.Activities.MainActivity;
import com.jalrolix.app.megujarat.Activities.ModuleActivity;
import com.jalrolix.app.megujarat.Activities.VideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StoriesRhymesTest extends AppTest {
    private static final String FILES = "http://localhost:8089/files/";

    /**
     * Returns the controller rather than the activity so callers can drive the lifecycle.
     */
    private ActivityController<MainActivity> openStoriesAndRhymes(String kitID) {
        signedIn("101");
        ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class,
                new Intent(app, ModuleActivity.class).putExtra("kitID", kitID)).setup().get();
        click(module, R.id.storiesRhymes);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started).setup();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The cast requires each tab's background to be a plain colour drawable; any other drawable
     * throws here.
     */
    private static int color(MainActivity main, int id) {
        return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void storiesAndRhymesListTheKitAndPlayInVideoPlayer() throws Exception {
        MainActivity main = openStoriesAndRhymes("11").get();
        assertEquals("Stories", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // The selected tab is yellow and the other one white.
        assertEquals(main.getResources().getColor(R.color.yellow), color(main, R.id.stories));
        assertEquals(main.getResources().getColor(R.color.white), color(main, R.id.rhymes));
        ListView stories = main.findViewById(R.id.storiesListView);
        awaitRows(stories, 2);
        assertEquals("The Thirsty Crow", text(row(stories, 0), R.id.storyName));
        // Row 1 has no last-seen value, so it shows a dash.
        assertEquals("Last seen : -", text(row(stories, 1), R.id.lastSeen));

        // Row 1's story plays s112.mp4, and the VideoView must be given the same URL as the
        // intent.
        stories.performItemClick(row(stories, 1), 1, 1);
        VideoPlayer player = awaitScreen(VideoPlayer.class);
        assertEquals(FILES + "s112.mp4", player.getIntent().getStringExtra("videoURL"));
        assertEquals(FILES + "s112.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        click(main, R.id.rhymes);
        // Idling runs the work queued by the tap before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rhymes", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(main.getResources().getColor(R.color.yellow), color(main, R.id.rhymes));
        ListView rhymes = main.findViewById(R.id.rhymesListView);
        awaitRows(rhymes, 2);
        assertEquals("Baa Baa Black Sheep", text(row(rhymes, 1), R.id.storyName));
        ((Button) row(rhymes, 1).findViewById(R.id.btnUsha)).performClick();
        player = awaitScreen(VideoPlayer.class);
        assertEquals("r112u", player.getIntent().getStringExtra("videoID"));
        assertEquals(FILES + "r112u.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void anotherKitListsItsOwnVideosAgainOnReturn() throws Exception {
        // Kit 12 has three stories, starting with The Red Kite, so its rows cannot be confused
        // with kit 11's.
        ActivityController<MainActivity> main = openStoriesAndRhymes("12");
        ListView stories = main.get().findViewById(R.id.storiesListView);
        awaitRows(stories, 3);
        assertEquals("The Red Kite", text(row(stories, 0), R.id.storyName));

        // Shown in a short list, the stories are scrolled after the return, before the reply.
        stories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // A 100-pixel height shows only part of the rows, so the scroll below really moves the
        // list.
        stories.layout(0, 0, 1080, 100);
        // Pause and resume make the screen load the list again, and the scroll lands while that
        // reply is pending.
        main.pause().resume();
        stories.scrollListBy(1000);
        // After the reply the list must hold exactly three rows again, with The Red Kite first,
        // not duplicated or replaced rows.
        awaitRows(stories, 3);
        assertEquals("The Red Kite", text(row(stories, 0), R.id.storyName));
    }
}
