/*
 * Checks that choices made on settings screens change other screens: the quotation default sort
 * reorders ActivityMain's quotation list, and the printer paper size widens a reprinted receipt.
 * Setup stores three sent quotations with their totals. Each test opens ActivityMain, reaches a
 * settings screen through the drawer's settings list, changes a spinner and returns to the
 * quotation list to see the effect. AsyncTasks run inline, so list loads and saves finish within
 * each step.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The 2000dp tall screen lets each list lay out every row, so getChildCount covers all quotations
 * and settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsScreensTest extends StubServerTest {
    Context app = RuntimeEnvironment.getApplication();
    ActivityMain main;

    @Before
    public void salesmanWithThreeQuotations() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // commit writes synchronously, so ActivityMain sees these values when a test builds it.
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("UserType", "S").putString("CompanyID", "1").putString("CompanyName", "Demo Trading")
                .putBoolean("QuotationModules", true).putBoolean("SettingMenu", true).commit();
        MyDBHelper myDBHelper = new MyDBHelper(app);
        String[][] quotations = {{"QT-00001", "300-A001", "Kedai Runcit Ah Seng"}, {"QT-00002", "300-A002", "Restoran Selera Kampung"},
                {"QT-00003", "300-B001", "Pasar Mini Bintang"}};
        for (String[] q : quotations) {
            myDBHelper.insertDocumentData(q[0], q[0], "Quotation", "Quotation", "Sent", "ClientHero_Demo", "1.0", q[1], q[2], "SV-6", "6",
                    "", "Demo Trading", "1", "", "", "", "AG01", "", "2024-05-02 10:00:00", "", "30.50");
        }
        // the totals the summary screen stores with a sent document
        myDBHelper.runAnySQLQuery("update my_doc set FiveCentRoundAdj = '0.00', TotalExTaxAmt = '28.77', LocalTaxAmt = '1.73', DiscTotal = '0', DisAmtTotal = '0.00'");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void drawer(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    // opens a settings screen from the list of FragmentSettings
    Activity settings(String title) throws Exception {
        // Menu item 18 shows the settings list, which reuses the quotationRecyclerView id. Any row
        // whose text equals the title is clicked. The started activity is built from its class
        // name, so any settings screen can be returned.
        drawer(18);
        RecyclerView list = main.findViewById(R.id.quotationRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.settingsListTextView)).getText().toString().equals(title)) list.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    List<String> quotations() {
        RecyclerView list = main.findViewById(R.id.quotationRecyclerView);
        List<String> docNos = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) docNos.add(((TextView) list.getChildAt(i).findViewById(R.id.qCardCode)).getText().toString());
        return docNos;
    }

    @Test
    public void defaultSortChosenForQuotationsOrdersTheQuotationList() throws Exception {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        // Before any default is chosen, the highest number comes first.
        assertEquals(Arrays.asList("QT-00003", "QT-00002", "QT-00001"), quotations());

        Activity defaults = settings("Quotation Default Settings");
        ((Spinner) defaults.findViewById(R.id.settingsDefaultFilterSpinner)).setSelection(1);
        ((Spinner) defaults.findViewById(R.id.settingsDefaultSortSpinner)).setSelection(0);
        idle();
        drawer(3);
        assertEquals(Arrays.asList("QT-00001", "QT-00003", "QT-00002"), quotations());
    }

    String reprint(String docNo, PipedInputStream printer) throws Exception {
        RecyclerView list = main.findViewById(R.id.quotationRecyclerView);
        // The row's click opens an action dialog whose reprint button hands the receipt to
        // printing.
        list.getChildAt(quotations().indexOf(docNo)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reprint).performClick();
        // Waiting on an empty task submitted to ActivityMain.PRINTER holds the test until work
        // queued ahead of it on that executor has had its turn. The bytes then in the pipe are
        // read in one go.
        ActivityMain.PRINTER.submit(() -> { }).get();
        byte[] receipt = new byte[printer.available()];
        printer.read(receipt);
        return new String(receipt);
    }

    static int widestLine(String receipt) {
        int widest = 0;
        for (String line : receipt.split("\n")) widest = Math.max(widest, line.length());
        return widest;
    }

    @Test
    public void paperSizeChosenInPrinterSettingsWidensTheReprintedReceipt() throws Exception {
        // the receipt printer, paired and chosen before
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The device is bonded on the shadow adapter and its address stored as macAddress, so
        // ActivityMain connects to it when it starts. The static socket is cleared first so a
        // connection left from another test is not taken for this one.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("macAddress", "00:11:22:33:44:55").commit();
        ActivityMain.bluetoothSocket = null;
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        // Polls up to 100 times, 20 ms apart, about two seconds in all, for the socket to be
        // connected.
        for (int i = 0; i < 100 && (ActivityMain.bluetoothSocket == null || !ActivityMain.bluetoothSocket.isConnected()); i++) Thread.sleep(20);
        // A pipe with a 65536-byte buffer receives whatever the socket writes, enough that writing
        // a receipt need not wait for a reader.
        PipedInputStream printed = new PipedInputStream(1 << 16);
        shadowOf(ActivityMain.bluetoothSocket).setOutputStream(new PipedOutputStream(printed));

        String twoInch = reprint("QT-00001", printed);
        Activity printerSettings = settings("Printer Settings");
        ((Spinner) printerSettings.findViewById(R.id.settingsPrinterPaperSpinner)).setSelection(1);
        idle();
        drawer(3);
        String threeInch = reprint("QT-00001", printed);
        assertEquals(32, widestLine(twoInch));
        assertEquals(47, widestLine(threeInch));
    }
}
