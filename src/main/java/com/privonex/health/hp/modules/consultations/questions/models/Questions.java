package com.privonex.health.hp.modules.consultations.questions.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.payment.model.Invoice;

import java.util.List;

/**
 * One question of the practice as the question list and the detail call return it. The status is
 * both a code (questionStatus) and a name (questionStatusName) that the list shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Questions {
    private String id;
    private String title;
    private String questionStatus;
    private String questionStatusName;
    private Integer followupPayment;
    private String followupPaymentStatus;
    private Boolean isNewFollowupAvailable;
    private Boolean isOverDue;
    private Boolean isPaid;
    private Creator creator;
    private AssignedTo assignedTo;
    private List<QuestionContent> questionContents;
    private Invoice invoice;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public String getQuestionStatusName() {
        return questionStatusName;
    }

    public Integer getFollowupPayment() {
        return followupPayment;
    }

    public String getFollowupPaymentStatus() {
        return followupPaymentStatus;
    }

    public Boolean getIsNewFollowupAvailable() {
        return isNewFollowupAvailable;
    }

    public Boolean getIsOverDue() {
        return isOverDue;
    }

    public Boolean getIsPaid() {
        return isPaid;
    }

    public Creator getCreator() {
        return creator;
    }

    public AssignedTo getAssignedTo() {
        return assignedTo;
    }

    public List<QuestionContent> getQuestionContents() {
        return questionContents;
    }

    public Invoice getInvoice() {
        return invoice;
    }
}
