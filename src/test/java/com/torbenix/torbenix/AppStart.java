/*
 * Starts the launcher activity with the WebServiceStub running on port 8765 and records what the
 * activity shows. The screen is saved as a PNG drawn from the decor view, and the visible texts
 * are saved as a text file. collectTexts walks the view tree and is also used by CustomerTest to
 * read a screen's texts.
 */
package com.torbenix.torbenix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbenix.stub.WebServiceStub;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// The start command: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
// starts the stub server and the launcher activity, saves target/start/screen.png and screen.txt
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        WebServiceStub stub = WebServiceStub.start(8765);
        try {
            // The launcher is read from the package manager rather than named, so the test follows
            // whichever activity the manifest marks as the launcher.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Class.forName with asSubclass turns the component name into the Activity class that
            // buildActivity needs. setup runs the activity through create, start and resume, so
            // the views are laid out before drawing.
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                    .setup().get();
            View root = activity.getWindow().getDecorView();
            // The size comes from the laid-out decor view. The class's NATIVE graphics mode is
            // what makes draw produce real pixels in the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // mkdirs returns false when the directory already exists, and that result is ignored.
            new File("target/start").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            Files.writeString(new File("target/start/screen.txt").toPath(), texts);
        } finally {
            stub.stop();
        }
    }

    static void collectTexts(View view, StringBuilder texts) {
        // Returning here for a view that is not VISIBLE also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field falls back to its hint, so empty inputs still list their prompt. A
            // view with neither a text nor a hint adds nothing.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) texts.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            // The recursion is depth-first in child order, so texts appear in view-tree order, one
            // per line.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
