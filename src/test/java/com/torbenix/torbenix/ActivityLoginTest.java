/*
 * Drives the login screen under Robolectric against the server that StubServerTest provides. login
 * fills the username, password and database fields, clicks the button and waits for the outcome.
 * The two tests then check what a good and a bad password leave in the Sales Hero preferences, and
 * which activity, if any, is started next.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest extends StubServerTest {
    ActivityLogin login(String username, String password) {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) activity.findViewById(R.id.loginUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.loginDb)).setText("ClientHero_Demo");
        activity.findViewById(R.id.loginButton).performClick();
        TextView message = activity.findViewById(R.id.loginMessage);
        // The login answer arrives asynchronously. Finishing marks success and a non-empty message
        // marks failure, so waiting on either lets both tests share this helper without knowing
        // the outcome in advance.
        waitFor(() -> activity.isFinishing() || message.getText().length() > 0);
        return activity;
    }

    @Test
    public void salesmanLoginIsStoredAndOpensMain() throws Exception {
        ActivityLogin activity = login("sales1", "demo123");
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        assertEquals("sales1", sharedPreferences.getString("username", null));
        assertEquals("demo123", sharedPreferences.getString("password", null));
        assertEquals("ClientHero_Demo", sharedPreferences.getString("db", null));
        assertEquals("S", sharedPreferences.getString("UserType", null));
        assertEquals("1", sharedPreferences.getString("CompanyID", null));
        assertEquals(ActivityMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // MyApplication.signIn sends the push token Firebase holds
        waitFor(() -> sharedPreferences.contains("fcm_token"));
        // The token is stored only after signIn has sent it, so the wait comes before these
        // checks. The second check reads the token field of the data object in the first Token
        // request the server received.
        assertEquals(TestMyApplication.FCM_TOKEN, sharedPreferences.getString("fcm_token", null));
        assertEquals(TestMyApplication.FCM_TOKEN, received("Token").get(0).getAsJsonObject("data").get("token").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheAnswerAndStoresNothing() throws Exception {
        ActivityLogin activity = login("sales1", "wrong");
        assertEquals("Invalid username or password", ((TextView) activity.findViewById(R.id.loginMessage)).getText().toString());
        // An empty getAll shows that a failed login writes no key at all, not even the username.
        assertTrue(activity.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).getAll().isEmpty());
        // Null means no activity was started, so the user stays on the login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
