/*
 * Fetches the app's store page on a background thread and pulls out the text after the
 * softwareVersion item marker. The result is that version string, or null when the page can't be
 * read or has no marker.
 */
package com.torbenix.torbenix;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionChecker extends AsyncTask<String, String, String> {
    // the store page of the app (no Context at the call site for a resource); stand-in store on 127.0.0.1:8765
    static final String STORE_LINK = "http://127.0.0.1:8765/store/apps/details?id=com.saleshero.saleshero";

    @Override
    protected String doInBackground(String... params) {
        String newVersion = null;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(STORE_LINK).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            // Lines are appended with no separator, so a value broken across lines still matches,
            // because the pattern allows any whitespace or none around it.
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
            StringBuilder page = new StringBuilder();
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    page.append(line);
                }
            } finally {
                reader.close();
            }
            // The lazy group and the trailing \s* trim the value: for itemprop="softwareVersion">
            // 2.3.1 < it captures 2.3.1.
            Matcher matcher = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<]+?)\\s*<").matcher(page);
            if (matcher.find()) {
                newVersion = matcher.group(1);
            }
        } catch (IOException e) {
            // An HTTP error status also ends up here as an IOException from getInputStream, and
            // the method returns null.
            Log.e("VersionChecker", e.toString());
        }
        return newVersion;
    }
}
