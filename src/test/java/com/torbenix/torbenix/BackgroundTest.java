/*
 * Exercises work the app does outside a screen. It covers replaying queued documents when
 * connectivity returns, replaying an offline check-in with its photo, and handling Firebase pushes
 * that sign the user out, open server messages or start an item update. The @Before method stores
 * a salesman and calls MyApplication.signIn, so every test starts signed in. networkBack and
 * restartStub let a test take the server away and bring it back. notification and opens find a
 * posted notification by its text and read the intent a tap would launch.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.torbenix.stub.WebServiceStub;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends StubServerTest {
    /**
     * These field initialisers run for each test instance, so every test gets a new MyDBHelper
     * over the Robolectric application and the same preferences file.
     */
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences sharedPreferences = app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
    MyDBHelper myDBHelper = new MyDBHelper(app);

    // a signed-in salesman, as ActivityLogin leaves the app
    @Before
    public void signedIn() {
        // The stub comes from StubServerTest and is reset here, so received counts only this
        // test's requests.
        stub.reset();
        // Runnable::run makes AsyncTask bodies run on the calling thread, so their work is
        // finished when the call that started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sharedPreferences.edit().putString("username", "sales1").putString("password", "demo123").putString("db", "ClientHero_Demo")
                .putString("UserType", "S").putString("CompanyID", "1").commit();
        ((MyApplication) app).signIn();
    }

    void networkBack() {
        // The connectivity broadcast is what starts the replay of waiting documents. Idling the
        // main looper delivers it and runs whatever it posts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void restartStub() throws Exception {
        // This assigns a new stub on the same port to the shared field. Tests call it from finally
        // blocks so the server is back even when the step under test throws.
        stub = WebServiceStub.start(8765);
    }

    Notification notification(String text) {
        // Matching is on the exact EXTRA_TEXT. Throwing AssertionError rather than returning null
        // makes a missing notification fail the test right here.
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (text.equals(notification.extras.getString(Notification.EXTRA_TEXT))) return notification;
        throw new AssertionError("no notification " + text);
    }

    static Intent opens(Notification notification) {
        // The saved intent is the one the PendingIntent wraps, which shows which activity a tap
        // would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void queuedOrderStaysUntilTheServerTakesIt() throws Exception {
        // The document row and its waiting JSON share the key SO-00014. The document starts as
        // Pending.
        myDBHelper.insertDocumentData("SO-00014", "SO-00014", "Sales Order", "Sales Order", "Pending");
        myDBHelper.insertWaitingDoc("SO-00014", "SO", "{\"SO Header\":[{\"DocNo\":\"SO-00014\",\"CompanyID\":\"1\",\"OrderType\":\"Sales Order\"}],"
                + "\"SO Details\":[{\"ItemCode\":\"A100\",\"Qty\":\"2\"}]}");
        // With the server down the replay must fail. The waiting row and the draft survive, and a
        // failure notification is posted.
        stub.stop();
        try {
            networkBack();
        } finally {
            restartStub();
        }
        assertEquals(1, myDBHelper.getWaitingDocbyDocKey("SO-00014").getCount());
        assertEquals(1, myDBHelper.getDraftDocumentDataByDocKey("SO-00014").getCount());
        notification("Document SO-00014 Send Failed. Please Resend again.");

        // The second replay runs with the server back. It sends one SO request, removes the
        // waiting row, and the document is now found among the sent ones.
        networkBack();
        assertEquals(1, received("SO").size());
        assertEquals(0, myDBHelper.getWaitingDocbyDocKey("SO-00014").getCount());
        assertEquals(1, myDBHelper.getSentDocumentDataByDocKey("SO-00014").getCount());
        assertEquals(ActivityLogin.class.getName(), opens(notification("Document SO-00014 Send Success")).getComponent().getClassName());
    }

    @Test
    public void offlineCheckInIsReplayedWithItsPhoto() throws Exception {
        // The location permission and a last known GPS fix let the check-in screen read a
        // position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        myDBHelper.insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1");
        ActivityLocationSummary activity = Robolectric.buildActivity(ActivityLocationSummary.class, new Intent(app, ActivityLocationSummary.class)
                .putExtra("customerCode", "300-A001").putExtra("fileType", "New Location")).setup().get();
        // the camera's answer for photo one
        String photoName = activity.docNo + "_1.jpg";
        // An 8x8 JPEG is written where the screen looks for its first photo, named docNo_1.jpg.
        // The result callback then reports the camera as done.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photoName));
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, null);
        // Sending while the server is down must leave two waiting documents. The replay below
        // sends one CheckIn and one CheckInPhoto, keyed by the photo's file name.
        stub.stop();
        try {
            activity.findViewById(R.id.locSendButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            restartStub();
        }
        assertEquals(2, myDBHelper.getAllWaitingDoc().getCount());

        networkBack();
        assertEquals(1, received("CheckIn").size());
        assertEquals(photoName, received("CheckInPhoto").get(0).get("key").getAsString());
        assertEquals(0, myDBHelper.getAllWaitingDoc().getCount());
        Cursor checkIn = myDBHelper.getCheckInData("asc", "1");
        assertTrue(checkIn.moveToFirst());
        // Column 6 of the check-in row holds its status, which becomes SENT after the replay.
        assertEquals("SENT", checkIn.getString(6));
    }

    RemoteMessage push(String... keyValues) {
        Bundle bundle = new Bundle();
        // Arguments are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    MyFirebaseMessagingService messagingService() {
        // Only create is run, so onCreate executes but no start command is delivered. Tests call
        // onMessageReceived directly.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void accountSuspendedPushSignsTheUserOut() {
        // A running ActivityMain is built first so the test can check that the suspension push
        // closes it and sends the user to login.
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        messagingService().onMessageReceived(push("gcm.n.e", "1", "gcm.n.title", "Sales Hero", "gcm.n.body", "Account Suspended"));
        shadowOf(Looper.getMainLooper()).idle();
        // Signing out blanks the credentials to empty strings rather than removing the keys, hence
        // the empty-string expectations instead of null.
        assertEquals("", sharedPreferences.getString("username", null));
        assertEquals("", sharedPreferences.getString("password", null));
        assertEquals(ActivityLogin.class.getName(), opens(notification("Account Suspended")).getComponent().getClassName());
        assertTrue(main.isFinishing());
        Intent kicked = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), kicked.getComponent().getClassName());
        // The started intent is fed into a real ActivityLogin to show that it carries the
        // suspension text into loginMessage.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, kicked).setup().get();
        assertEquals("Account Suspended", ((TextView) login.findViewById(R.id.loginMessage)).getText().toString());
    }

    @Test
    public void notificationPushOpensTheMessagesTheServerLists() {
        messagingService().onMessageReceived(push("gcm.n.e", "1", "gcm.n.title", "New price list", "gcm.n.body", "Carton water price is RM26.00"));
        Intent intent = opens(notification("Carton water price is RM26.00"));
        assertEquals(ActivityNotiMsg.class.getName(), intent.getComponent().getClassName());
        Activity messages = Robolectric.buildActivity(ActivityNotiMsg.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The header counts the messages the server lists, not the push. Item 1 is the second
        // entry in that list.
        assertEquals("Messages: 2", ((TextView) messages.findViewById(R.id.reportHeader)).getText().toString());
        ListView list = messages.findViewById(R.id.reportListView);
        assertEquals("Collection reminder", ((Map<?, ?>) list.getAdapter().getItem(1)).get("title"));
        // Unlike the suspension push, an ordinary notification push leaves the stored password
        // intact.
        assertEquals("demo123", sharedPreferences.getString("password", null));
    }

    @Test
    public void itemUpdatePushUpdatesTheItemsForThisCompanyOnly() {
        MyFirebaseMessagingService service = messagingService();
        // The stored CompanyID is 1, so a push for company 2 starts nothing and a push for company
        // 1 starts AutoUpdateService.
        service.onMessageReceived(push("update_item_of_company_id", "2"));
        assertNull(shadowOf(app).getNextStartedService());
        service.onMessageReceived(push("update_item_of_company_id", "1"));
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(AutoUpdateService.class.getName(), update.getComponent().getClassName());

        // Android runs it in the foreground, as a service started from the background must be: the items come down under ServiceDialog, which "finish" closes
        AutoUpdateService running = Robolectric.buildService(AutoUpdateService.class, update).create().startCommand(0, 1).get();
        // A non-null last foreground notification shows the service went to the foreground during
        // startCommand.
        assertNotNull(shadowOf(running).getLastForegroundNotification());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServiceDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("finish", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Six items from the server land in my_item_list, and one SyncDate request follows the
        // update.
        assertEquals(6, myDBHelper.returnAnySQLQuery("select * from my_item_list").getCount());
        assertEquals(1, received("SyncDate").size());
    }
}
