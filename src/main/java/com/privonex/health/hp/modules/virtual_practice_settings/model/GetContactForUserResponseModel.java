package com.privonex.health.hp.modules.virtual_practice_settings.model;

/**
 * The account details: the signed-in user, the organization with its creator (the practice's
 * primary user), and whether the creator's details may be edited.
 */
public class GetContactForUserResponseModel {
    private boolean status;
    private GetContactForUserResponseModelOrganization organization;
    private GetContactForUserResponseModelUser user;
    private Boolean isEditable;

    public boolean getStatus() {
        return status;
    }

    public GetContactForUserResponseModelOrganization getOrganization() {
        return organization;
    }

    public GetContactForUserResponseModelUser getUser() {
        return user;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }
}
