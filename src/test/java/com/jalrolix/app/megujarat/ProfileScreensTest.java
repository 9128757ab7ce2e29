/*
 * Covers the profile screens that the drawer leads to: change password, contact us and edit
 * profile. Each test stores a user id with signedIn, builds the screen directly, fills in fields,
 * submits and waits for the toast. Results are then checked by signing in again, reloading the
 * screen, or reading the queries the API server recorded. Each test uses its own user, and the
 * password change must persist on the server, since later sign-ins in the same test depend on it.
 */
package com.jalrolix.app.megujarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.jalrolix.app.megujarat.Activities.ChangePassword;
import com.jalrolix.app.megujarat.Activities.ContactUS;
import com.jalrolix.app.megujarat.Activities.EditKidDetails;
import com.jalrolix.app.megujarat.Activities.LoginActivity;
import com.jalrolix.app.megujarat.Activities.ParentHomeWithNavDrawer;
import com.satsuware.usefulviews.LabelledSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.Callable;

public class ProfileScreensTest extends AppTest {

    /**
     * A fresh screen per call; nothing is awaited here, so the caller waits for the toast.
     */
    private void changePassword(String oldPassword, String newPassword, String confirm) {
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.oldPassword, oldPassword);
        type(change, R.id.newPassword, newPassword);
        type(change, R.id.confirmNewPassword, confirm);
        click(change, R.id.submit);
    }

    @Test
    public void changePasswordNeedsTheOldOneAndAMatchingConfirmation() throws Exception {
        signedIn("104");
        // Both failing attempts must leave kiran123 as the password, since the successful change
        // below still uses it as the old one.
        changePassword("wrong", "kiran456", "kiran456");
        awaitToast("Old password is wrong");
        changePassword("kiran123", "kiran456", "kiran789");
        awaitToast("New password and confirm password do not match");

        changePassword("kiran123", "kiran456", "kiran456");
        awaitToast("Password changed successfully.");
        // A successful change sends the user back to the login screen.
        awaitScreen(LoginActivity.class);
        // The old password must now fail and the new one succeed, showing the change was stored.
        signIn("kiran@example.com", "kiran123");
        awaitToast("Invalid user name or password");
        signIn("kiran@example.com", "kiran456");
        awaitScreen(ParentHomeWithNavDrawer.class);
    }

    @Test
    public void contactUsListsTopicsAndSendsTheQuery() throws Exception {
        signedIn("101");
        ContactUS contact = Robolectric.buildActivity(ContactUS.class).setup().get();
        LabelledSpinner topics = contact.findViewById(R.id.topicsSpinner);
        // The test relies on the Spinner being the labelled spinner's first child.
        final Spinner spinner = (Spinner) topics.getChildAt(0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is set only once the topics have loaded, which is what this waits
                // for.
                return spinner.getAdapter() != null;
            }
        });
        SpinnerAdapter items = spinner.getAdapter();
        // Four entries: the Choose Topic prompt at index 0, then three topics ending with Learning
        // Kit.
        assertEquals(4, items.getCount());
        assertEquals("Choose Topic", items.getItem(0));
        assertEquals("Learning Kit", items.getItem(3));

        type(contact, R.id.subject, "Videos stop");
        type(contact, R.id.message, "The rhymes stop after a minute.");
        click(contact, R.id.submit);
        awaitToast("Your query has been sent to our team. We will respond within 48 hours.");
        awaitScreen(ParentHomeWithNavDrawer.class);
        // The latest recorded query must carry the stored user id plus the typed subject and
        // message.
        Map<String, String> query = server.queries.get(server.queries.size() - 1);
        assertEquals("101", query.get("UserId"));
        assertEquals("Videos stop", query.get("Subject"));
        assertEquals("The rhymes stop after a minute.", query.get("Message"));
    }

    /**
     * A filled child name shows that the profile has loaded into the fields.
     */
    private EditKidDetails awaitProfile() throws Exception {
        final EditKidDetails edit = Robolectric.buildActivity(EditKidDetails.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(edit, R.id.child_name).length() > 0;
            }
        });
        return edit;
    }

    private static String text(EditKidDetails edit, int id) {
        return ((EditText) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void editProfileShowsAndSavesTheProfile() throws Exception {
        signedIn("103");
        EditKidDetails edit = awaitProfile();
        assertEquals("Meena Joshi", text(edit, R.id.child_name));
        assertEquals("meena@example.com", text(edit, R.id.editEmailId));
        assertEquals("9876500003", text(edit, R.id.editMobileNo));
        // The gender radio button follows the loaded profile.
        assertTrue(((RadioButton) edit.findViewById(R.id.female)).isChecked());

        type(edit, R.id.child_name, "Meena J. Joshi");
        type(edit, R.id.editMobileNo, "9876511111");
        click(edit, R.id.male);
        click(edit, R.id.submit);
        awaitToast("Profile Details Modified Successfully..");

        // Reloading shows the edits were saved, not just left in the fields.
        edit = awaitProfile();
        assertEquals("Meena J. Joshi", text(edit, R.id.child_name));
        assertEquals("9876511111", text(edit, R.id.editMobileNo));
        assertTrue(((RadioButton) edit.findViewById(R.id.male)).isChecked());

        // The parent account already uses this email, so the save is refused and a reload still
        // shows the old email.
        type(edit, R.id.editEmailId, "parent@example.com");
        click(edit, R.id.submit);
        awaitToast("Email id already exists");
        assertEquals("meena@example.com", text(awaitProfile(), R.id.editEmailId));
    }

    @Test
    public void profileThatFailsToLoadClosesTheDialog() throws Exception {
        // No account has id 999; the load must end in a toast with the progress dialog closed.
        signedIn("999");
        Robolectric.buildActivity(EditKidDetails.class).setup();
        awaitToast("Unknown user");
        assertFalse(dialogShowing());
    }
}
