package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import androidx.fragment.app.Fragment;

/*
 * This file is an excerpt of the FragmentSettings class. It covers the item-sync task and the
 * customer-sync task, which resets the customer data and shows progress while it loads.
 * Members used here but declared in other parts of the class:
 *   private class updateSyncDateTask extends AsyncTask<String, String, String>
 *   private class getAgingReportTask extends AsyncTask<String, Integer, String>
 */
public class FragmentSettings extends Fragment {
    ProgressDialog pdLoading;
    MyDBHelper myDBHelper;

    SharedPreferences sharedPreferences;

    String db;
    String username;
    String userpassword;

    boolean isAll = false;
    private class getItemTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s != null){
                if(isAll) {
                    // Full sync: item packages, then promotion packages, then aging report or sync date
                    final getDataItemPackage.OnGetItemPackageTaskCompleted getDataItemPackageCallBack = new getDataItemPackage.OnGetItemPackageTaskCompleted() {
                        @Override
                        public void OnGetItemPackageTaskCompleted(String data) {
                            final getDataItemPromotionPackage.OnGetItemPromotionTaskCompleted getDataItemPromotionPackageCallback = new getDataItemPromotionPackage.OnGetItemPromotionTaskCompleted() {
                                @Override
                                public void OnGetItemPromotionTaskCompleted(String data) {
                                    boolean isAgingMenuActive = sharedPreferences.getBoolean("AgingReportMenu", false);
                                    boolean isSOMenuActive = sharedPreferences.getBoolean("OutstandingSOMenu", false);
                                    if (isAgingMenuActive || isSOMenuActive) {
                                        new getAgingReportTask().execute(username, userpassword, db);
                                    } else {
                                        pdLoading.dismiss();
                                        new updateSyncDateTask().execute(username, userpassword, db);

                                    }
                                }
                            };
                            new getDataItemPromotionPackage(getActivity(), myDBHelper, "setting", getDataItemPromotionPackageCallback).execute(username, userpassword, db);
                        }
                    };

                    new getDataItemPackage(getActivity(), myDBHelper, "setting", getDataItemPackageCallBack).execute(username, userpassword, db);
                }
                else {
                    pdLoading.dismiss();
                    Global.showAlertDialog(getActivity(), "Item data are updated");
                }
            }
            else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Item data are not updated, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            final String[] ProcessName = {"Item Category", "Item Group", "Item", "Item Price", "Price Rule", "Item Image Paths", "Price Tag", "Item Batch"};

            pdLoading.setMessage("Syncing "+ProcessName[values[2]]);
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);
        }

        // Rethrows any throwable without declaring it as checked
        private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
    public class getCustomerTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myDBHelper.deleteAndRecreateCustomerDatabase();

            pdLoading.setMessage("Initializing Customer Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setMax(1);
            pdLoading.setProgress(0);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

    }

}
