/*
 * Tests Google sign-in from the login screen without a real device sign-in screen. Each test
 * launches LoginActivity, taps the Google button, takes the activity-for-result request it starts
 * and answers it by hand through receiveResult. A successful answer carries an account parsed from
 * JSON; the tests then wait for the screen or toast that follows and read the saved preferences.
 * Cancelled answers, with and without data, must close the progress dialog.
 */
package com.jalrolix.app.megujarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.jalrolix.app.megujarat.Activities.LoginActivity;
import com.jalrolix.app.megujarat.Activities.ParentHomeWithNavDrawer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GoogleSignInTest extends AppTest {

    /** Taps the Google button and answers the sign-in screen, the device's part, with the account id. */
    private void signInWithGoogle(String accountId) throws Exception {
        LoginActivity login = launch();
        click(login, R.id.signInGoogle);
        // The for-result request is taken first so that its intent can be handed back to
        // receiveResult at the end.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Only the id changes between tests; the other JSON fields are fixed values the parser
        // needs to build an account.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + accountId + "\",\"email\":\"a@b.c\","
                + "\"expirationTime\":\"99999999999\",\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"x\"}");
        // The result goes back through the same intent that was started, with the account under
        // the extra that the Google sign-in client reads.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    @Test
    public void googleAccountOfAnAccountSignsIn() throws Exception {
        // Worked case: account id g-101 ends up stored as userID 101 with isKit 2, the same values
        // a parent's password sign-in stores.
        signInWithGoogle("g-101");
        awaitScreen(ParentHomeWithNavDrawer.class);
        assertEquals("101", prefs().getString("userID", null));
        assertEquals("2", prefs().getString("isKit", null));
    }

    @Test
    public void cancelledGoogleSignInClosesTheDialog() {
        LoginActivity login = launch();
        click(login, R.id.signInGoogle);
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // A cancelled result that still carries a status extra must leave no dialog on screen.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertFalse(dialogShowing());

        // The sign-in screen closed before it gave any result.
        click(login, R.id.signInGoogle);
        signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // Here the result has no data intent at all, so the result handler must cope with null and
        // still close the dialog.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertFalse(dialogShowing());
    }

    @Test
    public void unknownGoogleAccountShowsServerError() throws Exception {
        // g-999 matches no account, so the sign-in stops at the toast and no userID is saved.
        signInWithGoogle("g-999");
        awaitToast("No account is linked to this Google account");
        assertNull(prefs().getString("userID", null));
    }
}
