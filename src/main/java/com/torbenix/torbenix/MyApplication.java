package com.torbenix.torbenix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MyApplication extends Application {

    SharedPreferences sharedPreferences;
    String username, userPassword, fcm_token;
    MyDBHelper myDBHelper;


    @Override
    public void onCreate() {
        super.onCreate();

        myDBHelper = new MyDBHelper(this);
        signIn();
    }

    public void signIn() {
        sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", null);
        userPassword = sharedPreferences.getString("password", null);
        fcm_token = sharedPreferences.getString("fcm_token", null);

        if (!StringUtils.isEmpty(userPassword)) {

            registerForNetworkChangeEvents(this);

            if (StringUtils.isBlank(fcm_token)) {
                new postSaveTokenTask(MyApplication.this, new postSaveTokenTask.OnSaveTokenTaskCompleted() {
                    @Override
                    public void OnSaveTokenTaskCompleted(JSONObject jsonObject) {

                    }
                }).execute(username, userPassword);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long maxItemUpdateLong = 0L;
            long lastSyncLong = 0L;

            String maxItemUpdate = "";
            Cursor cursor;
            cursor = myDBHelper.getSyncItemData();
            while (cursor.moveToNext()) {
                maxItemUpdate = cursor.getString(7);
                try {
                    Date maxItemUpdateDate = sdf.parse(maxItemUpdate);
                    maxItemUpdateLong = maxItemUpdateDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();

            try {
                Date lastSync = sdf.parse(sharedPreferences.getString("lastSync", "2000-01-01 01:00:00"));
                lastSyncLong = lastSync.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (maxItemUpdateLong > lastSyncLong) {
                Intent intent = new Intent(MyApplication.this, AutoUpdateService.class);
                try {
                    startService(intent);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void registerForNetworkChangeEvents(Context context) {
        IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new ConnectionReceiver(), filter);
    }
}
