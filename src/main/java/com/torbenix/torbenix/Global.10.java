package com.torbenix.torbenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Global {
    public static boolean isServicesOK(Context mContext, Activity mActivity) {

        Log.e("devlog", "isServicesOK: checking google services version");

        int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
        if (available == ConnectionResult.SUCCESS) {
            Log.e("devlog", "isServicesOK: Google Play Services is working");
            //everything is fine
            return true;
        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(available)) {
            //an error occured but we can resolve it
            Log.e("devlog", "isServicesOK: an error occured but we can fix it");
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(mActivity, available, 9001);
            dialog.show();
        }else{
            Toast.makeText(mContext, "You can't make Address requests", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    // Validates that the number of discount values doesn't exceed the stored limit (default 3)
    public static boolean checkDiscountSetting(Context mContext, String discount1, String discount2){
        SharedPreferences mPreferences = mContext.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        String sDiscountLimit = mPreferences.getString("ExtraItemDisc", "3");
        try {
            String[] discounts1 = discount1.split("\\+");
            String[] discounts2 = discount2.split("\\+");
            int num = 0;
            // Count the discount values
            if (discount1.length() > 0 && discount2.length() > 0) {
                num += discounts1.length + discounts2.length;
            }else if (discount1.length() > 0 && discount2.length() == 0) {
                num += discounts1.length;
            }else if (discount1.length() == 0 && discount2.length() > 0) {
                num += discounts2.length;
            }
            if (num > Integer.parseInt(sDiscountLimit)) {
                Global.showAlertDialogwithTitle(mContext,"Alert",
                        "Discount: Can't enter more than "+sDiscountLimit+" discount values");
                return false;
            }
        } catch (Exception e) {
            e.toString();
            Global.showAlertDialog(mContext, "Error, Please try again");
            return false;
        }
        return true;
    }

    public static Double updateItemPrice00491_12(String sItemNameString, String sOutputUOM, Double myPriceDouble){
        switch (sOutputUOM) {
            case "BOX":
                myPriceDouble = myPriceDouble * 500.0;
                break;
            case "CTN":
                myPriceDouble = myPriceDouble * 10.0;
                break;
            case "5CTN":
                myPriceDouble = myPriceDouble * 50.0;
                break;
            case "PACK":
            case "CLEAR STK":
                break;
            case "10CTN":
                myPriceDouble = myPriceDouble * 100.0;
                break;
            case "HALF BOX":
                myPriceDouble = myPriceDouble * 250.0;
                break;
            default:
                myPriceDouble = 0.0;
        }

        if (sItemNameString.contains("FOC")){
            myPriceDouble = 0.0;
        }
        return myPriceDouble;
    }
}
