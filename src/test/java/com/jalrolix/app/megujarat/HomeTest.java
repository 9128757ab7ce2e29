/*
 * Follows a parent from sign-in through the home screen's kit list into a kit's module screen,
 * each screen that module opens, back home, and each drawer entry. nextStarted only pops the
 * application's started-activity queue and checks class and extras, while awaitScreen also builds
 * the started screen; so one ModuleActivity serves every module button below. Two shorter tests
 * cover back from ChangePassword and the toast for a user id with no account.
 */
package com.jalrolix.app.megujarat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.app.megujarat.Activities.ChangePassword;
import com.jalrolix.app.megujarat.Activities.ContactUS;
import com.jalrolix.app.megujarat.Activities.EditKidDetails;
import com.jalrolix.app.megujarat.Activities.MainActivity;
import com.jalrolix.app.megujarat.Activities.ModuleActivity;
import com.jalrolix.app.megujarat.Activities.ParentHomeWithNavDrawer;
import com.jalrolix.app.megujarat.Activities.TeacherFocusActivity;
import com.jalrolix.app.megujarat.Activities.TeacherNewFocusActivity;
import com.jalrolix.app.megujarat.Activities.TeacherReadingActivity;
import com.jalrolix.app.megujarat.Activities.TeacherRhymesActivity;
import com.jalrolix.app.megujarat.Activities.TeacherStoriesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    /**
     * Each call consumes one queue entry, so calls must follow clicks one for one; with nothing
     * started, started is null and getComponent throws.
     */
    private Intent nextStarted(Class<?> type) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void homeListsKitsAndLeadsToEveryScreen() throws Exception {
        signIn("parent@example.com", "parent123");
        ParentHomeWithNavDrawer home = awaitScreen(ParentHomeWithNavDrawer.class);
        ListView kits = home.findViewById(R.id.kitsListView);
        // awaitRows lays the list out after the rows arrive, so row(kits, 0) and row(kits, 1) are
        // real child views.
        awaitRows(kits, 2);
        assertEquals("Animals Kit", ((TextView) row(kits, 0).findViewById(R.id.kitName)).getText().toString());
        assertEquals("Colours Kit", ((TextView) row(kits, 1).findViewById(R.id.kitName)).getText().toString());

        // Row 1 is Colours Kit, and its click hands kitID 12 to ModuleActivity.
        kits.performItemClick(row(kits, 1), 1, 1);
        ModuleActivity module = awaitScreen(ModuleActivity.class);
        assertEquals("12", module.getIntent().getStringExtra("kitID"));

        click(module, R.id.storiesRhymes);
        Intent main = nextStarted(MainActivity.class);
        assertEquals("12", main.getStringExtra("kitID"));
        // parentID is the userID 101 that the parent's sign-in stored.
        assertEquals("101", main.getStringExtra("parentID"));
        int[] buttons = {R.id.teacherStories, R.id.teacherRhymes, R.id.teacherFocus, R.id.teacherNewFocus, R.id.teacherReading};
        Class<?>[] screens = {TeacherStoriesActivity.class, TeacherRhymesActivity.class, TeacherFocusActivity.class,
                TeacherNewFocusActivity.class, TeacherReadingActivity.class};
        // buttons and screens pair up by index; each click must start exactly the screen at the
        // same index, carrying kit 12.
        for (int i = 0; i < buttons.length; i++) {
            click(module, buttons[i]);
            assertEquals("12", nextStarted(screens[i]).getStringExtra("kitID"));
        }
        click(module, R.id.back);
        awaitScreen(ParentHomeWithNavDrawer.class);

        // The drawer is read from the first home screen, not the one awaitScreen just built.
        ListView drawer = home.findViewById(R.id.drawerList);
        Class<?>[] drawerScreens = {EditKidDetails.class, ChangePassword.class, ContactUS.class};
        for (int i = 0; i < drawerScreens.length; i++) {
            // No row view is passed; positions 0, 1 and 2 must open EditKidDetails, ChangePassword
            // and ContactUS in that order.
            drawer.performItemClick(null, i, i);
            nextStarted(drawerScreens[i]);
        }
    }

    @Test
    public void backFromChangePasswordReturnsHome() throws Exception {
        // signedIn writes the preferences directly, so ChangePassword is built without going
        // through the login screen.
        signedIn("101");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        click(change, R.id.back);
        awaitScreen(ParentHomeWithNavDrawer.class);
    }

    @Test
    public void unknownUserGetsServerError() throws Exception {
        // No account has id 999, so loading the home screen ends in the Unknown user toast.
        signedIn("999");
        Robolectric.buildActivity(ParentHomeWithNavDrawer.class).setup();
        awaitToast("Unknown user");
    }
}
