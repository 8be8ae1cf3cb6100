/*
 * Inflates every XML file found in src/main/res/layout under AppTheme and collects each failure as
 * a "name: exception" entry, so a single run reports all broken layouts together instead of
 * stopping at the first.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflatesInTheAppTheme() throws Exception {
        // The activity is only created, with no lifecycle run, because inflation needs nothing
        // more than a themed Context.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The theme is set before LayoutInflater.from so theme attributes in the layouts resolve
        // against AppTheme.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> broken = new ArrayList<>();
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        for (String file : new File("src/main/res/layout").list()) {
            // For example, "main.xml" becomes "main", the field name that R.layout uses for that
            // file.
            String name = file.replace(".xml", "");
            try {
                // Reflection reads the generated id for the file name, and a file with no matching
                // field counts as broken. The FrameLayout parent, with attachToRoot false, gives
                // the root element parent layout params without attaching it.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false);
            } catch (Exception | Error e) {
                // Error is caught as well as Exception, so a failure of either kind is recorded
                // and the loop goes on to the next layout.
                broken.add(name + ": " + e);
            }
        }
        // Comparing against an empty list puts every broken layout into the failure message.
        assertEquals(new ArrayList<String>(), broken);
    }
}
