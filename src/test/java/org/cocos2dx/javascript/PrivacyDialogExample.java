/* Example, run by its own README command and kept out of `mvn -B test`: an Activity shows a
 * PrivacyDialog in portrait and landscape, taps both buttons, and saves target/privacy-dialog.png. */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * NATIVE graphics mode makes Robolectric rasterize real pixels, so drawing the decor view onto a
 * Canvas yields an actual image for the saved PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyDialogExample {
    @Test
    public void run() throws Exception {
        // Only the portrait dialog is drawn and saved; the landscape pass later only prints its
        // texts and window size.
        PrivacyDialog dialog = show("portrait");
        View decor = dialog.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this relies on the decor view
        // having been measured and laid out by the time show returns.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/privacy-dialog.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/privacy-dialog.png");
        // The leading "+" adds land to the current qualifiers instead of replacing them, and the
        // next show builds a new Activity under that configuration.
        RuntimeEnvironment.setQualifiers("+land");
        show("landscape");
    }

    private PrivacyDialog show(String orientation) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpannableStringBuilder content = new SpannableStringBuilder(
                "Please read our User Agreement and Privacy Policy before you go on.");
        // The offsets are character indices into the text: "User" starts at 16 and "User
        // Agreement" is 14 characters, so the span ends at 30; likewise "Privacy Policy" runs from
        // 35 to 49.
        content.setSpan(new URLSpan("https://example.com/agreement"), 16, 30, 0);
        content.setSpan(new URLSpan("https://example.com/privacy"), 35, 49, 0);
        PrivacyDialog dialog = new PrivacyDialog(activity, "Privacy", content, "Agree",
                new SpannableStringBuilder("Reject"));
        dialog.setClickListener(new PrivacyDialog.ClickInterface() {
            @Override public void doCofirm() { System.out.println("doCofirm ran"); }
            @Override public void doCancel() { System.out.println("doCancel ran"); }
        });
        dialog.show();
        // Runs the main-looper work queued during show before any view is looked up.
        ShadowLooper.idleMainLooper(101, TimeUnit.MILLISECONDS);
        for (String name : new String[] {"privacy_title", "privacy_content", "privacy_yes", "privacy_no"}) {
            TextView view = dialog.findViewById(PrivacyDialog.getId(activity, name, "id"));
            System.out.println(name + ": " + view.getText());
            // Only views that have a click listener are tapped, so the printed doCofirm or
            // doCancel line shows which callback each tap reached.
            if (view.hasOnClickListeners()) view.performClick();
        }
        System.out.println(orientation + " window " + dialog.getWindow().getAttributes().width + " x "
                + dialog.getWindow().getAttributes().height);
        return dialog;
    }
}
