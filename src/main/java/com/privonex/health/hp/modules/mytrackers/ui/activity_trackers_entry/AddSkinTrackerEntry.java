/*
 * Lets the user add a skin tracker entry, or edit an existing one, made of a date and time, a
 * mandatory details text and optional image attachments. onCreate builds the action bar, binds the
 * views, wires the listeners and only then reads the intent extras. A serialized MODEL extra
 * switches the screen into update mode and prefills it. Images upload as soon as they are picked.
 * The counters UPLOAD_IMAGE_COUNT_TRY and UPLOAD_IMAGE_COUNT_COMPLETED hold Save back, and make
 * leaving ask first, while any upload has no answer. Save validates the form, fills the JSON
 * template from JsonString with the details text, posts it to the add or the update URL, and
 * finishes with RESULT_OK on a true status.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import base.BaseActivity;

import aa.ConfirmDialog;
import aa.DateTimePickerDialog;
import dialogs.ImageChooserDialog;

import network.ApiRequest;
import network.ApiRequest2;
import network.ResponseError;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.w0_2;
import androidx.mediarouter.app.j_2;

import app.config.ApiEndpoints;
import app.config.ServerUrls;
import app.util.AppUtils;
import app.util.FileChooser;

import actionbar.ActionBarView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.DateFormatHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import popup.PopupHelper;

import session.SessionHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.AttachImageAdapter;

public class AddSkinTrackerEntry extends BaseActivity {

    /**
     * Tapping this row, not the date field itself, opens the date and time picker.
     */
    public RelativeLayout                  relDateTop;
    /**
     * Holds the entry time as "dd/MMM/yyyy hh:mm a". init sets it to now, and validate and both
     * senders parse it with that same pattern.
     */
    public FloatingEditText                editTextDate;
    /**
     * The details text. It is mandatory in validate and is written into the first field of the
     * request template.
     */
    public SquareEditTextExt               editTextSkinConditionHistory;
    public ImageView                       imageViewAttach;
    public HorizontalListView horizontalImageListView;
    /**
     * Shared by the adapter and the upload callbacks. While an image uploads, its entry carries a
     * placeholder id "TEMP_n". When the answer comes, that entry is replaced by one with the
     * server's attachment id, and these ids are joined with commas into the request.
     */
    public ArrayList<AttachImageModel> attachImageModels;
    public AttachImageAdapter attachImageAdapter;

    public ActionBarView actionBar;
    public RipplesButton                   saveButton;
    public View progressViewLayout;
    /**
     * Taken from the TYPE extra. It is used as the screen title and as the key that picks this
     * tracker's sub-object out of JsonString.sendJson.
     */
    public String FIELD_TYPE                  ="";
    /**
     * Sent as trackableId in both the add and the update request.
     */
    public String TRACKER_ID                  ="";
    public String                          ALL_TRACKERS  = "";

    /**
     * Raised each time an upload starts, and its old value names the placeholder; COMPLETED is
     * raised when an upload succeeds or fails. Equal values mean nothing is pending. For example,
     * two images picked and one answered gives 2 against 1, so Save only shows a popup.
     */
    public int UPLOAD_IMAGE_COUNT_TRY=0;
    public int UPLOAD_IMAGE_COUNT_COMPLETED=0;

    /**
     * Set by setModelData. It makes validate call updateTRackerData instead of sedData.
     */
    public boolean isUpdateProcess =false;
    /**
     * Cleared when a request is sent and set again on an error or a false status, so repeated taps
     * on Save send only one request.
     */
    public boolean canSubmit =true;
    /**
     * The entry being edited. setUpdatedResponseInModel updates it from the server reply and
     * returns it as the MODEL extra.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;

    /**
     * These BaseActivity callbacks are left empty; back presses reach chechIsImageUploading
     * through onBackPressed and the listener set in setUpActionBar.
     */
    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String keyword) {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_skin_tracker_entry_ui;
    }

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. getExtras writes the title into actionBar and, through setModelData,
        // into views that init binds, so it must run last. Running last also lets the stored entry
        // date replace the current time that init writes.
        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        setAction();
        getExtras();
    }

    /**
     * Each extra is optional and is read only when present. TYPE replaces the title string set in
     * setUpActionBar.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null)
        {
            if (getIntent().getExtras().getString("TYPE")!=null)
            {
                FIELD_TYPE  =getIntent().getExtras().getString("TYPE");
                actionBar.titleTextView.setText(FIELD_TYPE);
            }

            if (getIntent().getExtras().getString("ALL_TRACKERS")!=null)
            {
                ALL_TRACKERS= getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID")!=null)
            {
                TRACKER_ID= getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getSerializable("MODEL")!=null)
            {
                individualTrackerLogModel=(IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);

            }
        }
    }

    /**
     * Prefills the form from the stored server response of the entry. Only data.fields[0] is used,
     * and only when its label is "Details" in any letter case. A parse failure is printed and
     * skipped. The date line sits outside the try, so the date is still filled.
     */
    private void setModelData(IndividualTrackerLogModel model)
    {
        try
        {
            // Set before parsing, so the screen stays in update mode even if the stored response
            // cannot be read.
            isUpdateProcess=true;
            model.getEntrieItemResponse();
            JSONObject resObject=new JSONObject(model.getEntrieItemResponse());
            JSONObject dataObject=resObject.optJSONObject("data");
            if (dataObject!=null)
            {
                JSONArray fieldArray=dataObject.optJSONArray("fields");

                if (fieldArray.length()>0 &&  fieldArray.optJSONObject(0).optString("label").equalsIgnoreCase("Details"))
                {
                    JSONObject notesObject=fieldArray.optJSONObject(0);
                    editTextSkinConditionHistory.setText(notesObject.optString("value"));
                }
            }
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }

        // Date and time are stored apart. They are formatted separately and joined with a space,
        // so the result matches the "dd/MMM/yyyy hh:mm a" pattern that validate and the senders
        // parse.
        editTextDate.setText(AppUtils.formatTimestamp(model.getRecordedDate(), "dd/MMM/yyyy", null)+" "+
                AppUtils.formatTimestamp(model.getRecordedTime(), "hh:mm a", null));

    }


    private void setUpActionBar() {
        actionBar = new ActionBarView(this);
        actionBar.setLeftIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        // Request progress is shown in the action bar's own progress view, which is passed to each
        // ApiRequest2.
        progressViewLayout =actionBar.progressView;
        actionBar.setActionBarListener(new ActionBarView.ActionBarListener() {
            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String keyword) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                // The action bar back icon takes the same path as the hardware back key.
                chechIsImageUploading();
            }
        });
        actionBar.searchListener = new ActionBarView.SearchListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        };
    }


    public void init()
    {
        editTextDate=(FloatingEditText)findViewById(R.id.editTextDate);
        relDateTop=(RelativeLayout)findViewById(R.id.relDateTop);
        saveButton=(RipplesButton)findViewById(R.id.saveButton);
        editTextSkinConditionHistory=(SquareEditTextExt)findViewById(R.id.editTextNotes);
        imageViewAttach=(ImageView)findViewById(R.id.imageViewAttach);


        attachImageModels =new ArrayList<>();
        horizontalImageListView=(HorizontalListView)findViewById(R.id.horizontalImageListView);
        // The adapter gets the same list object, so changes to attachImageModels followed by
        // refresh() show in the strip.
        attachImageAdapter=new AttachImageAdapter(this,horizontalImageListView, attachImageModels);
        horizontalImageListView.setAdapter(attachImageAdapter);

        // Starts with the current time, in the same pattern the picker result and the senders use.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(),"dd/MMM/yyyy hh:mm a",null));
    }


    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog d = new DateTimePickerDialog(AddSkinTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String date, String dateToDisplay) {
                        // The picker's display string goes through AppUtils.reformatDate with the
                        // two patterns given before it is shown.
                        editTextDate.setText(AppUtils.reformatDate(dateToDisplay,"dd/MMM/yyyy hh:mm a","dd-MM-yyyy HH:mm"));
                    }
                });
                androidx.activity.result.d_2.d(0, d.getWindow(), d);

            }
        });

        saveButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public void onClick(View v) {

                // Sends only when no upload is pending and no earlier request is still in flight.
                // A pending upload gets a popup anchored on the image strip, and the tap is
                // otherwise ignored.
                if (UPLOAD_IMAGE_COUNT_TRY==UPLOAD_IMAGE_COUNT_COMPLETED)
                {
                    if (canSubmit)
                    validate();

                }
                else {

                    showSingleTextPopup(getResources().getString(R.string.ask_image_upload_not_complleted), PopupHelper.PopupPosition.TOP_LEFT, horizontalImageListView);

                }

            }
        });

        imageViewAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooseDialog();
            }
        });
    }

    /**
     * Builds and posts a new entry. Each call starts from a fresh parse of JsonString.sendJson, so
     * nothing from an earlier attempt carries over.
     */
    public void sedData() {

        String attachmentId = "";

        // Joins the attachment ids with commas. For ids "12" and "15" the loop gives "12,15,", and
        // the trim below gives "12,15". With no attachments the value stays "".
        for (AttachImageModel model: attachImageModels) {
            attachmentId=attachmentId+model.getAttachmentId()+",";

        }
        if (attachmentId.length() != 0) {
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);

            JSONObject  secondArr=jsonObject.optJSONObject(FIELD_TYPE);
            JSONArray fieldArray=secondArr.optJSONArray("fields");

            // Field 0 carries the details text; field 1 is sent blank.
            fieldArray.getJSONObject(0).put("value", editTextSkinConditionHistory.getText().toString());
            fieldArray.getJSONObject(1).put("value", "");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        ApiRequest2 addCommentApi = new ApiRequest2(this, ServerUrls.monitorAddTrackerEntryUrl, progressViewLayout);


        // keyArray and valueArray are parallel: the key at index i is sent with the value at index
        // i. Both must keep the same length and order.
        final String[] keyArray = {
                "trackerId", "trackableId","data","attachmentId",
                "date","token","timezoneOffset","tz"
        };

        final String[] valueArray = {
                -1 + "",  // tracker Id : fixed
                TRACKER_ID, //trackable ID : as per the tracker created
                jsonObject.optJSONObject(FIELD_TYPE).toString(),// data & fields data
                attachmentId, //the attachment id must be retrieved from on_attachment response and kept there
                DateFormatHelper.nextIndex(editTextDate,"dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(AddSkinTrackerEntry.this),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId(),
        };

        for (int i = 0; i < keyArray.length; i++) {
            String key = keyArray[i];
            String value = valueArray[i];
        }

        // A true status returns RESULT_OK with an empty intent and closes the screen. A false
        // status, an error, or a reply that cannot be parsed sets canSubmit again so the user can
        // retry.
        addCommentApi.execute(keyArray, valueArray, 1, new ApiRequest2.ApiResponseListener() {

            @Override
            public void responseFromCache(String result) {

            }

            @Override
            public void responseFromLive(String result) {
                parseApiResponse(result);
            }

            @Override
            public void responseFromLiveError(String result) {
                canSubmit =true;
            }

            private void parseApiResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.has("status")) {

                            if (jsonObject.optBoolean("status")) {

                                Intent mainIntent = new Intent();

                                setResult(Activity.RESULT_OK, mainIntent);
                                finish();

                            } else {
                                canSubmit =true;

                            }


                    }

                } catch (Exception e) {
                    canSubmit =true;
                }
            }
        });
    }


    /**
     * Sends the edited entry under its existing id, and the reply is used to update
     * individualTrackerLogModel. Unlike sedData, an empty attachment list is sent as "0" and not
     * as an empty string.
     */
    public void updateTRackerData() {

        String attachmentId = attachImageModels.isEmpty() ? "0" : "";

        for (AttachImageModel model: attachImageModels) {
            attachmentId=attachmentId+model.getAttachmentId()+",";

        }
        // The length check is above 1 so that the lone "0" is kept. A list with the single id "12"
        // gives "12,", which is trimmed to "12".
        if (attachmentId.length() > 1) {
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);

            JSONObject  secondArr=jsonObject.optJSONObject(FIELD_TYPE);
            JSONArray fieldArray=secondArr.optJSONArray("fields");

            fieldArray.getJSONObject(0).put("value", editTextSkinConditionHistory.getText().toString());
            fieldArray.getJSONObject(1).put("value", "");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        ApiRequest2 addCommentApi = new ApiRequest2(this, ServerUrls.monitorUpdateTrackerEntryUrl, progressViewLayout);


        final String[] keyArray = {
                "trackerEntryId", "trackableId","data","updateAttachmentid",
                "date","token","timezoneOffset","tz"
        };

        // Same parallel layout as keyArray. The entry id comes first, and the attachment list goes
        // under updateAttachmentid.
        final String[] valueArray = {
                individualTrackerLogModel.getId(),  // tracker entry Id of the edited entry
                TRACKER_ID, //trackable ID : as per the tracker created
                jsonObject.optJSONObject(FIELD_TYPE).toString(),// data & fields data
                attachmentId, //the attachment id must be retrieved from on_attachment response and kept there
                DateFormatHelper.nextIndex(editTextDate,"dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(AddSkinTrackerEntry.this),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId(),
        };

        for (int i = 0; i < keyArray.length; i++) {
            String key = keyArray[i];
            String value = valueArray[i];
        }

        addCommentApi.execute(keyArray, valueArray, 1, new ApiRequest2.ApiResponseListener() {

            @Override
            public void responseFromCache(String result) {

            }

            @Override
            public void responseFromLive(String result) {
                parseApiResponse(result);
            }

            @Override
            public void responseFromLiveError(String result) {
                // Only the error path re-enables Save here; a false status is handled in
                // setUpdatedResponseInModel.
                canSubmit =true;

            }

            private void parseApiResponse(String result) {

                setUpdatedResponseInModel(result);

            }
        });
    }


    /**
     * Runs the checks in order and stops at the first failure, which puts its error on the field:
     * the first date check, then a date after now, then empty details.
     */
    public void validate() {
        AppUtils.hideKeyboard(AddSkinTrackerEntry.this);

        if (w0_2.d(editTextDate) == 0){
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
            return;
        }else if (AppUtils.isFutureDate(editTextDate.getText().toString(),"dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
            return;
        }else if (editTextSkinConditionHistory.getText().toString().length() == 0){
            editTextSkinConditionHistory.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }else{

            // Cleared before the request goes out. The response and error callbacks of the sender
            // set it back.
            canSubmit =false;

            if (isUpdateProcess)
            {
               updateTRackerData();
            }
            else {

                sedData();

            }

        }


    }
    private void callCamera() {

        // The photo is written to ApiEndpoints.cameraImageFile, which onActivityResult then
        // uploads.
        AppUtils.openCamera(AddSkinTrackerEntry.this, ApiEndpoints.cameraImageFile);
    }

    private void callFileOpen() {

        // Any MIME type can be picked, so files that are not pictures also reach uploadImage.
        FileChooser.FileChooserHelper.open(AddSkinTrackerEntry.this, "*/*");
    }

    /**
     * Leaves at once when no upload is pending. Otherwise it asks first, and confirming leaves
     * without waiting for the pending uploads.
     */
    private void chechIsImageUploading()
    {
        if (UPLOAD_IMAGE_COUNT_TRY==UPLOAD_IMAGE_COUNT_COMPLETED) {
            finish();
        } else {

            showDialog();
        }

    }

    private void showDialog() {

        String[] displayLines = {getResources().getString(R.string.question_image_upload_dialog_title), getResources().getString(R.string.question_images_dialog_title_det), getResources().getString(R.string.question_image_dialog_title_buton_cancel), getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok)};
        int[] colors = {
                this.getResources().getColor(R.color.app_label_color), this.getResources().getColor(R.color.app_label_color_secondary),
                this.getResources().getColor(R.color.app_dialog_label_color), this.getResources().getColor(R.color.app_dialog_label_color),

        };
        ConfirmDialog confirmDialog = new ConfirmDialog(this, displayLines, colors, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void positiveClicked() {

                finish();
            }

            @Override
            public void negativeClicked() {
            }
        });
        j_2.c(0, confirmDialog.getWindow(), confirmDialog);
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        chechIsImageUploading();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request 1983 opens the file chooser and 1984 the camera, and only when every result is
        // granted. For example, [GRANTED, DENIED] does nothing and shows no message.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allPermitted;
        switch (requestCode) {
            // file open permission
            case 1983: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    allPermitted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            allPermitted = false;
                            break;
                        }
                    }
                    if (allPermitted) {
                        callFileOpen();
                    }
                }
                break;
            }
            // camera permission
            case 1984: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    allPermitted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            allPermitted = false;
                            break;
                        }
                    }
                    if (allPermitted) {
                        callCamera();
                    }
                }
                break;
            }
        }
    }



    /**
     * Swaps the placeholder whose id matches tempAttachmentId, in any letter case, for a final
     * entry with the server id and a 120x120 thumbnail. The new entry is appended at the end, so
     * its position in the strip can change. If no placeholder is found, the entry is just added.
     */
    private void setImageOnList(Bitmap imageFile, String result, String tempAttachmentId) {

        AttachImageModel tempAttachImageModel = null;

        for (AttachImageModel element : attachImageModels) {

            if (element.getAttachmentId() .equalsIgnoreCase( tempAttachmentId)) {

                tempAttachImageModel = element;
                break;
            }
        }

        if(tempAttachImageModel!=null)
        attachImageModels.remove(tempAttachImageModel);

        AttachImageModel attachImageModel=new AttachImageModel();
        Bitmap bitmap  = Bitmap.createScaledBitmap(imageFile, 120, 120, false);
        // The placeholder held this same bitmap, so it is taken out of the list before the bitmap
        // is recycled. The scaled copy is the only one kept.
        imageFile.recycle();
        attachImageModel.setBitmap(bitmap);
        attachImageModel.setAttachmentId(result);
        attachImageModel.setTYPE("ON_ATTACHMENTS");
        attachImageModel.setIsTempImage(false);
        attachImageModels.add(attachImageModel);
        attachImageAdapter.refresh();

    }

    /**
     * Adds the unscaled bitmap under a "TEMP_n" id so the strip shows the image at once, while the
     * upload runs.
     */
    private void setTempImageOnList(Bitmap imageFile, String result) {


        AttachImageModel attachImageModel=new AttachImageModel();
        attachImageModel.setBitmap(imageFile);
        attachImageModel.setAttachmentId(result);
        attachImageModel.setTYPE("ON_ATTACHMENTS");
        attachImageModels.add(attachImageModel);
        attachImageAdapter.refresh();

    }


    /**
     * Replaces the placeholder on a true status and removes it otherwise. s is the temporary id of
     * the placeholder to replace; filePath "CAMERA" marks a photo taken by this app, whose file is
     * deleted once the upload succeeds.
     */
    private void parseResponse(String result, Bitmap bmp, String filePath, String bitmapFilePath, final String s) {
        // A true status without attachmentId adds nothing. A reply that is not JSON is only
        // printed.
        try {
            JSONObject resultObject = new JSONObject(result);
            if (resultObject.has("status") && resultObject.optBoolean("status")) {

                if (resultObject.has("attachmentId")) {
                    final String attachmentId = resultObject.optString("attachmentId");
                    setImageOnList(bmp, attachmentId, s);

                }

                if (filePath.equalsIgnoreCase("CAMERA")) {
                    // bitmapFilePath is the path of the camera file the photo was written to.
                    File file = new File(bitmapFilePath);
                    file.delete();
                }
            } else {
                // The loop breaks right after the removal. Going on iterating after changing the
                // list would throw ConcurrentModificationException.
                for (AttachImageModel model : attachImageModels) {
                    if (model.getAttachmentId().equals(s)) {
                        attachImageModels.remove(model);
                        break;
                    }
                }
                attachImageAdapter.refresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Copies the saved values into individualTrackerLogModel: recorded date and time, the note,
     * the stored response, and the first field's value when fields has exactly two items. It then
     * returns the model as the MODEL extra. A true status with no entry still finishes with the
     * model unchanged.
     */
    private void setUpdatedResponseInModel(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("status")) {

                if (jsonObject.optBoolean("status")) {

                    if (AppUtils.hasValue(jsonObject, "entry"))
                    {
                        JSONObject entryObject=jsonObject.optJSONObject("entry");

                        if (AppUtils.hasValue(entryObject,"recordedDate"))
                        individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));

                        if (AppUtils.hasValue(entryObject,"recordedTime"))
                        individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));

                        if (AppUtils.hasValue(entryObject,"data"))
                        {
                            JSONObject dataObject=entryObject.optJSONObject("data");

                            if (AppUtils.hasValue(dataObject,"note"))
                            individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));

                            if(AppUtils.hasValue(dataObject,"fields"))
                            {
                                JSONArray fieldsArray=dataObject.optJSONArray("fields");
                                // The template sends two fields, so the first is taken as the
                                // details value only when the reply echoes both.
                                if (fieldsArray.length()==2)
                                {
                                    JSONObject weightObj=fieldsArray.getJSONObject(0);
                                    individualTrackerLogModel.setData(weightObj.optString("value"));
                                }

                            }
                            // Stores the returned entry, so opening this model again prefills
                            // through setModelData. It is set only when the entry has data.
                            individualTrackerLogModel.setEntrieItemResponse(entryObject.toString());

                        }

                    }

                    Intent mainIntent = new Intent();
                    mainIntent .putExtra("MODEL",individualTrackerLogModel);


                    setResult(Activity.RESULT_OK, mainIntent);
                    finish();

                } else {

                    // A false status or an exception re-enables Save; a reply without status
                    // leaves it as it is.
                    canSubmit =true;
                }

            }
        }
        catch (Exception e)
        {
            canSubmit =true;
        }
    }


    /**
     * A photo from the camera (request 1, into ApiEndpoints.cameraImageFile) or a picked file
     * (1983) is shown at once under a temporary id and uploaded; the answer replaces it
     * (parseResponse), and a refused upload takes it away, so that Save waits for neither.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker does nothing.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1) {
            uploadImage(Uri.fromFile(ApiEndpoints.cameraImageFile), "CAMERA");
        } else if (requestCode == 1983 && data != null && data.getData() != null) {
            // The URI string is passed as filePath, so parseResponse deletes a file only for
            // "CAMERA".
            uploadImage(data.getData(), data.getData().toString());
        }
    }

    /**
     * The bytes are read once and used both to decode the thumbnail and to upload. When reading
     * fails it returns before any counter changes, so no pending upload is counted.
     */
    private void uploadImage(final Uri uri, final String filePath) {
        byte[] content = CentralFileUploadView.read(this, uri);
        if (content == null) return;
        Bitmap image = BitmapFactory.decodeByteArray(content, 0, content.length);
        // a file that is no picture shows as a blank thumbnail
        final Bitmap bitmap = image != null ? image : Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // Uses the counter value before the increment. The first upload gets "TEMP_0" and moves
        // UPLOAD_IMAGE_COUNT_TRY to 1.
        final String tempAttachmentId = "TEMP_" + UPLOAD_IMAGE_COUNT_TRY++;
        setTempImageOnList(bitmap, tempAttachmentId);
        CentralFileUploadView.send(this, uri, content, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                // Raised on success and on failure alike, so the two counters always meet again
                // once every started upload has answered.
                UPLOAD_IMAGE_COUNT_COMPLETED++;
                parseResponse(response, bitmap, filePath, uri.getPath(), tempAttachmentId);
            }

            @Override
            public void responseFailure(ResponseError error) {
                UPLOAD_IMAGE_COUNT_COMPLETED++;
                // A failed upload removes its placeholder, so the image is never sent, and the
                // server's message is shown as a toast.
                for (AttachImageModel model : attachImageModels) {
                    if (model.getAttachmentId().equals(tempAttachmentId)) {
                        attachImageModels.remove(model);
                        break;
                    }
                }
                attachImageAdapter.refresh();
                AppUtils.showToast(AddSkinTrackerEntry.this, error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Function to show the Image Chooser dialog
     */
    private void showImageChooseDialog() {

        Dialog imageChooserDialog = new ImageChooserDialog(this, new ImageChooserDialog.ImageChooserListener() {

            @Override
            public void selectCamera() {
                callCamera();
            }

            @Override
            public void selectGalery() {
                callFileOpen();
            }

            @Override
            public void negativeClicked() {

            }
        });

        imageChooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelling the chooser does nothing; camera and gallery go through callCamera and
        // callFileOpen.
        imageChooserDialog.show();
    }



}
