/*
 * Robolectric tests of the location check-in screen, run against the stub server from the base
 * class. Every test starts from the same setup: the stub is reset, login and company preferences
 * are saved, one customer row is added, location and camera permissions are granted and a fixed
 * last known GPS fix is set. newCheckIn then opens the screen for that customer. The tests check
 * three cases: sending uploads the check-in and its photo and marks the row sent; check-in alone
 * saves a draft and uploads nothing; a required-photo setting blocks the check-in.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityLocationSummaryTest extends StubServerTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void salesmanAtCustomer() {
        stub.reset();
        // commit writes synchronously, so the screen can read these values when it is created.
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("CompanyID", "1").putString("salesmanCode", "AG01").commit();
        new MyDBHelper(app).insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.0319);
        here.setLongitude(101.6168);
        // The latitude set here is the value the sent header must carry as 3.0319.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    Activity newCheckIn() {
        return Robolectric.buildActivity(ActivityLocationSummary.class, new Intent(app, ActivityLocationSummary.class)
                .putExtra("customerCode", "300-A001").putExtra("custPriceTag", "WHOLESALE").putExtra("fileType", "New Location")).setup().get();
    }

    Cursor checkInRows() {
        return new MyDBHelper(app).getCheckInData("asc", "1");
    }

    @Test
    public void sentCheckInReachesTheServerWithItsPhoto() throws Exception {
        Activity activity = newCheckIn();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.locPhotoOne).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo's file name comes from the capture intent's output URI. The test writes a real
        // 32x24 JPEG under that name in the app's pictures folder before returning RESULT_OK, as a
        // camera would.
        String photoName = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        byte[] jpeg = photo.toByteArray();
        Files.write(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photoName).toPath(), jpeg);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ((EditText) activity.findViewById(R.id.locRemark)).setText("Shelf restocked");

        activity.findViewById(R.id.locSendButton).performClick();
        // The test waits for the activity to finish before it inspects what the stub received.
        waitFor(activity::isFinishing);

        List<JsonObject> checkIns = received("CheckIn"), photos = received("CheckInPhoto");
        assertEquals(1, checkIns.size());
        JsonObject header = checkIns.get(0).getAsJsonObject("data").getAsJsonArray("CK Header").get(0).getAsJsonObject();
        assertEquals("300-A001", header.get("CustomerCode").getAsString());
        assertEquals("Shelf restocked", header.get("rmkOne").getAsString());
        assertEquals(photoName, header.get("imgNameOne").getAsString());
        assertEquals("3.0319", header.get("Latitude").getAsString());
        assertEquals(1, photos.size());
        assertEquals(photoName, photos.get(0).get("key").getAsString());
        // The uploaded size must equal the JPEG's byte count, so the written file was sent at full
        // length.
        assertEquals(jpeg.length, photos.get(0).getAsJsonObject("data").get("size").getAsInt());
        Cursor row = checkInRows();
        assertTrue(row.moveToFirst());
        // Column 6 of the check-in row holds the status: SENT after a successful upload, DRAFT
        // after check-in alone.
        assertEquals("SENT", row.getString(6));
        assertEquals("location", shadow.getNextStartedActivity().getStringExtra("fileType"));
    }

    @Test
    public void checkInOnlySavesADraftForTheCheckOut() {
        Activity activity = newCheckIn();
        activity.findViewById(R.id.locCheckInButton).performClick();
        // Idling the main looper runs any work the click posted before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        Cursor row = checkInRows();
        assertTrue(row.moveToFirst());
        assertEquals("DRAFT", row.getString(6));
        assertEquals("Kedai Runcit Ah Seng", row.getString(2));
        assertEquals(0, stub.uploads("CheckIn").size());
    }

    @Test
    public void photoRequiredBySalesmanSettingBlocksTheCheckIn() {
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("SmCheckInTakePhoto", "T").commit();
        Activity activity = newCheckIn();
        activity.findViewById(R.id.locCheckInButton).performClick();
        // With the setting on and no photo taken, no row is written and the screen stays open.
        assertEquals(0, checkInRows().getCount());
        assertTrue(!activity.isFinishing());
    }
}
