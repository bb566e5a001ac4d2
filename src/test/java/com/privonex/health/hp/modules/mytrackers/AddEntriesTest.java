package com.privonex.health.hp.modules.mytrackers;

import static com.privonex.health.hp.modules.mytrackers.TrackerScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.imageview.CachedBoxImageView;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddBloodPresureTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddFoodTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddJointStiffnessEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;

import app.config.ApiEndpoints;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Each entry screen, opened from a tracker tab: a new entry reaches the stand-in and the log, then is edited from its detail. */
@RunWith(RobolectricTestRunner.class)
public class AddEntriesTest {

    @Rule
    public AppDriver app = new AppDriver();
    private MyTrackersActivity trackers;
    private TrackerDetailViewWithHistory detail;

    @Before
    public void openMyTrackers() {
        trackers = TrackerScreens.open(app);
        TrackerScreens.selectTab(trackers, 2);
    }

    private <T extends Activity> T add(String tracker, Class<T> screen) {
        return TrackerScreens.tapRow(trackers, R.id.listViewAll, tracker, screen);
    }

    /** Saves the new entry and waits for the log to show it; the stand-in's newest entry. */
    private JSONObject save(Activity screen, String shown) {
        int before = app.backend.trackers.entries.size();
        TrackerScreens.save(screen);
        TrackerScreens.returnResult(trackers, screen);
        AppDriver.waitUntil(() -> TrackerScreens.rows(trackers, R.id.listViewLog).toString().contains(shown));
        List<JSONObject> entries = app.backend.trackers.entries;
        assertEquals(before + 1, entries.size());
        return entries.get(before);
    }

    /** Opens the entry from the log, then its edit screen from the detail's edit icon. */
    private <T extends Activity> T edit(String shown, Class<T> screen) {
        detail = TrackerScreens.openEntry(trackers, shown);
        AppDriver.click(detail, R.id.actionBarMenuMain);
        return AppDriver.next(detail, screen);
    }

    /** Saves the edit; the detail shows the entry with its new reading. */
    private void saveEdit(Activity screen, String shown) {
        TrackerScreens.save(screen);
        TrackerScreens.returnResult(detail, screen);
        AppDriver.waitUntil(() -> TrackerScreens.rows(detail, R.id.listView).get(0).contains(shown));
    }

    private static String field(JSONObject entry, int index) throws Exception {
        return entry.getJSONObject("data").getJSONArray("fields").getJSONObject(index).getString("value");
    }

    @Test
    public void bloodPressure() throws Exception {
        AddBloodPresureTrackerEntry screen = add("Blood Pressure", AddBloodPresureTrackerEntry.class);
        type(screen, R.id.editTextFieldSystolic, "132");
        type(screen, R.id.editTextFieldDiastolic, "86");
        type(screen, R.id.editTextNote, "Before lunch");
        JSONObject entry = save(screen, "132/86");
        assertEquals("7", entry.getString("trackableId"));
        assertEquals("Before lunch", entry.getJSONObject("data").getString("note"));

        screen = edit("132/86", AddBloodPresureTrackerEntry.class);
        assertEquals("132", screen.editTextFieldSystolic.getText().toString());
        type(screen, R.id.editTextFieldSystolic, "124");
        saveEdit(screen, "124/86");
        assertEquals("124", field(entry, 0));
    }

    @Test
    public void exercise() throws Exception {
        AddExerciseTrackerEntry screen = add("Exercise", AddExerciseTrackerEntry.class);
        type(screen, R.id.editTextFieldDuration, "30");
        TrackerScreens.pick(screen.exerciseTypeDropDown, "Jogging");
        JSONObject entry = save(screen, "30 min  | Jogging");
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()), field(entry, 0));
        assertEquals("Jogging", field(entry, 3));

        screen = edit("30 min", AddExerciseTrackerEntry.class);
        assertEquals("Jogging", screen.exerciseTypeDropDown.getText());
        type(screen, R.id.editTextFieldDuration, "45");
        saveEdit(screen, "45 min");
        assertEquals("45", field(entry, 2));
    }

    @Test
    public void foodAndFluid() throws Exception {
        AddFoodTrackerEntry screen = add("Food and Fluid Intake", AddFoodTrackerEntry.class);
        type(screen, R.id.editTextFoodIntake, "Rice and dal");
        type(screen, R.id.editTextFluidIntake, "500 ml");
        JSONObject entry = save(screen, "Rice and dal/500 ml");

        screen = edit("Rice and dal/500 ml", AddFoodTrackerEntry.class);
        type(screen, R.id.editTextFluidIntake, "750 ml");
        saveEdit(screen, "Rice and dal/750 ml");
        assertEquals("750 ml", field(entry, 1));
    }

    @Test
    public void jointStiffness() throws Exception {
        AddJointStiffnessEntry screen = add("Joint Stiffness", AddJointStiffnessEntry.class);
        ((SeekBarWithLabel) screen.findViewById(R.id.seekBarPain)).setSeekPosition(50);
        assertEquals(screen.jointPainType[2], ((MediumTextView) screen.findViewById(R.id.textVieweInfo)).getText().toString());
        type(screen, R.id.editTextLocationOfPain, "Knee");
        JSONObject entry = save(screen, screen.jointPainType[2] + ":Knee");

        screen = edit(":Knee", AddJointStiffnessEntry.class);
        assertEquals(2, screen.seekBarPain.getSeekPosition());
        screen.seekBarPain.setSeekPosition(100);
        saveEdit(screen, screen.jointPainType[4] + ":Knee");
        assertEquals(screen.jointPainType[4], field(entry, 0));
    }

    @Test
    public void skinCondition() throws Exception {
        AddSkinTrackerEntry screen = add("Skin Condition", AddSkinTrackerEntry.class);
        type(screen, R.id.editTextNotes, "Dry patch on the left elbow");
        JSONObject entry = save(screen, "Dry patch on the left elbow");

        screen = edit("Dry patch on the left elbow", AddSkinTrackerEntry.class);
        type(screen, R.id.editTextNotes, "Dry patch, healing");
        saveEdit(screen, "Dry patch, healing");
        assertEquals("Dry patch, healing", field(entry, 0));
    }

    /** A photo picked from a file and one taken with the camera are uploaded and saved with the entry; an empty file is refused and left out. */
    @Test
    public void skinConditionPhotos() throws Exception {
        AddSkinTrackerEntry screen = add("Skin Condition", AddSkinTrackerEntry.class);
        type(screen, R.id.editTextNotes, "Rash on the forearm");
        attach(screen, R.id.imageChooserGallery, Uri.fromFile(photo(new File(System.getProperty("java.io.tmpdir"), "rash.png"))));
        // as on a device, where java.io.tmpdir is the app's cache folder that the camera's file provider serves
        Files.deleteIfExists(ApiEndpoints.cameraImageFile.toPath());
        Files.createSymbolicLink(ApiEndpoints.cameraImageFile.toPath(), new File(screen.getCacheDir(), "camera_image.jpg").toPath());
        photo(ApiEndpoints.cameraImageFile);
        attach(screen, R.id.imageChooserCamera, null);
        File empty = new File(System.getProperty("java.io.tmpdir"), "empty.png");
        new FileOutputStream(empty).close();
        attach(screen, R.id.imageChooserGallery, Uri.fromFile(empty));
        AppDriver.waitUntil(() -> "The file is empty.".equals(ShadowToast.getTextOfLatestToast()));

        List<String> ids = new ArrayList<>(app.backend.patientTrackers.files.keySet());
        assertEquals(2, screen.attachImageModels.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(ids.get(i), screen.attachImageModels.get(i).getAttachmentId());
            CachedBoxImageView thumbnail = (CachedBoxImageView) screen.attachImageAdapter.getView(i, null, screen.horizontalImageListView);
            assertEquals(120, thumbnail.getLayoutParams().width);
            assertSame(screen.attachImageModels.get(i).getBitmap(), ((BitmapDrawable) thumbnail.imageView.getDrawable()).getBitmap());
        }
        assertEquals("rash.png", app.backend.patientTrackers.files.get(ids.get(0)).getString("fileName"));
        assertFalse(ApiEndpoints.cameraImageFile.exists());
        JSONObject entry = save(screen, "Rash on the forearm");
        assertEquals(ids.get(0) + "," + ids.get(1), entry.getString("attachmentId"));
    }

    private static File photo(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps attach, chooses the camera or a file in the dialog, and hands back the photo; waits for its upload. */
    private static void attach(AddSkinTrackerEntry screen, int choice, Uri picked) {
        int tries = screen.UPLOAD_IMAGE_COUNT_TRY;
        screen.imageViewAttach.performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // the camera gets a content address: a file address leaving the app throws on Android 7 and later
        if (picked == null) assertEquals("content", ((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, picked == null ? null : new Intent().setData(picked));
        assertEquals(tries + 1, screen.UPLOAD_IMAGE_COUNT_TRY);
        AppDriver.waitUntil(() -> screen.UPLOAD_IMAGE_COUNT_COMPLETED == screen.UPLOAD_IMAGE_COUNT_TRY);
    }

    @Test
    public void singleValueInTheUsersUnit() throws Exception {
        AddTrackerSingleField screen = add("Weight", AddTrackerSingleField.class);
        type(screen, R.id.editTextFieldOne, "70.2");
        JSONObject entry = save(screen, "70.2 | kg");
        assertEquals("kg", entry.getJSONObject("data").getJSONArray("fields").getJSONObject(0).getString("unit"));

        screen = edit("70.2", AddTrackerSingleField.class);
        assertEquals("kg", screen.textViewUnit.getText().toString());
        type(screen, R.id.editTextFieldOne, "69.8");
        saveEdit(screen, "69.8");
        assertEquals("69.8", field(entry, 0));
    }

    @Test
    public void menstrualCycleOpensOnItsChoices() {
        AddTrackerSingleField screen = add("Menstrual Cycle", AddTrackerSingleField.class);
        assertEquals(View.VISIBLE, screen.dropDownLay.getVisibility());
        assertEquals(View.GONE, screen.relativeLayout26.getVisibility());
        assertEquals("Select day type", ((DropDownView) screen.findViewById(R.id.dropDownType)).getText());
    }
}
