/*
 * Drives the account screens through helpers inherited from AppTest and checks the screen or toast
 * that follows each submit. The outcomes depend on the API's replies: a new e-mail is accepted, an
 * e-mail an account already holds is refused, and only a known e-mail passes the
 * forgotten-password request.
 */
package com.jalrolix.app.megujarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.jalrolix.app.megujarat.Activities.AddKidDetails;
import com.jalrolix.app.megujarat.Activities.ForgotPasswordActivity;
import com.jalrolix.app.megujarat.Activities.LoginActivity;
import com.jalrolix.app.megujarat.Activities.ParentHomeWithNavDrawer;
import com.jalrolix.app.megujarat.Activities.SignUpActivity;

import org.junit.Test;

public class AccountScreensTest extends AppTest {

    /**
     * Fills and submits the sign-up form but waits for nothing, so each caller awaits the outcome
     * it expects.
     */
    private SignUpActivity signUp(String email) throws Exception {
        click(launch(), R.id.signUpButton);
        SignUpActivity signUp = awaitScreen(SignUpActivity.class);
        type(signUp, R.id.contactName, "Nila Mehta");
        type(signUp, R.id.emailId, email);
        type(signUp, R.id.mobileNo, "9876500009");
        type(signUp, R.id.password, "nila123");
        click(signUp, R.id.submit);
        return signUp;
    }

    @Test
    public void signUpThenAddKidDetailsThenSignInGoesHome() throws Exception {
        signUp("nila@example.com");
        awaitToast("Signed up successfully. Please log in.");
        awaitScreen(LoginActivity.class);

        signIn("nila@example.com", "nila123");
        AddKidDetails addKid = awaitScreen(AddKidDetails.class);
        // The add screen must start blank even though its layout is the one named for editing.
        assertEquals("", addKid.<android.widget.EditText>findViewById(R.id.child_name).getText().toString());
        type(addKid, R.id.child_name, "Tara Mehta");
        type(addKid, R.id.editEmailId, "nila@example.com");
        type(addKid, R.id.editMobileNo, "9876500010");
        click(addKid, R.id.female);
        click(addKid, R.id.submit);
        awaitScreen(ParentHomeWithNavDrawer.class);

        signIn("nila@example.com", "nila123");
        awaitScreen(ParentHomeWithNavDrawer.class);
        // Once a kid has been added, a second sign-in skips the add screen and stores isKit as
        // "2".
        assertEquals("2", prefs().getString("isKit", null));
    }

    @Test
    public void signUpWithATakenEmailIsRefused() throws Exception {
        signUp("parent@example.com");
        awaitToast("Email id already exists");
        // onError only shows a toast, so a refused sign-up starts no other screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordNeedsAKnownEmail() throws Exception {
        click(launch(), R.id.forgotPassword);
        ForgotPasswordActivity forgot = awaitScreen(ForgotPasswordActivity.class);
        type(forgot, R.id.emailId, "nobody@example.com");
        click(forgot, R.id.submit);
        awaitToast("No account has this email id");

        // The same screen is used for the second try, because a refused request leaves it open.
        type(forgot, R.id.emailId, "parent@example.com");
        click(forgot, R.id.submit);
        awaitScreen(LoginActivity.class);
    }
}
