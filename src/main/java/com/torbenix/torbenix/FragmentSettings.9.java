package com.torbenix.torbenix;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSettings extends Fragment {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ProgressDialog pdLoading;

    boolean withImage = false, isAll = false;

    String username;
    String userpassword;
    String db;

    private class clearAllDataLogout extends AsyncTask<String, Void, String> {

        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("Loading...");
            pdLoading.show();
            pdLoading.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... param) {
            String result = "F";
            String data;

            try {

                // Quick connectivity check against a public DNS server
                int timeoutMs = 1500;
                Socket sock = new Socket();
                SocketAddress socketAddress = new InetSocketAddress("8.8.8.8", 53);

                sock.connect(socketAddress, timeoutMs);
                sock.close();


                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/getlogoutStatus.php");
                URLConnection conn = url.openConnection();

                HttpURLConnection httpUrlConnection = (HttpURLConnection) conn;

                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setConnectTimeout(1000 * 15);
                httpUrlConnection.setReadTimeout(1000 * 15);
                httpUrlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                httpUrlConnection.setRequestProperty("Accept",
                        "application/x-www-form-urlencoded");
                httpUrlConnection.setDoOutput(true);

                OutputStreamWriter osw = new OutputStreamWriter(httpUrlConnection.getOutputStream());

                data = "username=" + param[0]
                        + "&password=" + param[1]
                        + "&db=" + param[2]
                        + "&udid=" + param[3];


                osw.write(data);
                osw.flush();

                InputStreamReader response = new InputStreamReader(httpUrlConnection.getInputStream(), "utf-8");

                String server_response = new BufferedReader(response).readLine();

                JSONObject par;
                par = new JSONObject(server_response);
                JSONObject parm = par.getJSONObject("Logout");
                result = parm.getString("Status");

                osw.close();
                response.close();

                try {
                    if (!StringUtils.isBlank(FirebaseInstanceId.getInstance().getToken()))
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                }catch (Exception ex)
                {
                    Log.e("devtrace", "FirebaseInstanceId clearAllDataLogout Exception: " + ex.toString());
                }

            } catch (IOException | JSONException ex) {
                Log.e("devtrace", ex.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdLoading.dismiss();

            if (result.equals("T")) {

                File dir = new File(Environment.getExternalStorageDirectory() + "/SalesHero");
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                    dir.delete();
                }
                try {
                    deleteDir(getActivity().getCacheDir());
                } catch (Exception ex) {
                }

                sharedPreferences.edit().clear().apply();

                ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE))
                        .clearApplicationUserData();


            } else {
                Global.showAlertDialog(getActivity(), "Fail to logout, Please check internet connection");
            }
        }
    }

    private class logout extends AsyncTask<String, Void, String> {

        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("Loading...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();


        }

        @Override
        protected String doInBackground(String... param) {
            String result = "F";
            String data;

            try {

                // Quick connectivity check against a public DNS server
                int timeoutMs = 1500;
                Socket sock = new Socket();
                SocketAddress socketAddress = new InetSocketAddress("8.8.8.8", 53);

                sock.connect(socketAddress, timeoutMs);
                sock.close();


                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/getlogoutStatus.php");
                JSONObject par;
                URLConnection conn = url.openConnection();

                HttpURLConnection httpUrlConnection = (HttpURLConnection) conn;

                httpUrlConnection.setRequestMethod("POST");

                httpUrlConnection.setConnectTimeout(1000 * 15);
                httpUrlConnection.setReadTimeout(1000 * 15);

                httpUrlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                httpUrlConnection.setRequestProperty("Accept",
                        "application/x-www-form-urlencoded");
                httpUrlConnection.setDoOutput(true);

                OutputStreamWriter osw = new OutputStreamWriter(httpUrlConnection.getOutputStream());
                data = "username=" + param[0]
                        + "&password=" + param[1]
                        + "&db=" + param[2]
                        + "&udid=" + param[3];

                osw.write(data);
                osw.flush();

                InputStreamReader response = new InputStreamReader(httpUrlConnection.getInputStream(), "utf-8");

                String server_response = new BufferedReader(response).readLine();
                Log.e("FragmentSettings", "Logout_956 : username=" + param[0]
                        + "&db=" + param[2]
                        + "&udid=" + param[3]);
                par = new JSONObject(server_response);

                JSONObject parm = par.getJSONObject("Logout");


                result = parm.getString("Status");

                Log.e("devtrace", "Logout : " + par);



                osw.close();
                response.close();

                try {
                    if (!StringUtils.isBlank(FirebaseInstanceId.getInstance().getToken()))
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                }catch (Exception ex)
                {
                    Log.e("devtrace", "FirebaseInstanceId Logout Exception: " + ex.toString());
                }

            } catch (IOException ex) {
                Log.e("devtrace", "Logout IOException: " + ex.toString());

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("devtrace", "Logout JSONException: " + e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            if (result.equals("T")) {

                editor.remove("password");
                editor.apply();


                getActivity().stopService(new Intent(getActivity(), CalculatorService.class));
                Intent i = new Intent(getActivity(), ActivityLogin.class);
                startActivity(i);
                getActivity().finish();


            } else {
                Global.showAlertDialog(getActivity(), "Fail to logout, Please check internet connection");
            }
        }
    }

    public class getCustomerTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... param) {
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            final String[] loadingCount = {"Customer", "Customer Info", "Customer History"};
            pdLoading.setMessage("Syncing " + loadingCount[progress[2]]);
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(progress[1]);
            pdLoading.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                if (isAll) {
                    withImage = true;
                    new getItemTask().execute(username, userpassword, db);
                } else {
                    pdLoading.dismiss();
                    Global.showAlertDialog(getActivity(), "Customer data are updated");
                }
            } else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Customer data are not updated, please check internet connection and retry");
            }
        }


    }

    public class AdapterSettings extends RecyclerView.Adapter<AdapterSettings.aViewHolder> implements View.OnClickListener {
        private List<String> settingsList;

        public AdapterSettings(List<String> settingsList) {
            this.settingsList = settingsList;
        }

        @Override
        public aViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_settings, parent, false);
            view.setOnClickListener(this);
            return new aViewHolder(view);
        }

        @Override
        public void onBindViewHolder(aViewHolder holder, int position) {
            holder.bind(settingsList.get(position));
        }

        @Override
        public int getItemCount() {
            return settingsList.size();
        }

        @Override
        public void onClick(View v) {

        }

        public class aViewHolder extends RecyclerView.ViewHolder {
            private final TextView settingsListTextView = itemView.findViewById(R.id.settingsListTextView);

            public aViewHolder(View itemView) {
                super(itemView);
            }

            public void bind(String s) {
                settingsListTextView.setTypeface(ralewayRegular);
                settingsListTextView.setText(s);
            }

        }
    }


}
