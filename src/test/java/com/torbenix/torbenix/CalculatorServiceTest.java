package com.torbenix.torbenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CalculatorServiceTest {
    @Test
    public void screenOffBringsTheCalculatorUntilTheLockIsStopped() {
        Application app = RuntimeEnvironment.getApplication();
        // FragmentSettings starts it for calculator_lock "T"
        ServiceController<CalculatorService> controller = Robolectric.buildService(CalculatorService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // ConnectionReceiver starts it again with screen_state
        Intent screenOff = shadowOf(app).getNextStartedService();
        assertTrue(screenOff.getBooleanExtra("screen_state", false));
        controller.withIntent(screenOff).startCommand(0, 2);
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
        // logout stops it: the screen no longer reaches the lock
        controller.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }
}
