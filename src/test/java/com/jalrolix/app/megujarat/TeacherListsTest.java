/*
 * Checks the five teacher list screens and the teacher action row adapter for kit 11. open signs
 * in user 101, builds a screen with kitID 11 and waits for its rows; playsVideo taps a row button
 * and checks the AppVideoPlayer intent, whose fromID differs per screen: 1 stories, 2 rhymes, 7
 * focus, 14 new focus, 6 reading, 5 actions. backOpensModule checks that back leads to
 * ModuleActivity with the same kit. Other tests check which row buttons show, a dash for missing
 * counts, and that failing lists end in a toast with the dialog closed.
 */
package com.jalrolix.app.megujarat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.app.megujarat.Activities.AppVideoPlayer;
import com.jalrolix.app.megujarat.Activities.ManualActivity;
import com.jalrolix.app.megujarat.Activities.ModuleActivity;
import com.jalrolix.app.megujarat.Activities.TeacherFocusActivity;
import com.jalrolix.app.megujarat.Activities.TeacherNewFocusActivity;
import com.jalrolix.app.megujarat.Activities.TeacherReadingActivity;
import com.jalrolix.app.megujarat.Activities.TeacherRhymesActivity;
import com.jalrolix.app.megujarat.Activities.TeacherStoriesActivity;
import com.jalrolix.app.megujarat.Adapters.TeacherActionListAdapter;
import com.jalrolix.app.megujarat.Items.TeacherActionItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class TeacherListsTest extends AppTest {
    private static final String FILES = "http://localhost:8089/files/";

    /** Opens the screen for kit 11 and waits for its list's rows. */
    private ListView open(Class<? extends Activity> screen, int listId, int rows) throws Exception {
        // The kitID extra is the only input each screen gets besides the stored user.
        signedIn("101");
        Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("kitID", "11")).setup().get();
        ListView list = activity.findViewById(listId);
        awaitRows(list, rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row's button and checks the video pair and fromID that AppVideoPlayer gets. */
    private void playsVideo(View row, int button, String videoID, String fromID) {
        // The started intent is popped from the application's queue and is not built into a
        // screen.
        row.findViewById(button).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppVideoPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals(videoID, started.getStringExtra("videoID"));
        assertEquals(FILES + videoID + ".mp4", started.getStringExtra("videoURL"));
        assertEquals(fromID, started.getStringExtra("fromID"));
        assertEquals("11", started.getStringExtra("kitID"));
    }

    /** Back opens ModuleActivity with the same kit. */
    private void backOpensModule(ListView list) throws Exception {
        ((Activity) list.getContext()).findViewById(R.id.back).performClick();
        // awaitScreen builds ModuleActivity from the started intent, so its kitID extra can be
        // read.
        assertEquals("11", awaitScreen(ModuleActivity.class).getIntent().getStringExtra("kitID"));
    }

    @Test
    public void teacherStoriesShowButtonsByTheirRules() throws Exception {
        ListView list = open(TeacherStoriesActivity.class, R.id.storiesListView, 4);
        // Read-along shows in row 0 but not row 1, and mime shows in row 1 but not row 2: each
        // button follows its row's data.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btnReadAlong).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btnReadAlong).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btnMime).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.btnMime).getVisibility());
        View free = row(list, 3);
        // The trailing space in the name is part of the expected text.
        assertEquals("Moon Story ", text(free, R.id.storyName));
        assertEquals(View.GONE, free.findViewById(R.id.btnReadAlong).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.btnMime).getVisibility());
        // The free story row shows the add-free-story button and spacer and hides the read-along
        // and mime buttons.
        assertEquals(View.VISIBLE, free.findViewById(R.id.btnAddFreeStory).getVisibility());
        assertEquals(View.VISIBLE, free.findViewById(R.id.spacerStory).getVisibility());
        // The free story's row, recycled for a plain story.
        View recycled = list.getAdapter().getView(0, free, list);
        // Reusing the free row for position 0 must set the add-free button and spacer back to
        // GONE, so getView has to reset these views on every call.
        assertEquals(View.GONE, recycled.findViewById(R.id.btnAddFreeStory).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.spacerStory).getVisibility());
        // Row 0's mime button plays ts111m with fromID 1.
        playsVideo(row(list, 0), R.id.btnMime, "ts111m", "1");
        backOpensModule(list);
    }

    @Test
    public void teacherRhymesPlayTheTeachingAid() throws Exception {
        ListView list = open(TeacherRhymesActivity.class, R.id.rhymesListView, 2);
        assertEquals("Humpty Dumpty", text(row(list, 1), R.id.storyName));
        // Row 1's teaching aid plays tr112ta with fromID 2.
        playsVideo(row(list, 1), R.id.btnTeachingAid, "tr112ta", "2");
        backOpensModule(list);
    }

    @Test
    public void teacherFocusShowsADashForNoViews() throws Exception {
        ListView list = open(TeacherFocusActivity.class, R.id.focusListView, 2);
        // Row 1 has no view count, so it shows a dash.
        assertEquals("Views : -", text(row(list, 1), R.id.views));
        playsVideo(row(list, 0), R.id.btnListen, "tf111", "7");
        backOpensModule(list);
    }

    @Test
    public void teacherNewFocusReadOpensTheManual() throws Exception {
        ListView list = open(TeacherNewFocusActivity.class, R.id.newFocusListView, 2);
        // Read is hidden in row 1; row 0's Read opens ManualActivity with the same PDF URL and
        // title that ManualTest uses.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btnRead).getVisibility());
        row(list, 0).findViewById(R.id.btnRead).performClick();
        Intent manual = shadowOf(app).getNextStartedActivity();
        assertEquals(ManualActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals(FILES + "manual.pdf", manual.getStringExtra("PDFUrl"));
        assertEquals("Letters Book", manual.getStringExtra("pageTitle"));
        // Row 1's Listen button plays tn112 with fromID 14.
        playsVideo(row(list, 1), R.id.btnListen, "tn112", "14");
        backOpensModule(list);
    }

    @Test
    public void teacherReadingPlays() throws Exception {
        ListView list = open(TeacherReadingActivity.class, R.id.readingListView, 2);
        // The reading button is labelled Play and plays rd111 with fromID 6.
        assertEquals("Play", text(row(list, 0), R.id.btnTA));
        playsVideo(row(list, 0), R.id.btnTA, "rd111", "6");
        backOpensModule(list);
    }

    @Test
    public void listsThatKeepFailingStopAndSaySo() throws Exception {
        signedIn("101");
        for (Class<? extends Activity> screen : Arrays.asList(TeacherStoriesActivity.class, TeacherRhymesActivity.class,
                TeacherFocusActivity.class, TeacherNewFocusActivity.class, TeacherReadingActivity.class)) {
            // Clearing toasts first makes each wait see this screen's toast, not the one the
            // previous screen left.
            ShadowToast.reset();
            // The lists for kit 99 fail to load.
            Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("kitID", "99")).setup();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    // Both must hold together: the error toast shown and the progress dialog
                    // closed.
                    return "Something went wrong..".equals(ShadowToast.getTextOfLatestToast()) && !dialogShowing();
                }
            });
        }
    }

    @Test
    public void teacherActionRowPlaysItsVideo() {
        // Built directly with no activity; the last argument is the kit id 11 that the player
        // intent must carry.
        TeacherActionItem item = new TeacherActionItem(FILES + "thumb.png", "Clap Along", "ta1", "", "", FILES + "ta1.mp4", "11");
        TeacherActionListAdapter adapter = new TeacherActionListAdapter(new ArrayList<TeacherActionItem>(Arrays.asList(item)), app);
        // A null convertView makes the adapter inflate a new row into the FrameLayout parent.
        View row = adapter.getView(0, null, new FrameLayout(app));
        // With the empty fields left in the item, the views label shows a dash.
        assertEquals("Views : -", text(row, R.id.views));
        // An action row's button plays its own video with fromID 5.
        playsVideo(row, R.id.btnTA, "ta1", "5");
    }
}
