package com.torbenix.torbenix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ActivityLocationSummary extends AppCompatActivity implements View.OnClickListener {

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    String CompanyID, username, userpassword, db, customerCode, fileType, docNo, chkInDocKey, createDate, resultMessage;
    String customerName = "", locationName = "", address = "", latitude = "", longitude = "";
    String[] imgNames = {"", "", ""}, imgDates = {"", "", ""};
    ImageView[] photoViews;
    EditText locRemark;
    int pendingTasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_summary);
        sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        db = sharedPreferences.getString("db", null);
        myDBHelper = new MyDBHelper(this);
        myDBHelper.createCheckInDatabaseIfNotExists();
        customerCode = getIntent().getStringExtra("customerCode");
        fileType = getIntent().getStringExtra("fileType");
        docNo = getIntent().getStringExtra("docNo");
        locRemark = findViewById(R.id.locRemark);
        photoViews = new ImageView[]{findViewById(R.id.locPhotoOne), findViewById(R.id.locPhotoTwo), findViewById(R.id.locPhotoThree)};
        setTitle("Check In");

        // "New Location" (also "new New Location" after adding a customer), "Draft Location", "Old Location"
        if (fileType.contains("New Location")) {
            Cursor customer = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);
            if (customer.moveToFirst()) customerName = customer.getString(1);
            customer.close();
            Cursor branch = myDBHelper.getAllCustomerDetailAddress(CompanyID, customerCode, "B");
            if (branch.moveToFirst()) {
                locationName = branch.getString(2);
                for (int i = 3; i <= 6; i++) {
                    if (StringUtils.isNotEmpty(branch.getString(i))) address += (address.isEmpty() ? "" : ", ") + branch.getString(i);
                }
            }
            branch.close();
            docNo = "CK" + Global.getTimeStamp();
            chkInDocKey = username + docNo;
            createDate = Global.getDateTimeNow();
            readLocation();
        } else {
            Cursor cursor = myDBHelper.getCheckInDataByDocNo(docNo, CompanyID);
            if (cursor.moveToFirst()) {
                customerName = cursor.getString(2);
                locationName = cursor.getString(7);
                address = cursor.getString(8);
                locRemark.setText(cursor.getString(9));
                for (int i = 0; i < 3; i++) {
                    imgNames[i] = StringUtils.defaultString(cursor.getString(14 + i));
                    imgDates[i] = StringUtils.defaultString(cursor.getString(19 + i));
                    showPhoto(i);
                }
                createDate = cursor.getString(24);
                chkInDocKey = cursor.getString(26);
                latitude = cursor.getString(27);
                longitude = cursor.getString(28);
            }
            cursor.close();
        }
        ((TextView) findViewById(R.id.locCustomer)).setText(customerCode + "  " + customerName);
        ((TextView) findViewById(R.id.locAddress)).setText(address);
        ((TextView) findViewById(R.id.locGps)).setText("GPS: " + (StringUtils.isEmpty(latitude) ? "-" : latitude + ", " + longitude));

        if (fileType.equals("Old Location")) {
            locRemark.setEnabled(false);
            findViewById(R.id.locCheckInButton).setVisibility(View.GONE);
            findViewById(R.id.locSendButton).setVisibility(View.GONE);
            return;
        }
        for (ImageView photoView : photoViews) photoView.setOnClickListener(this);
        findViewById(R.id.locCheckInButton).setOnClickListener(this);
        findViewById(R.id.locSendButton).setOnClickListener(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.locCheckInButton) {
            saveCheckIn("DRAFT");
        } else if (v.getId() == R.id.locSendButton) {
            saveCheckIn("SENT");
        } else {
            int index = Arrays.asList(photoViews).indexOf(v);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", getPhotoFile(docNo + "_" + (index + 1) + ".jpg")));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            imgNames[requestCode] = docNo + "_" + (requestCode + 1) + ".jpg";
            imgDates[requestCode] = Global.getDateTimeNow();
            showPhoto(requestCode);
        }
    }

    private void saveCheckIn(String status) {
        if (fileType.contains("New Location") && !readLocation()) {
            Global.showAlertDialog(this, "Cannot check in. No location/network detected.\nPlease turn on GPS or try again later.");
            return;
        }
        if (sharedPreferences.getString("SmCheckInTakePhoto", "F").equals("T") && (imgNames[0] + imgNames[1] + imgNames[2]).isEmpty()) {
            Global.showAlertDialogwithTitle(this, "Fail", "Please take photo.");
            return;
        }
        String[] row = {customerCode, customerName, CompanyID, sharedPreferences.getString("salesmanCode", ""), docNo, status, locationName, address,
                locRemark.getText().toString(), "", "", "", "", imgNames[0], imgNames[1], imgNames[2], "", "", imgDates[0], imgDates[1], imgDates[2], "", "",
                createDate, status.equals("SENT") ? Global.getDateTimeNow() : "", chkInDocKey, latitude, longitude, "", "", ""};
        myDBHelper.deleteCheckInDataByDocNo(docNo);
        myDBHelper.insertCheckInData(row);
        if (status.equals("DRAFT")) {
            backToLocationList();
            return;
        }

        // send now without a check out: the check in, then each photo
        DataLocation dataLocation = new DataLocation(row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10], row[11],
                row[12], row[13], row[14], row[15], row[16], row[17], row[18], row[19], row[20], row[21], row[22], row[23], row[24], row[25], row[26],
                row[27], row[28], row[29], row[30]);
        String locationJson = new AdapterLocation(this, null, new ArrayList<DataLocation>(), null).passJsonLocation(dataLocation).toString();
        myDBHelper.insertDocJSONData(chkInDocKey, locationJson);
        pendingTasks = 1;
        new postCheckInJson(this, myDBHelper, new postCheckInJson.OnPostCheckInTaskCompleted() {
            @Override
            public void OnPostCheckInTaskCompleted(JSONObject result) {
                if (result.optString("Status").equals("T")) {
                    resultMessage = "Check In has successfully executed";
                    myDBHelper.updateCustomerStatus(customerCode, "Sent", "F", CompanyID);
                } else {
                    resultMessage = "Check In has failed:" + result.optString("Info");
                }
                taskDone();
            }
        }).execute(username, userpassword, db, chkInDocKey, locationJson);
        for (String imgName : imgNames) {
            if (imgName.isEmpty()) continue;
            pendingTasks++;
            new postPhotoLocationJson(this, myDBHelper, chkInDocKey, new postPhotoLocationJson.OnPostPhotoLocationTaskCompleted() {
                @Override
                public void OnPostPhotoLocationTaskCompleted(String message) {
                    taskDone();
                }
            }).execute(getPhotoFile(imgName));
        }
    }

    // leave when the check in and every photo have been sent (or queued)
    private void taskDone() {
        if (--pendingTasks == 0) {
            Global.showToast(this, resultMessage);
            backToLocationList();
        }
    }

    private void backToLocationList() {
        Intent intent = new Intent(this, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fileType", "location");
        startActivity(intent);
        finish();
    }

    private boolean readLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return false;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) return false;
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        return true;
    }

    private void showPhoto(int index) {
        if (imgNames[index].isEmpty()) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        photoViews[index].setImageBitmap(BitmapFactory.decodeFile(getPhotoFile(imgNames[index]).getPath(), options));
    }

    private File getPhotoFile(String fileName) {
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
    }
}
