/*
 * Lists today's customer check-ins from the local check-in table. Each row shows its check-in and
 * check-out times plus the text in columns 8 and 9, under a header giving the date and the number
 * of visits.
 */
package com.torbenix.torbenix;

import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ActivityDailyCheckInReport extends ActivityReportList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Check In Report");
        // Creates the check-in table if it is missing, so the query below does not fail on a
        // device that has never checked in.
        myDBHelper.createCheckInDatabaseIfNotExists();
        String dateNow = Global.getDateNow();
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = myDBHelper.getCheckInData("asc", CompanyID);
        while (cursor.moveToNext()) {
            // A row counts as today's when its check-in value in column 24 starts with today's
            // date string. substring(11) then drops the first 11 characters.
            if (cursor.getString(24).startsWith(dateNow)) {
                // defaultString turns a missing check-out into an empty string, which is shown as
                // "-".
                String chkOutDate = StringUtils.defaultString(cursor.getString(29));
                rows.add(new String[]{cursor.getString(1) + "  " + cursor.getString(2), "Check In: " + cursor.getString(24).substring(11)
                        + "  Check Out: " + (chkOutDate.isEmpty() ? "-" : chkOutDate.substring(11)) + "\n" + cursor.getString(8)
                        + (StringUtils.isEmpty(cursor.getString(9)) ? "" : "\n" + cursor.getString(9))});
            }
        }
        cursor.close();
        showRows(dateNow + "\nCustomers Visited: " + rows.size(), rows);
    }
}
