package com.privonex.health.hp.modules.mytrackers.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the user's tracker log: an entry (its reading, times, note and the server's copy), or a
 * heading or plan / history line of the entry's detail screen.
 */
public class IndividualTrackerLogModel implements Serializable {

    /** The entry's id. */
    private String id = "";
    /** The user who owns the entry. */
    private String userId = "";
    /** The log row kind: 3 a date heading, 10 an entry, 11 a plan or history line, 12 a section heading. */
    private int viewType;
    private String title = "";
    private String subject = "";
    /** The icon of a plan or history line. */
    private int imageResorce;
    /** The reading as the entry screens write it: "120/80", "rice/500", "level:location", "30 min ", a value. */
    private String data = "";
    private String dataTwo = "";
    private String dataThree = "";
    private String dataFour = "";
    /** The unit of the reading, or the exercise type. */
    private String dataUnit = "";
    /** Epoch milliseconds as text. */
    private String recordedDate = "";
    /** Epoch milliseconds as text. */
    private String recordedTime = "";
    /** The entry's note. */
    private String dataNoteCommentFromDr = "";
    /** The entry as the server sent it (JSON). */
    private String entrieItemResponse = "";
    private String creatorName = "";
    /** Epoch milliseconds as text. */
    private String dateCreated = "";
    private String trackerName = "";
    private String addedDate = "";
    private String timezone = "";
    /** The reviews of the entry. */
    private ArrayList<String> reviewCommentses = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getImageResorce() {
        return imageResorce;
    }

    public void setImageResorce(int imageResorce) {
        this.imageResorce = imageResorce;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataTwo() {
        return dataTwo;
    }

    public void setDataTwo(String dataTwo) {
        this.dataTwo = dataTwo;
    }

    public String getDataThree() {
        return dataThree;
    }

    public void setDataThree(String dataThree) {
        this.dataThree = dataThree;
    }

    public String getDataFour() {
        return dataFour;
    }

    public void setDataFour(String dataFour) {
        this.dataFour = dataFour;
    }

    public String getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getRecordedTime() {
        return recordedTime;
    }

    public void setRecordedTime(String recordedTime) {
        this.recordedTime = recordedTime;
    }

    public String getDataNoteCommentFromDr() {
        return dataNoteCommentFromDr;
    }

    public void setDataNoteCommentFromDr(String dataNoteCommentFromDr) {
        this.dataNoteCommentFromDr = dataNoteCommentFromDr;
    }

    public String getEntrieItemResponse() {
        return entrieItemResponse;
    }

    public void setEntrieItemResponse(String entrieItemResponse) {
        this.entrieItemResponse = entrieItemResponse;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public ArrayList<String> getReviewCommentses() {
        return reviewCommentses;
    }

    public void setReviewCommentses(ArrayList<String> reviewCommentses) {
        this.reviewCommentses = reviewCommentses;
    }
}
