package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    EditText usernameET, passwordET, dbET;
    TextView messageTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        if (!StringUtils.isEmpty(sharedPreferences.getString("password", null))) {
            startActivity(new Intent(this, ActivityMain.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        usernameET = findViewById(R.id.loginUsername);
        passwordET = findViewById(R.id.loginPassword);
        dbET = findViewById(R.id.loginDb);
        messageTV = findViewById(R.id.loginMessage);
        // logout removes only the password
        usernameET.setText(sharedPreferences.getString("username", ""));
        dbET.setText(sharedPreferences.getString("db", ""));
        // opened from the "Account Suspended" push, which already blanked the credentials
        if ("yes".equals(getIntent().getStringExtra("pushnotification"))) {
            messageTV.setText("Account Suspended");
        }

        findViewById(R.id.loginButton).setOnClickListener(v -> new loginTask().execute(usernameET.getText().toString().trim(),
                passwordET.getText().toString(), dbET.getText().toString().trim()));
        findViewById(R.id.loginRequestDemo).setOnClickListener(v -> requestDemo());
    }

    void requestDemo() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 16, 48, 0);
        EditText nameET = new EditText(this), emailET = new EditText(this), contactET = new EditText(this);
        nameET.setHint("Name");
        emailET.setHint("Email");
        emailET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        contactET.setHint("Contact Number");
        contactET.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(nameET);
        layout.addView(emailET);
        layout.addView(contactET);

        new AlertDialog.Builder(this).setTitle("Request a Demo").setView(layout)
                .setPositiveButton("Send", (dialog, which) -> new postRequestDemoTask(this, jResult ->
                        Global.showAlertDialog(this, jResult.optString("Info", jResult.optString("message"))))
                        .execute(nameET.getText().toString(), emailET.getText().toString(), contactET.getText().toString()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    // WSSalesmanInfo answers a salesman's login, WSCustomerInfo a customer's; any other answer is the refusal
    private class loginTask extends AsyncTask<String, Void, String> {

        ProgressDialog pdLoading = new ProgressDialog(ActivityLogin.this);
        String[] login;
        String userType = "S";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... ss) {
            login = ss;
            try {
                String response = post("WSSalesmanInfo.php", ss);
                if (!new JSONObject(response).has("User")) {
                    userType = "C";
                    response = post("WSCustomerInfo.php", ss);
                }
                return response;
            } catch (IOException | JSONException e) {
                return e.toString();
            }
        }

        String post(String service, String... ss) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(getResources()
                    .getString(R.string.post_link_header) + "webservice/deviceService/" + service).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream())) {
                writer.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8")
                        + "&db=" + URLEncoder.encode(ss[2], "UTF-8"));
                writer.flush();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"))) {
                    return reader.readLine();
                }
            } finally {
                connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pdLoading.dismiss();
            try {
                JSONObject answer = new JSONObject(response);
                if (!answer.has("User")) {
                    messageTV.setText(answer.optString("Info", response));
                    return;
                }
                sharedPreferences.edit()
                        .putString("username", login[0])
                        .putString("password", login[1])
                        .putString("db", login[2])
                        .putString("UserType", userType)
                        .putString("udid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                        .putString("CompanyID", answer.getJSONObject("User").getJSONArray("Salesman Info").getJSONObject(0).getString("CompanyID"))
                        .commit();
            } catch (JSONException e) {
                messageTV.setText(response);
                return;
            }
            ((MyApplication) getApplication()).signIn();
            startActivity(new Intent(ActivityLogin.this, ActivityMain.class));
            finish();
        }
    }
}
