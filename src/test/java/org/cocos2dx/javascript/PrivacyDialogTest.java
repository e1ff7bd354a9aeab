/*
 * Robolectric unit tests for PrivacyDialog, each of which builds a dialog through show in an
 * Activity created for that test, with a listener that appends callback names to calls. Views are
 * looked up by resource name through PrivacyDialog.getId, and the tests check the texts, the link
 * movement method on the content, the window size as a share of the display in portrait and
 * landscape, and which callback each button reaches. They also check taps made while no listener
 * is set, and getId's result for a missing name.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    /**
     * JUnit creates a new instance for each test method, so this list and the Activity below start
     * fresh every time.
     */
    private final List<String> calls = new ArrayList<>();
    private final PrivacyDialog.ClickInterface recorder = new PrivacyDialog.ClickInterface() {
        public void doCofirm() { calls.add("doCofirm"); }
        public void doCancel() { calls.add("doCancel"); }
    };
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private PrivacyDialog dialog;

    /**
     * Replaces the dialog field, so view() and assertSized always refer to the most recently shown
     * dialog.
     */
    private void show(PrivacyDialog.ClickInterface listener) {
        dialog = new PrivacyDialog(activity, "Privacy", new SpannableStringBuilder("Read the policy"), "Agree",
                new SpannableStringBuilder("Reject"));
        dialog.setClickListener(listener);
        dialog.show();
        ShadowLooper.idleMainLooper(101, TimeUnit.MILLISECONDS);
    }

    private TextView view(String name) {
        return dialog.findViewById(PrivacyDialog.getId(activity, name, "id"));
    }

    /**
     * Each expected size is truncated by the int cast; for example, a display 320 pixels wide at
     * share 0.9 expects width 288, and then each button's max width must be 288 / 2 = 144.
     */
    private void assertSized(double widthShare, double heightShare) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        assertEquals((int) (metrics.widthPixels * widthShare), attributes.width);
        assertEquals((int) (metrics.heightPixels * heightShare), attributes.height);
        assertEquals(attributes.width / 2, view("privacy_no").getMaxWidth());
        assertEquals(attributes.width / 2, view("privacy_yes").getMaxWidth());
    }

    @Test
    public void showsTextsAndSizesWindowInPortrait() {
        show(recorder);
        assertEquals("Privacy", view("privacy_title").getText().toString());
        assertEquals("Read the policy", view("privacy_content").getText().toString());
        assertTrue(view("privacy_content").getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("Agree", view("privacy_yes").getText().toString());
        assertEquals("Reject", view("privacy_no").getText().toString());
        assertSized(0.9, 0.55);
    }

    @Test
    @Config(qualifiers = "land")
    public void sizesWindowAtTopInLandscape() {
        show(recorder);
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
        assertSized(0.55, 0.90);
    }

    @Test
    public void confirmButtonCallsDoCofirm() {
        show(recorder);
        view("privacy_yes").performClick();
        assertEquals(List.of("doCofirm"), calls);
    }

    @Test
    public void rejectButtonCallsDoCancel() {
        show(recorder);
        view("privacy_no").performClick();
        assertEquals(List.of("doCancel"), calls);
    }

    @Test
    public void tapsWithoutListenerDoNothingAndLaterListenerGetsThem() {
        show(null);
        view("privacy_yes").performClick();
        view("privacy_no").performClick();
        dialog.setClickListener(recorder);
        view("privacy_yes").performClick();
        assertEquals(List.of("doCofirm"), calls);
    }

    @Test
    public void getIdFindsResourceByNameAndGivesZeroForMissingName() {
        int layout = PrivacyDialog.getId(activity, "privacy_dialog", "layout");
        assertEquals("org.cocos2dx.javascript:layout/privacy_dialog", activity.getResources().getResourceName(layout));
        assertEquals(0, PrivacyDialog.getId(activity, "no_such_layout", "layout"));
    }
}
