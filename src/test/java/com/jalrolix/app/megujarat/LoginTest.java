/*
 * Covers the login screen: what it shows at launch, password sign-in for a parent and a teacher
 * and the screen each one opens, a rejected password, and the empty-field check. Requests go out
 * through the upload service that the app starts, which AppTest's await runs;
 * getNextStartedService returning null is how a test shows nothing was sent. The server's
 * lastLogin record lets a test see the SIM serial that went with the login.
 */
package com.jalrolix.app.megujarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.app.megujarat.Activities.AddKidDetails;
import com.jalrolix.app.megujarat.Activities.LoginActivity;
import com.jalrolix.app.megujarat.Activities.ParentHomeWithNavDrawer;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /** The start: the launcher intent opens LoginActivity; prints what the screen shows. */
    @Test
    public void launcherOpensLoginScreen() {
        LoginActivity login = launch();
        StringBuilder screen = new StringBuilder("LoginActivity shows:\n");
        // The printed outline is for reading in the test output; only the assertions below decide
        // the result.
        describe(login.getWindow().getDecorView(), screen);
        System.out.print(screen);
        assertEquals("Sign in", ((TextView) login.findViewById(R.id.signIn)).getText().toString());
        // A non-null match shows the manifest declares UploadService, which the sign-in requests
        // run through.
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, UploadService.class), 0));
    }

    @Test
    public void signInStoresUserAndOpensScreenByIsKit() throws Exception {
        // The serial is set before sign-in and read with the READ_PHONE_STATE permission that
        // AppTest grants; it must come back as SIMNumber.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8991000012345678");
        signIn("parent@example.com", "parent123");
        awaitScreen(ParentHomeWithNavDrawer.class);
        assertEquals("8991000012345678", server.lastLogin.get("SIMNumber"));
        assertEquals("101", prefs().getString("userID", null));
        assertEquals("2", prefs().getString("isKit", null));

        // A second sign-in builds a fresh LoginActivity and overwrites the stored user: teacher
        // 102 gets isKit 1 and AddKidDetails, where parent 101 got isKit 2 and the home screen.
        signIn("teacher@example.com", "teach123");
        awaitScreen(AddKidDetails.class);
        assertEquals("102", prefs().getString("userID", null));
        assertEquals("1", prefs().getString("isKit", null));
    }

    @Test
    public void wrongPasswordShowsServerError() throws Exception {
        signIn("parent@example.com", "wrong");
        awaitToast("Invalid user name or password");
        // A rejected sign-in leaves the preferences empty.
        assertNull(prefs().getString("userID", null));
    }

    @Test
    public void emptyPasswordAsksForMissingFieldsAndSendsNothing() {
        LoginActivity login = signIn("parent@example.com", "");
        // No await here, so the toast and the red hint must be set during the click itself.
        assertEquals("Enter the missing fields.", ShadowToast.getTextOfLatestToast());
        assertEquals(login.getResources().getColor(android.R.color.holo_red_dark),
                ((EditText) login.findViewById(R.id.password)).getCurrentHintTextColor());
        // No started service means no request left the app.
        assertNull(shadowOf(app).getNextStartedService());

        // Without the phone-state permission the fields are checked all the same.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        click(login, R.id.signIn);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Walks the view tree depth first and appends one line per visible view worth showing.
     */
    private static void describe(View view, StringBuilder out) {
        // Returning before the recursion below skips a hidden view's whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView also covers buttons and edit fields; an empty field prints its hint in
        // brackets, so an EditText with hint H prints EditText: [H].
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        } else if (view.getContentDescription() != null) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(view.getContentDescription()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
