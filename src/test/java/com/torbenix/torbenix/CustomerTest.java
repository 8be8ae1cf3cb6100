/*
 * Covers the customer screens and check-in against the shared stub on port 8765. The tests add a
 * customer through the dialog and send it, check the dialog's length limit and name checks, the
 * route filter and search, the detail view and draft deletion, a failed send, and check-in with
 * check-out. The @Before method stores a salesman with the terms, taxes, agents and menu rights
 * the dialogs read, and inserts two customers, so the list starts at two. customers builds
 * ActivityMain and returns the fragment in its content frame, keeping the activity in main for
 * title and later lookups.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torbenix.stub.WebServiceStub;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest extends StubServerTest {
    Context app = RuntimeEnvironment.getApplication();
    MyDBHelper myDBHelper;

    @Before
    public void salesman() {
        // AsyncTask work runs inline, so sends and syncs have finished when the click that starts
        // them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Resetting the shared stub makes received see only this test's requests.
        stub.reset();
        // as the sync leaves them: the client's terms, taxes and agents, the menu, the right to add customers and two customers
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("UserType", "S").putString("CompanyID", "1").putString("salesmanCode", "AG01")
                .putBoolean("CustomerMenu", true).putBoolean("SettingMenu", false).putBoolean("AddNewCustomer", true).putInt("CustomerCount", 2)
                .putString("term", "[{\"Code\":\"C.O.D.\",\"Descp\":\"Cash On Delivery\"},{\"Code\":\"30 Days\",\"Descp\":\"30 Days\"}]")
                .putString("tax", "[{\"Code\":\"SV-6\"},{\"Code\":\"ZR\"}]").putString("agent", "[{\"Code\":\"AG01\"},{\"Code\":\"AG02\"}]").commit();
        myDBHelper = new MyDBHelper(app);
        // The arguments follow insertCustomerData's parameter order. The 19th, Sent, is the status
        // that later checks read as column 18 of the row.
        myDBHelper.insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1", "ahseng@example.com",
                "WHOLESALE", "", "", "", "", "", "Sent", "F", "F", "", "", "MYR");
        myDBHelper.insertCustomerData("300-A002", "Restoran Selera Kampung", "", "Subang", "AG01", "C.O.D.", "2000.00", "0", "SV-6", "6", "1", "selera@example.com",
                "", "", "", "", "", "", "Sent", "F", "F", "", "", "MYR");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds whichever ActivityMain was built last, whether by customers or directly by a test;
     * title and the view lookups read from it.
     */
    ActivityMain main;

    FragmentCustomer customers() {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        return (FragmentCustomer) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void newCustomerFromTheDialogIsSentAndTheNextSyncBringsItBack() {
        // a client with more than one currency, as the sync stores it
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("MutiCurrency", "T").commit();
        // Two currency rows for company 1 fill the currency spinner, so position 1 selects SGD.
        myDBHelper.runAnySQLQuery("insert into tblInfoCurrency (CompanyID, CurrencyCode, CurrencyRate) values ('1', 'MYR', '1'), ('1', 'SGD', '3.45')");
        FragmentCustomer fragment = customers();
        // The floating button opens the new-customer dialog. Position 1 of each synced list picks
        // 30 Days from the terms and ZR from the taxes, which the sent request must carry.
        fragment.getView().findViewById(R.id.myFAB).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.csCompanyName)).setText("Kedai Baru");
        ((Spinner) dialog.findViewById(R.id.csTerm)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.csTaxCode)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.csSPCurrencyCode)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.csBAddress1)).setText("1 Jalan Baru");
        ((EditText) dialog.findViewById(R.id.csAddress1)).setText("2 Lorong Baru");
        dialog.findViewById(R.id.csNextButton).performClick();
        // Saving adds the customer locally, so the action bar count goes from 2 to 3.
        assertEquals("Customer (3)", title());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.send_new_customer));
        // The send from the menu item is confirmed through DocumentsTest.yes before the received
        // request is checked.
        DocumentsTest.yes();
        List<JsonObject> sent = received("Customer");
        assertEquals(1, sent.size());
        JsonObject customer = sent.get(0).getAsJsonObject("data");
        assertEquals("Kedai Baru", customer.get("CustName").getAsString());
        assertEquals("30 Days", customer.get("BTerm").getAsString());
        assertEquals("ZR", customer.get("CustTaxCode").getAsString());
        assertEquals("SGD", customer.get("CurrencyCode").getAsString());
        assertEquals("AG01", customer.get("Agent").getAsString());
        assertEquals("1 Jalan Baru", customer.get("BAddress1").getAsString());
        assertEquals("2 Lorong Baru", customer.get("SAddress1").getAsString());
        // A new customer's code is NEW- followed by its name, and after the send its status column
        // reads Sent.
        Cursor stored = myDBHelper.getAllCustomerDataByCode("NEW-Kedai Baru", "1");
        assertTrue(stored.moveToFirst());
        assertEquals("Sent", stored.getString(18));

        // the customer sync of the settings screen replaces the local customers with the server's
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putBoolean("SettingMenu", true).commit();
        main.show(18);
        idle();
        FragmentSettings settings = (FragmentSettings) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // getCustomerTask is an inner class of the fragment, so it is created through the settings
        // instance and run with the stored credentials.
        settings.new getCustomerTask().execute("sales1", "demo123", "ClientHero_Demo");
        idle();
        Cursor synced = myDBHelper.getAllCustomerDetailsDataByCode("NEW-Kedai Baru", "1");
        assertTrue(synced.moveToFirst());
        // The details row the server returns for NEW-Kedai Baru carries the billing address the
        // dialog sent, in column 3.
        assertEquals("1 Jalan Baru", synced.getString(3));
    }

    @Test
    public void theDialogKeepsTheSyncedLengthAndRefusesAnEmptyOrTakenName() {
        // a customer-name UDF as the sync stores it
        myDBHelper.runAnySQLQuery("insert into udf_hdr (ID, Caption, Type, Length, Seq) values ('7', 'Customer Name', 'CUSTNAME', '25', '1')");
        // A CUSTNAME UDF of length 25, linked to company 1 through udf_dtl, makes the dialog cap
        // the company name field.
        myDBHelper.runAnySQLQuery("insert into udf_dtl (ID, Udf_ID, Company_ID, Seq) values ('9', '7', '1', '1')");
        FragmentCustomer fragment = customers();
        fragment.getView().findViewById(R.id.myFAB).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.csCompanyName);
        name.setText("Kedai Baru Sdn Bhd Puchong Jaya");
        // The 31-character input is cut to its first 25 characters, ending at Puchon.
        assertEquals("Kedai Baru Sdn Bhd Puchon", name.getText().toString());

        name.setText("Restoran Selera Kampung");
        // A name equal to an existing customer's is refused with a toast.
        dialog.findViewById(R.id.csNextButton).performClick();
        assertEquals("Company Name already exists", ShadowToast.getTextOfLatestToast());
        // A name made of a single space is refused as empty.
        name.setText(" ");
        dialog.findViewById(R.id.csNextButton).performClick();
        assertEquals("Company Name cannot be empty", ShadowToast.getTextOfLatestToast());
        // Neither refusal adds a customer or closes the dialog.
        assertEquals(2, fragment.aAdapter.getItemCount());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void todaysRouteComesFirstThenAllWithTheVisitedMarkedAndSearch() {
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putInt("LastVisitFreq", 7).commit();
        myDBHelper.runAnySQLQuery("update my_customer set TodayVisit = 'T' where Code = '300-A002'");
        // A SENT check-in two days old falls within the LastVisitFreq of 7. The tick after Ah
        // Seng's name below depends on it.
        myDBHelper.runAnySQLQuery("insert into tblCheckIn (CustomerCode, CompanyID, chkInDocStatus, CreateDate) values ('300-A001', '1', 'SENT', datetime('now', 'localtime', '-2 days'))");
        FragmentCustomer fragment = customers();
        // Only 300-A002 is marked for today's visit, so the list opens with one customer.
        assertEquals("Customer (1)", title());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The second popup entry switches from today's route to all customers.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        idle();
        assertEquals("Customer (2)", title());
        RecyclerView list = main.findViewById(R.id.cRecyclerView);
        // The visited customer's name gets a check mark and a trailing space.
        assertEquals("Kedai Runcit Ah Seng \u2714 ", ((TextView) list.getChildAt(0).findViewById(R.id.cCardCustomerName)).getText().toString());

        // Search is driven through the query listener, and selera matches only Restoran Selera
        // Kampung.
        fragment.onQueryTextChange("selera");
        idle();
        assertEquals("Customer (1)", title());
        assertEquals("300-A002", ((TextView) list.getChildAt(0).findViewById(R.id.cCardCode)).getText().toString());
    }

    @Test
    public void viewShowsDetailsAndHistoryAndADraftCanBeDeleted() {
        // These inserts add a billing address and one history line for 300-A001, plus a draft NEW
        // customer. The list then has three rows, with the draft at position 0 and Ah Seng at
        // position 1.
        myDBHelper.insertCustomerDetailsData("300-A001", "B", "Billing", "12 Jalan Demo", "47100 Puchong", "", "", "Mr Tan", "03-8070 1111", "", "", "", "", "1");
        myDBHelper.insertCustomerHistoryData("41", "300-A001", "A100", "1.20", "2024-04-02", "24", "UNIT", "AG01", "IV-00021", "1", "");
        myDBHelper.insertCustomerData("NEW-Kedai Baru", "Kedai Baru", "", "", "AG01", "C.O.D.", "", "0", "SV-6", "6", "1", "", "", "", "", "", "", "", "Draft", "T", "F", "", "", "");
        customers();
        RecyclerView list = main.findViewById(R.id.cRecyclerView);
        list.getChildAt(1).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        // The action dialog of a synced customer hides delete, unlike the draft's dialog used
        // below.
        assertEquals(View.GONE, actions.findViewById(R.id.deleteFile).getVisibility());
        actions.findViewById(R.id.editFile).performClick();
        // editFile starts ActivityCustomerSummary, which is built here from the intent main
        // started.
        ActivityCustomerSummary summary = Robolectric.buildActivity(ActivityCustomerSummary.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Kedai Runcit Ah Seng", ((EditText) summary.findViewById(R.id.csCompanyName)).getText().toString());
        assertEquals("12 Jalan Demo", ((EditText) summary.findViewById(R.id.csBAddress1)).getText().toString());
        StringBuilder texts = new StringBuilder();
        AppStart.collectTexts(summary.getWindow().getDecorView(), texts);
        // The history line reads the date, two spaces and the document number, then the item code,
        // quantity, UOM and unit price.
        assertTrue(texts.toString(), texts.toString().contains("2024-04-02  IV-00021\nA100  24 UNIT x 1.20"));

        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteFile).performClick();
        DocumentsTest.yes();
        assertEquals(0, myDBHelper.getAllCustomerDataByCode("NEW-Kedai Baru", "1").getCount());
        // Once the draft is deleted, the count returns to the two synced customers.
        assertEquals("Customer (2)", title());
    }

    @Test
    public void aCustomerNotSentStaysNew() throws Exception {
        myDBHelper.insertCustomerData("NEW-Kedai Baru", "Kedai Baru", "", "", "AG01", "C.O.D.", "", "0", "SV-6", "6", "1", "", "", "", "", "", "", "", "Draft", "T", "F", "", "", "");
        customers();
        ((RecyclerView) main.findViewById(R.id.cRecyclerView)).getChildAt(0).performClick();
        // reprint on the draft sends it. The stub is stopped first so the send fails.
        ShadowDialog.getLatestDialog().findViewById(R.id.reprint).performClick();
        stub.stop();
        try {
            DocumentsTest.yes();
        } finally {
            // Restarting in finally keeps the shared stub up for later tests even if the
            // confirmation throws.
            stub = WebServiceStub.start(8765);
        }
        assertEquals("NEW-Kedai Baru fail to sent to server.\nPlease try again later.", ShadowToast.getTextOfLatestToast());
        Cursor customer = myDBHelper.getAllCustomerDataByCode("NEW-Kedai Baru", "1");
        assertTrue(customer.moveToFirst());
        // A failed send leaves the status at Draft.
        assertEquals("Draft", customer.getString(18));
    }

    // a device with Play services: the Play services and Play Store packages, signed with the Google certificate the library checks for
    static void playServices() throws Exception {
        // Reflection reads the first element of the static array zza in zzn and turns it into
        // bytes through zzj.zzc. The installed packages therefore carry exactly the signature that
        // array holds.
        Field certificates = Class.forName("com.google.android.gms.common.zzn").getDeclaredField("zza");
        certificates.setAccessible(true);
        Object google = Array.get(certificates.get(null), 0);
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzc");
        bytes.setAccessible(true);
        // Both packages are installed as enabled system apps with version code 250000000.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.setLongVersionCode(250000000);
            info.signatures = new Signature[]{new Signature((byte[]) bytes.invoke(google))};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    static Location location(double latitude, double longitude) {
        // NETWORK_PROVIDER only labels the fix. Tests register it under whichever provider they
        // pass to setLastKnownLocation.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    void checkInScreen() throws Exception {
        // Check-in needs Play services and both location permissions. CustomerMenu off and
        // CheckInMenu on make the main screen open on the check-in list that the tests read.
        playServices();
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putBoolean("CustomerMenu", false).putBoolean("CheckInMenu", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void checkInFromTheListThenCheckOutAndResendReachTheServer() throws Exception {
        checkInScreen();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix's latitude, 3.0319, is expected as the check-in latitude in the request.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(3.0319, 101.6168));
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        main.findViewById(R.id.myFAB).performClick();
        ActivityChooseCustomer chooser = Robolectric.buildActivity(ActivityChooseCustomer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ((RecyclerView) chooser.findViewById(R.id.chooseCustomerRecyclerView)).getChildAt(0).performClick();
        ActivityLocationSummary summary = Robolectric.buildActivity(ActivityLocationSummary.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        summary.findViewById(R.id.locCheckInButton).performClick();
        // A different network fix is set after check-in, and 3.0401 is expected as the check-out
        // latitude, so check-out must read the location again.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(3.0401, 101.6207));

        // After each screen change, the next activity is built from the intent the previous one
        // started.
        main = Robolectric.buildActivity(ActivityMain.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        idle();
        ((RecyclerView) main.findViewById(R.id.locationRecyclerView)).getChildAt(0).performClick();
        // createNextFile on a checked-in row checks out, and confirming sends the check-in with
        // both positions.
        ShadowDialog.getLatestDialog().findViewById(R.id.createNextFile).performClick();
        DocumentsTest.yes();
        List<JsonObject> checkIns = received("CheckIn");
        assertEquals(1, checkIns.size());
        JsonObject header = checkIns.get(0).getAsJsonObject("data").getAsJsonArray("CK Header").get(0).getAsJsonObject();
        assertEquals("300-A001", header.get("CustomerCode").getAsString());
        assertEquals("3.0319", header.get("Latitude").getAsString());
        assertEquals("3.0401", header.get("chkOutLatitude").getAsString());
        assertEquals("SENT", header.get("chkInDocStatus").getAsString());

        // Clearing the stub lets the resent request be compared on its own.
        stub.reset();
        main = Robolectric.buildActivity(ActivityMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ((RecyclerView) main.findViewById(R.id.locationRecyclerView)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reprint).performClick();
        idle();
        // The resent header must equal the first one field for field.
        assertEquals(header, received("CheckIn").get(0).getAsJsonObject("data").getAsJsonArray("CK Header").get(0));
    }

    @Test
    public void checkOutWithoutThePhotoTheSalesmanMustTakeIsRefused() throws Exception {
        checkInScreen();
        // SmCheckInTakePhoto set to T requires a photo before check-out, and the draft row
        // inserted below has none.
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("SmCheckInTakePhoto", "T").commit();
        myDBHelper.runAnySQLQuery("insert into tblCheckIn (CustomerCode, CustomerName, CompanyID, chkInDocNo, chkInDocStatus, CreateDate, chkInDocKey) "
                + "values ('300-A001', 'Kedai Runcit Ah Seng', '1', 'CK1', 'DRAFT', datetime('now', 'localtime'), 'sales1CK1')");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(3.0401, 101.6207));
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        ((RecyclerView) main.findViewById(R.id.locationRecyclerView)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.createNextFile).performClick();
        DocumentsTest.yes();
        // The refusal appears as a dialog message, and no CheckIn upload reaches the stub.
        assertEquals("Please take photo.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, stub.uploads("CheckIn").size());
    }
}
