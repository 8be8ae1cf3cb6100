package com.torbenix.torbenix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMain extends AppCompatActivity {

    // drawer items: title, preference written by the sync that shows the item (null: decided in isShown), list fragment
    static final Object[][] ITEMS = {
            {"Dashboard", null, FragmentDashboard.class},
            {"Customer", "CustomerMenu", FragmentCustomer.class},
            {"Stock List", "StockListMenu", FragmentStockList.class},
            {"Quotation", "QuotationModules", FragmentQuotation.class},
            {"Sales Order", "SalesOrderModules", FragmentSaleOrder.class},
            {"Invoice", "InvoiceModules", FragmentInvoice.class},
            {"Credit Note", "CreditNoteModules", FragmentCreditNote.class},
            {"Payment", "PaymentModules", FragmentPayment.class},
            {"CN Knock Off", "CNKnockOffModules", FragmentCNKnockOff.class},
            {"Call Card", "CallCardModules", FragmentCallCard.class},
            {"Stock Transfer", "StockTransferModules", FragmentStockTransfer.class},
            {"Check In", "CheckInMenu", FragmentLocation.class},
            {"Aging Report", "AgingReportMenu", FragmentAgingReport.class},
            {"Outstanding SO", "OutstandingSOMenu", FragmentOutstandingSO.class},
            {"Sales Enquiry", "SalesEnquiryMenu", FragmentSalesEnquiry.class},
            {"Daily End Report", "DailyEndReportMenu", FragmentDailyEndReport.class},
            {"Summary Report", "AdvanceReportMenu", FragmentSummaryReport.class},
            {"Demo Invoice", null, FragmentDemoInvoice.class},
            {"Settings", "SettingMenu", FragmentSettings.class},
            {"Contact Us", null, FragmentContactUs.class}};
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    static SharedPreferences sharedPreferences;
    static BluetoothSocket bluetoothSocket;
    // the printer's connects and writes block until it answers: they run off the main thread, one after another in the order asked
    static final ExecutorService PRINTER = Executors.newSingleThreadExecutor();
    MyDBHelper myDBHelper;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        myDBHelper = new MyDBHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < ITEMS.length; i++) {
            menu.add(Menu.NONE, i, i, (String) ITEMS[i][0]).setCheckable(true);
        }
        updateMenu();
        navigationView.setNavigationItemSelectedListener(item -> {
            isFirstTime = false;
            show(item.getItemId());
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        });
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                updateMenu();
            }
        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        if (savedInstanceState == null && !showFileType(getIntent())) {
            for (int i = 0; i < ITEMS.length; i++) {
                if (menu.getItem(i).isVisible()) {
                    show(i);
                    break;
                }
            }
        }

        // reconnect the printer chosen in the printer settings
        String macAddress = sharedPreferences.getString("macAddress", "0");
        if (!macAddress.equals("0") && !macAddress.equals("")) {
            PRINTER.execute(() -> connectPrinter(macAddress));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showFileType(intent);
    }

    // reopened after a check-in, call card or stock transfer was saved: show that list
    boolean showFileType(Intent intent) {
        String fileType = intent.getStringExtra("fileType");
        if (fileType == null) {
            return false;
        }
        show(fileType.equals("location") ? 11 : fileType.contains("CallCard") ? 9 : 10); // Check In, Call Card, Stock Transfer
        return true;
    }

    void show(int item) {
        navigationView.setCheckedItem(item);
        setActionBarTitle((String) ITEMS[item][0]);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, (Class<? extends Fragment>) ITEMS[item][2], null).commit();
    }

    void updateMenu() {
        for (int i = 0; i < ITEMS.length; i++) {
            navigationView.getMenu().getItem(i).setVisible(isShown(i));
        }
    }

    boolean isShown(int item) {
        String key = (String) ITEMS[item][1];
        switch ((String) ITEMS[item][0]) {
            case "Dashboard":
                Cursor cursor = myDBHelper.getSalesmanDatabyCompanyID(sharedPreferences.getString("CompanyID", "0"));
                boolean hasDashboard = cursor.moveToFirst() && "T".equals(cursor.getString(cursor.getColumnIndex("has_dashboard")));
                cursor.close();
                return hasDashboard;
            case "Demo Invoice":
                return Global.appVersion(this).contains("demo");
            case "Contact Us":
                return true;
            default:
                // Settings (the sync) stays reachable until the menu from the sync hides it
                return sharedPreferences.getBoolean(key, key.equals("SettingMenu"));
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public boolean getisFirstTime() {
        return isFirstTime;
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // posted by MyFirebaseMessagingService on "Account Suspended", after it blanked the credentials
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceEvent(ServiceEventBus event) {
        if (event.message.equals("kick user")) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("pushnotification", "yes");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    // Bluetooth receipt printer: the address is the preference macAddress; bluetoothState tells whether Bluetooth
    // is on, bluetoothSocket whether the printer is connected
    static synchronized boolean connectPrinter(String macAddress) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean connected = false;
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
            bluetoothSocket = bluetoothAdapter.getRemoteDevice(macAddress).createRfcommSocketToServiceRecord(SPP_UUID);
            bluetoothSocket.connect();
            connected = true;
        } catch (IOException | IllegalArgumentException e) {
            Log.e("printer", "connect " + macAddress + ": " + e);
        }
        sharedPreferences.edit()
                .putString("bluetoothState", bluetoothAdapter.isEnabled() ? "Connected" : "Not Connected")
                .putString("bluetoothSocket", connected ? "Connected" : "Not Connected")
                .apply();
        return connected;
    }

    public void checkingDeviceMacAdd() {
        String macAddress = sharedPreferences.getString("macAddress", "0");
        if (macAddress.equals("0") || macAddress.equals("")) {
            Toast.makeText(this, "Please select a printer in Printer Settings", Toast.LENGTH_LONG).show();
        } else {
            PRINTER.execute(() -> {
                boolean connected = connectPrinter(macAddress);
                runOnUiThread(() -> Toast.makeText(this, connected ? "Printer connected, please print again"
                        : "Printer not connected. Please turn on Bluetooth and the printer", Toast.LENGTH_LONG).show());
            });
        }
    }

    // prints over the connection opened before
    public static void printMsg(String msg) {
        PRINTER.execute(() -> {
            try {
                bluetoothSocket.getOutputStream().write(msg.getBytes());
                bluetoothSocket.getOutputStream().flush();
            } catch (IOException | NullPointerException e) { // NullPointerException: never connected
                Log.e("printer", "printMsg: " + e);
                sharedPreferences.edit().putString("bluetoothSocket", "Not Connected").apply();
            }
        });
    }

    // connects first when the printer is not connected
    public void printMsg_1(String msg) {
        if (bluetoothSocket == null || !bluetoothSocket.isConnected()) {
            checkingDeviceMacAdd();
        }
        printMsg(msg);
    }

    // print option 1: a connection of its own for each receipt
    public void p1(String msg) {
        PRINTER.execute(() -> {
            BluetoothSocket socket = null;
            try {
                socket = BluetoothAdapter.getDefaultAdapter()
                        .getRemoteDevice(sharedPreferences.getString("macAddress", "0")).createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                socket.getOutputStream().write(msg.getBytes());
                socket.getOutputStream().flush();
                socket.close();
            } catch (IOException | IllegalArgumentException e) {
                Log.e("printer", "p1: " + e);
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
                runOnUiThread(() -> Toast.makeText(this, "Printer not connected. Please turn on Bluetooth and the printer", Toast.LENGTH_LONG).show());
            }
        });
    }
}
