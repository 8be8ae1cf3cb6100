package com.torbenix.torbenix;

import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

// Robolectric runs Test<application name> of the manifest's package in place of MyApplication, for every test and the start
// command (AppStart). It first takes the steps a device takes before MyApplication starts, which Robolectric leaves out:
// FirebaseInitProvider builds the default FirebaseApp from firebase.xml, and Google Play services has issued the push token,
// kept where FirebaseInstanceId reads it.
public class TestMyApplication extends MyApplication {
    static final String FCM_TOKEN = "robolectric-host-token";

    @Override
    public void onCreate() {
        // each test is a new process: no FirebaseApp and no Firebase Instance ID store yet
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        // the store first marks the install (a token found before that is taken for a restored backup and dropped),
        // then holds the token under "|T|<sender id>|*", with the app version and time it was issued for
        FirebaseInstanceId.getInstance();
        try {
            getSharedPreferences("com.google.android.gms.appid", MODE_PRIVATE).edit()
                    .putString("|T|" + getString(R.string.gcm_defaultSenderId) + "|*", new JSONObject().put("token", FCM_TOKEN)
                            .put("appVersion", String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode))
                            .put("timestamp", System.currentTimeMillis()).toString())
                    .commit();
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
