/*
 * Records or edits one tracker entry made of up to three option radio buttons, a labelled seek
 * bar, a date and time, a note and optional attachments. onCreate reads the launching Intent,
 * binds views, creates the presenter with the trackable id, wires listeners and, when an entry was
 * passed, fills the form from it. The view-interface methods setUpSeekBar, setUpRadioButtons and
 * initHelp build the parts that depend on the field definitions. Choosing a radio option fades the
 * seek bar block in or out and slides the views below it by an offset measured after layout.
 * Saving gathers the form into a data set for presenter.validateFields, and on success the saved
 * entry goes back to the caller as the activity result.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import base.BaseActivity;
import base.WindowUtils;

import aa.ConfirmDialog;
import aa.DateTimePickerDialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.SeekBar;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldOptionModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Data;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachImageBuilder;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and handles clicks on the date row and the info button itself.
 */
public class AddTrackerSeekBarWithSingleFieldActivity extends BaseActivity implements AddTrackerSeekBarWithSingleFieldView,View.OnClickListener {

    //VIEWS
    private View  lytBaseAttachment;
    private SeekBarWithLabel seekBar;
    private HorizontalListView horizontalImageListView;
    private ArrayList<AttachImageModel> attachImageModels;
    public CentralFileUploadView fileUploadView;
    private FloatingEditTextExt editTextDate;
    private FloatingMultiLineEditTextExt editTextNotes;
    private TextViewBase lblTestResult;
    private RadioButtonCustom rad1;
    private RadioButtonCustom rad2;
    private RadioButtonCustom rad3;

    private TextViewBase lblSeekBar;
    private TextViewBase lblSeekBarValue;
    private View btnInfo;
    private TextViewBase lblTimeZone;
    private View relDateTop;
    private  View grpRadioButtons;
    private ConfirmDialog infoDialog;
    private View lytSeekbar;
    private View lytBelowValue;
    /**
     * Holds rad1, rad2 and rad3 in that order so showSlider can check the chosen one and uncheck
     * the others in one loop.
     */
    private RadioButtonCustom radioGroup[];

    /**
     * Seek bar field definition kept by setUpSeekBar; its options turn a seek position into the
     * text of lblSeekBarValue, and while it is null getLabelForValue yields an empty label.
     */
    private TrackableFieldModel seekBarField;
    private View lytAttachmentsData;
    private View lytAttachmentsInfo;



    //VAR
    private Boolean hasAttachment;
    /**
     * Loaded once in init from resources and shown as a toast when the presenter reports
     * unfinished uploads.
     */
    private String ERR_UPLOAD_INCOMPLETE;
    private AddTrackerSeekBarWithSingleFieldPresenter presenter;
    private String TRACKER_ID = "", TYPE, TRACKABLEID = "";
    private Entry entry;
    private int progressMax, progressMin;
    private String patientId = "", patientUserIdId = "";
    /**
     * True only when the Intent carried a MODEL entry; the save path passes its negation to the
     * presenter.
     */
    public boolean isUpdateProcess = false;
    /**
     * Signed vertical offset applied as translationY to lytBelowValue while the seek bar is
     * hidden, so the views below close the gap; it stays 0 until the post queued in init has
     * measured the layout.
     */
    private float animateDy;
    private final String TAG = getClass().getSimpleName();

    @Override
    public String getActivityId() {return "AddTrackerSeekBarWithSingleFieldActivity"; }

    @Override
    public int getLayoutResourceId() {return R.layout.vp_activity_add_tracker_seek_bar_with_single_field;}


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the info button and the date row are matched here.
        if (id == R.id.btnInfo) {
            onClickingInfoButton();
        }
        else if (id == R.id.relDateTop) {
            // The picker reports back only through saveClicked, and the edit text is filled
            // through AppUtils.reformatDate with the same dd/MMM/yyyy hh:mm a pattern the default
            // date uses.
            DateTimePickerDialog d = new DateTimePickerDialog(this, new DateTimePickerDialog.DateTimePickerListener() {
                @Override
                public void saveClicked(String dateString, String selectedDate) {
                    editTextDate.setText(AppUtils.reformatDate(selectedDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }
            });

            androidx.activity.result.d_2.d(0, d.getWindow(), d);
        }
    }


    /**
     * With a null Intent or no extras every field keeps its initial value, so TRACKABLEID stays ""
     * and hasAttachment stays null.
     */
    private void getExtras(Intent intent){
        if(intent != null && intent.getExtras() != null){
            Bundle bundle = intent.getExtras();
            entry = (Entry) bundle.getSerializable("MODEL");
            TYPE = (String) bundle.getString("TYPE");
            TRACKER_ID = (String) bundle.getString("TRACKER_ID");
            TRACKABLEID = (String) bundle.getString("TRACKABLEID");
            patientId = (String) bundle.getString("patientId");
            patientUserIdId = (String) bundle.getString("PATIENTUSER_ID");
            // A missing HAS_ATTACHMENT key reads as false, which hides the attachment block in
            // setDefaultValues.
            hasAttachment = bundle.getBoolean("HAS_ATTACHMENT", false);
            // The action bar title is replaced by TYPE only when TYPE has non-blank text.
            if(TYPE != null && !TYPE.trim().isEmpty())
                setActionBarTitle(TYPE);
            isUpdateProcess = entry != null;

        }
    }

    /**
     * Binds the layout views and fills radioGroup; setDefaultValues and setAction use these
     * references, so this must run before them.
     */
    private void init() {
        seekBar = (SeekBarWithLabel) findViewById(R.id.seekBar);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        editTextNotes = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        rad1 = (RadioButtonCustom) findViewById(R.id.rad1);
        rad2 = (RadioButtonCustom) findViewById(R.id.rad2);
        rad3 = (RadioButtonCustom) findViewById(R.id.rad3);
        horizontalImageListView = (HorizontalListView) findViewById(R.id.horizontalImageListView);
        lblTestResult = (TextViewBase) findViewById(R.id.lblTestResult);
        lblSeekBar = (TextViewBase) findViewById(R.id.lblSeekBar);
        lblSeekBarValue = (TextViewBase) findViewById(R.id.lblSeekBarValue);
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);
        relDateTop = findViewById(R.id.relDateTop);
        lytSeekbar = findViewById(R.id.lytSeekbar);
        lytBelowValue = findViewById(R.id.lytBelowValue);
        grpRadioButtons = findViewById(R.id.grpRadioButtons);
        lytBaseAttachment = findViewById(R.id.lytBaseAttachment);
        lytAttachmentsInfo = findViewById(R.id.lytAttachmentsInfo);
        btnInfo = findViewById(R.id.btnInfo);
        attachImageModels = new ArrayList<>();
        // Deferred with post so the Y positions read by getMinYForBelowValues come from a finished
        // layout rather than the values before the first pass.
        lytBelowValue.post(new Runnable() {
            @Override
            public void run() {
                getMinYForBelowValues();
            }
        });

        ERR_UPLOAD_INCOMPLETE = getString(R.string.err_upload_incomplete);

        radioGroup = new RadioButtonCustom[]{rad1, rad2, rad3};

    }

    private void getMinYForBelowValues(){
        // Example: lytSeekbar at y=200px, 15dp being 45px on a 3x screen and lytBelowValue at
        // y=500px give 245 - 500 = -255, so the lower block later moves up 255px to sit 15dp below
        // the top of the seek bar block.
        animateDy = (lytSeekbar.getY() + AppUtils.dpToPixels(15,getResources())) - lytBelowValue.getY();
    }
    private void setDefaultValues() {

        // The presenter is built with TRACKABLEID, so getExtras must have run first.
        presenter = new AddTrackerSeekBarWithSingleFieldPresenterImpl(this, TRACKABLEID);
        //Provide default values
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());
        // Both null and false hide the attachment section; only an explicit true shows it.
        lytBaseAttachment.setVisibility(hasAttachment != null && hasAttachment ? View.VISIBLE : View.GONE);
        editTextNotes.requestFocus();
    }

    /**
     * Each radio's change listener calls showSlider with animation whatever isChecked holds.
     */
    private void setAction() {
        relDateTop.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        lytAttachmentsInfo.setOnClickListener(this);
        rad1.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                showSlider(rad1, true);
            }
        });
        rad2.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                showSlider(rad2, true);
            }
        });
        rad3.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                showSlider(rad3, true);
            }
        });
    }


    @Override
    public void initHelp(String type) {
        if(type != null && !type.trim().isEmpty()) {
            if(type.equalsIgnoreCase("71")) {
                btnInfo.setVisibility(View.VISIBLE);
                //Init info dialog
                SpannableString[] titles = new SpannableString[]{
                        new SpannableString(getInfoDialogTitle(type)),
                        getInfoDialogDesc(type),
                        new SpannableString(getString(R.string.add_tracker_info_button_negative)),
                        new SpannableString(getString(R.string.add_tracker_info_button_positive)),
                };

                // The four colours pair by index with the four texts: title, description, negative
                // label and positive label.
                int colors[] = new int[]{
                        AppUtils.getColorFromRes(this, R.color.app_label_color),
                        AppUtils.getColorFromRes(this, R.color.app_label_color_secondary),
                        AppUtils.getColorFromRes(this, R.color.app_label_color),
                        AppUtils.getColorFromRes(this, R.color.app_label_color),
                };
                // Built once here and shown later by onClickingInfoButton; its listener is null.
                infoDialog = new ConfirmDialog(this, titles, colors, null);
                WindowUtils.setDialogWindow(0, infoDialog.getWindow());
            }
            else{
                btnInfo.setVisibility(View.GONE);
            }
        }
        else{
            btnInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the title string for "71" and an empty string for any other or blank id.
     */
    private String getInfoDialogTitle(String trackerId) {
        if(trackerId != null && !trackerId.trim().isEmpty()){
            if(trackerId.equals("71"))
                return getString(R.string.add_tracker_hypoglycemia_episode_info_title);
        }
        return "";
    }

    /**
     * For "71" builds three bold headings, each followed on the next line by its description, with
     * a blank line between the blocks; any other id yields an empty SpannableString.
     */
    private SpannableString getInfoDialogDesc(String trackerId) {
        SpannableString desc = new SpannableString("");
        if(trackerId != null && !trackerId.trim().isEmpty()){
            if(trackerId.equals("71")){
                SpannableString mildSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_mild));
                SpannableString mildDescSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_mild_desc));
                SpannableString moderateSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_moderate));
                SpannableString moderateDescSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_moderate_desc));
                SpannableString severeSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_severe));
                SpannableString severeDescSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_severe_desc));
                mildSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, mildSpan.length(), 0);
                moderateSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, moderateSpan.length(), 0);
                severeSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, severeSpan.length(), 0);
                // TextUtils.concat keeps the StyleSpan of each piece, which joining plain strings
                // would drop.
                desc = new SpannableString(TextUtils.concat(mildSpan, "\n", mildDescSpan, "\n\n", moderateSpan, "\n", moderateDescSpan, "\n\n", severeSpan, "\n", severeDescSpan));
            }
        }
        return desc;
    }

    private void onClickingInfoButton(){
        if(infoDialog != null){
            infoDialog.show();
        }

    }

    /**
     * Pre-fills the form when editing; a null entry, the add case, leaves the defaults set by
     * setDefaultValues.
     */
    private void setModelData(Entry entry) {
        if(entry == null) return;

        PersonalHealthRecordItemEntry model = entry.getPersonalHealthRecordItemEntry();
        //POPULATE FIELD
        if(model.getData() != null){
            // Restores the radio choice and the seek position from the saved field list before the
            // note is copied.
            populateFields(TRACKABLEID, model.getData());
            //set values for other EditTexts
            editTextNotes.setText(model.getData().getNote());
        }
        //Set RecordedDate and Time
        editTextDate.setText(AppUtils.formatTimestamp(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " +
                AppUtils.formatTimestamp(model.getRecordedTime(), "hh:mm a", null));

        //Attachment
        String para1 = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this) + "&phrItemEntryId=" + model.getId() + "&attachmentId=";
        // Each saved attachment becomes an AttachImageModel bound with para1, built from the
        // attachment endpoint, the session token and the entry id; the list reaches fileUploadView
        // only when it is non-empty.
        if(model.getAttachments() != null && !model.getAttachments().isEmpty()){
            for(AttachmentModel data : model.getAttachments()) {
                AttachImageModel atModel = new AttachImageModel();
                ViewInflater.bindAttachment(AttachImageBuilder.build(data, atModel, "ON_ATTACHMENTS", false, model), para1, data, atModel);
                attachImageModels.add(atModel);
            }
            fileUploadView.setAttachments(attachImageModels);
        }

    }

    private void populateFields(String trackableId, Data data) {
        // Returns at once on a blank id. Each saved field is matched by name, ignoring case,
        // against the radio and seek bar field names TrackerUtils gives for this trackable; a
        // field matching both goes to the radio branch, and unmatched fields are ignored.
        if(trackableId == null || trackableId.trim().isEmpty()) return;
        String seekBarRadioBtnField = TrackerUtils.getFieldForRadioButton(trackableId);
        // This local hides the seekBarField member only inside this method.
        String seekBarField = TrackerUtils.getFieldForSeekBar(trackableId);

        for(Field field : data.getFields()){
            if(field.getName().equalsIgnoreCase(seekBarRadioBtnField)) {
                populateRadioButtons(field);
            }
            else if(field.getName().equalsIgnoreCase(seekBarField)) {
                populateSeekbar(field);

            }
        }


    }

    private void populateSeekbar(Field field) {
        // Null or blank values are skipped, and the value must be plain integer text for
        // Integer.parseInt. Example: "4" moves the bar to 4 and shows the label of the option
        // whose value is "4", or an empty label when none matches or seekBarField is still null.
        if(field.getValue() == null || field.getValue().trim().isEmpty()) return;
            int val = Integer.parseInt(field.getValue());
            // This label is looked up from val, the raw value the seek bar is moved to.
            lblSeekBarValue.setText(getLabelForValue(seekBarField,"" + val));
            seekBar.setSeekPosition(val);

    }
    private void populateRadioButtons(Field field) {
        // A saved value selects a radio the same way a default value does, without animation.
        setValueForRadioButtons(field.getValue());
    }

    @Override
    public void setUpSeekBar(TrackableFieldModel field) {
        // Keeps the field for later label lookups, shows the seek bar block and hides lblSeekBar
        // when the label is blank.
        seekBarField = field;
        lytSeekbar.setVisibility(View.VISIBLE);
        if(field.getLabel() != null && !field.getLabel().trim().isEmpty()) {
            lblSeekBar.setText(field.getLabel().trim());
            lblSeekBar.setVisibility(View.VISIBLE);
        }
        else{
            lblSeekBar.setVisibility(View.GONE);
        }


        // Each limit is applied only when present, and intValue truncates, so an absMin of 1.9
        // becomes 1.
        if(field.getAbsMin() != null){
            progressMin = field.getAbsMin().intValue();
            seekBar.setMinValue(progressMin);
        }

        if(field.getAbsMax() != null){
            progressMax = field.getAbsMax().intValue();
            seekBar.setMaxValue(progressMax);
        }

        // The initial label, like later changes, matches option values against the seek
        // position.
        lblSeekBarValue.setText(getLabelForValue(field, "" + seekBar.getSeekPosition()));
        // The listener ignores its progress argument and reads the position from the activity's
        // SeekBarWithLabel, the same value the save path sends as the scale value.
        seekBar.setOnSeekBarChangeListener(new SeekBarWithLabel.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lblSeekBarValue.setText(getLabelForValue(field,"" + AddTrackerSeekBarWithSingleFieldActivity.this.seekBar.getSeekPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The progress drawable is chosen per trackable id through TrackerUtils.
        setSeekBarColor(TRACKABLEID);
    }

    private void setSeekBarColor(String trackableId){
        seekBar.getProgressBar().setProgressDrawable(TrackerUtils.getSeekbarDrawable(this, trackableId));
    }

    private String getFieldLabel(List<TrackableFieldOptionModel> options, int position){
        String label = "";
        if(options != null && !options.isEmpty()){
            for(TrackableFieldOptionModel op : options){
                if(ConsultationTextUtils.toIdString(position, "").equalsIgnoreCase(op.getId())){
                    label = op.getLabel();
                    break;
                }
            }
        }

        return label;

    }

    /**
     * Returns the label of the first option whose value equals value ignoring case, or "" for a
     * null field, a blank value, no options or no match; for example "2" against options valued
     * "1", "2", "3" returns the second option's label.
     */
    private String getLabelForValue(TrackableFieldModel field, String value){
        String label = "";
        if(field != null && value != null && !value.trim().isEmpty()){
            List<TrackableFieldOptionModel> options = field.getOptions();
            if(options != null && !options.isEmpty()){
                for(TrackableFieldOptionModel op : options){
                    if(value.equalsIgnoreCase(op.getValue())){
                        label = op.getLabel();
                        break;
                    }
                }
            }
        }
        return label;
    }

    private int getSeekPosition(double value){
        return (int) ((value-progressMin)/(progressMax-progressMin) * 100);
    }

    @Override
    public void setUpRadioButtons(TrackableFieldModel field) {
        if(field == null) return;
        grpRadioButtons.setVisibility(View.VISIBLE);
        lblTestResult.setText(field.getLabel());
        if(field.getOptions() != null){
            if(field.getOptions().size() > 0 )
                setUpRadioButton(rad1, field.getOptions(), 0);
            else
                rad1.setVisibility(View.GONE);
            if(field.getOptions().size() > 1 )
                setUpRadioButton(rad2, field.getOptions(), 1);
            else
                rad2.setVisibility(View.GONE);
            if(field.getOptions().size() > 2 )
                setUpRadioButton(rad3, field.getOptions(), 2);
            else
                rad3.setVisibility(View.GONE);
        }

        setValueForRadioButtons(field.getDefaultValue());
    }


    /**
     * Checks the first radio, in order rad1, rad2, rad3, whose tagged option value equals the
     * trimmed value ignoring case; null counts as "", untagged radios are skipped, and with no
     * match nothing changes.
     */
    private void setValueForRadioButtons(String value){
        if(value == null){
            value = "";
        }
        else {
            value = value.trim();
        }
        RadioButtonCustom rad = null;
        if(rad1.getTag() != null && ((TrackableFieldOptionModel) rad1.getTag()).getValue().equalsIgnoreCase(value)){
            rad = rad1;
        }
        else if(rad2.getTag() != null  && ((TrackableFieldOptionModel) rad2.getTag()).getValue().equalsIgnoreCase(value)){
            rad = rad2;
        }
        else if(rad3.getTag() != null  && ((TrackableFieldOptionModel) rad3.getTag()).getValue().equalsIgnoreCase(value)){
            rad = rad3;
        }
        else return;
        showSlider(rad, false);
    }

    @Override
    public void showSlider(RadioButtonCustom view, boolean useAnims){
        for (final RadioButtonCustom radio : radioGroup) {
            if (radio==view) {
                radio.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radio.setChecked(true);
                    }
                }, 100);
            }
            else {
                radio.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radio.setChecked(false);
                    }
                }, 100);
            }
        }
        //Show or hide the slider based on the selected option
        TrackableFieldOptionModel model = (TrackableFieldOptionModel) view.getTag();
        // The layout below changes only once setUpSeekBar has made lytSeekbar visible; before that
        // only the checked states change.
        final boolean show = model.getShowSecondary();
        // Animate this block
        if(lytSeekbar.getVisibility() == View.VISIBLE){

            if(useAnims) {
               showSliderWithAnimation(show);
            }
            else{
                // Without animation the alpha jumps at once, and the translation is posted so it
                // runs after the animateDy measurement queued earlier on the same view.
                lytSeekbar.setAlpha(show ? 1 : 0);
                lytBelowValue.post(new Runnable() {
                    @Override
                    public void run() {
                        lytBelowValue.setTranslationY(show ? 0 : animateDy);
                    }
                });
            }

        }

    }


    /**
     * Runs the fade and the slide together over 750 ms, starting the slide from onAnimationStart.
     * When showing, the seek bar becomes VISIBLE as the fade starts; when hiding, it becomes
     * INVISIBLE only after the fade ends, so it fades out in view and keeps its space.
     */
    private void showSliderWithAnimation(final boolean show){
        //Animate this block
        lytSeekbar.clearAnimation();
        lytBelowValue.clearAnimation();


        lytSeekbar.animate().alpha(show ? 1 : 0).setDuration(750).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(!show)
                    seekBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                lytBelowValue.animate().setDuration(750).translationY(show ? 0 : animateDy).start();
                if(show)
                    seekBar.setVisibility(View.VISIBLE);
            }
        }).start();

    }

    private void setUpRadioButton(RadioButtonCustom radio, List<TrackableFieldOptionModel> options, int position) {
        // Returns for a position past the list end; a null option leaves the radio's text and tag
        // unset, so setValueForRadioButtons skips that radio.
        if(options.size() <= position) return;
        TrackableFieldOptionModel model = options.get(position);
        if(model != null) {
            radio.getTextView().setText(model.getLabel());
            radio.setTag(model);
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: extras come first, init binds views, setDefaultValues creates the
        // presenter, setAction wires listeners, and setModelData then overwrites the defaults for
        // an edited entry.
        super.onCreate(savedInstanceState);
        getExtras(getIntent());
        init();
        setDefaultValues();
        setAction();
        setModelData(entry);
    }


    @Override
    public int setActionBarTitle() {
        return R.string.vp_add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four toolbar slots, the back logo first and the save icon last; onMenuMainButtonClick
        // starts the save.
        return new int[] {R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onMenuMainButtonClick() {
        onPressingSaveTracker();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String val) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackButtonCLick() {
        preBackPressed();
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

    /**
     * Both back paths end here: the screen closes at once when attachments are complete, otherwise
     * a dialog asks first, where confirming closes and cancelling stays.
     */
    private void preBackPressed() {
        if (isAttachmentComplete()) {
            finish();
        } else {
            showDialog();
        }
    }

    private void showDialog() {
        String lable[] = new String[]{
                getString(R.string.vp_dialog_title_warning),
                getString(R.string.vp_dialog_incomplete_upload),
                getString(R.string.vp_dialog_button_cancel),
                getString(R.string.vp_dialog_button_ok)
        };

        int colors[] = new int[]{
                AppUtils.getColorFromRes(this, R.color.app_label_color),
                AppUtils.getColorFromRes(this, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(this, R.color.app_dialog_label_color),
                AppUtils.getColorFromRes(this, R.color.app_dialog_label_color),
        };


        new ConfirmDialog(this, lable, colors, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void positiveClicked() {
                finish();
            }

            @Override
            public void negativeClicked() {
                //DO NOTHING
            }
        }).show();
    }

    /**
     * While the presenter reports an API call in progress, a press only shows a toast. The radios
     * are read rad2, rad3, rad1, so if more than one reads as checked rad2 wins, and none checked
     * leaves the status null.
     */
    private void onPressingSaveTracker() {
        if(!presenter.isAPICallInProgress()) {
            TrackableFieldOptionModel radioButtonSelectedValue = null;
            if(rad2.getChecked())
                radioButtonSelectedValue = (TrackableFieldOptionModel) rad2.getTag();
            else if(rad3.getChecked())
                radioButtonSelectedValue = (TrackableFieldOptionModel) rad3.getTag();
            else if(rad1.getChecked())
                radioButtonSelectedValue = (TrackableFieldOptionModel) rad1.getTag();
            presenter.validateFields(
                    new AddTrackerSeekBarWithSingleFieldDataSet().
                            setPatientId(patientId).
                            setPatientUserId(patientUserIdId).
                            setTrackerEntryId(entry == null ? "-1" : entry.getPersonalHealthRecordItemEntry().getId()).
                            setTakenOn(editTextDate.getText()).
                            setStatus(radioButtonSelectedValue).
                            setScaleValue(seekBar.getSeekPosition()).
                            setNote(editTextNotes.getText()).
                            setAttachmentIds(fileUploadView.getAttachImages()).
                            setType(TYPE).
                            setTrackableId(TRACKABLEID), !isUpdateProcess
            );
        }
        else{
            AppUtils.showToast(this, getString(R.string.info_server_call_in_progress), 0);
        }

    }



    /**
     * Hands the server's entry back under the PersonalHealthRecordItemEntry key with RESULT_OK,
     * then closes.
     */
    @Override
    public void onAPISuccess(AddTrackerEntry responseObject) {
        Intent intent = new Intent();
        intent.putExtra("PersonalHealthRecordItemEntry", responseObject.getEntry());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAPIFailure() {

    }

    /**
     * Marks the date field when the reading time lies in the future.
     */
    @Override
    public void showValidationErrorForReadingTaken() {
        editTextDate.setError(getString(R.string.error_text_future_date));

    }

    @Override
    public void showEmptyValidationErrorForReadingTaken() {
        // Marks the date field when no reading time was entered.
        editTextDate.setError(getString(R.string.error_text_date_missing));

    }

    @Override
    public void showAttachmentNotCompleteError() {
        AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, 0);
    }


    @Override
    public boolean isAttachmentComplete() {
        // True when the screen has no attachment section, hasAttachment being null or false, or
        // when no upload is pending.
        return ((hasAttachment == null || !hasAttachment) || !fileUploadView.hasPendingUploads());
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view sees every result first, then the base class handles it.
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
