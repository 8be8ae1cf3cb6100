package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateServiceTest extends StubServerTest {
    @Test
    public void downloadsTheItemsUnderTheDialogThenSendsFinish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("UserType", "S").apply();
        AutoUpdateService service = Robolectric.buildService(AutoUpdateService.class).create().startCommand(0, 1).get();
        ShadowApplication shadowApp = shadowOf(app);
        for (int i = 0; i < 100 && shadowApp.getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ServiceDialog.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertEquals("finish", shadowApp.getBroadcastIntents().get(0).getAction());
        assertEquals(6, new MyDBHelper(app).returnAnySQLQuery("select * from my_item_list").getCount());
        assertEquals(1, stub.uploads("SyncDate").size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
