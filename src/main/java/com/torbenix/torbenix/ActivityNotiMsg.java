/*
 * Fetches the signed-in user's push notification messages through a server task and shows them as
 * a report list, one row per message. The back button also opens the main screen when the screen
 * was launched from a notification.
 */
package com.torbenix.torbenix;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityNotiMsg extends ActivityReportList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Notification");
        new getPushNotiMsg(this, new getPushNotiMsg.OnGetPushNotiMsgCompleted() {
            @Override
            public void OnGetPushNotiMsgCompleted(JSONObject result) {
                // Each message becomes a row of its title and, below it, its text and date. A
                // missing "Notification" array yields no rows.
                List<String[]> rows = new ArrayList<>();
                JSONArray messages = result.optJSONArray("Notification");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject message = messages.optJSONObject(i);
                    rows.add(new String[]{message.optString("title"), message.optString("message") + "\n" + message.optString("date")});
                }
                // Status "T" heads the list with the row count, e.g. "Messages: 3". Otherwise the
                // header is the reply's "message", or "Info" when that key is absent.
                showRows(result.optString("Status").equals("T") ? "Messages: " + rows.size() : result.optString("message", result.optString("Info")), rows);
            }
        }).execute(sharedPreferences.getString("username", null), sharedPreferences.getString("password", null), sharedPreferences.getString("db", null));
    }

    // opened from a notification, the app's other screens are not behind this one
    @Override
    public void onBackPressed() {
        // The main screen is started before this one finishes, so the user lands there rather than
        // leaving the app.
        if ("yes".equals(getIntent().getStringExtra("pushnotification"))) {
            startActivity(new Intent(this, ActivityMain.class));
        }
        super.onBackPressed();
    }
}
