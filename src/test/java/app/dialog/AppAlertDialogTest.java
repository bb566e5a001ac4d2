package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppAlertDialogTest {

    @Test
    public void emptyTextsHideTheirViewsAndEachButtonCallsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        new AppAlertDialog(activity).show("Unsaved changes", "Leave without saving?", "", "Yes", "", new AppAlertDialog.AlertClickListener() {
            @Override
            public void positiveButtonClickListener() {
                clicks.add("positive");
            }

            @Override
            public void negativeButtonClickListener() {
                clicks.add("negative");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        assertEquals("Unsaved changes", ((TextView) view.findViewById(R.id.headerTextView)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.descriptionTextView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.subNote).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btnCancel).getVisibility());

        view.findViewById(R.id.btnSubmit).performClick();
        view.findViewById(R.id.btnCancel).performClick();
        assertEquals(List.of("positive", "negative"), clicks);
    }
}
