package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models;

/** A health-network profile in the following and recommended lists. */
public class HealthNetworksFollowinModel {
    private String name;
    private String qualification;
    private String created;
    private String nodeId;
    private String profileImg;
    private String type;
    private boolean followedByUser;
    private String TYPE_HP_OR_OTHERS;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFollowedByUser() {
        return followedByUser;
    }

    public void setFollowedByUser(boolean followedByUser) {
        this.followedByUser = followedByUser;
    }

    /** "HP" for a health professional, anything else for other members. */
    public String getTYPE_HP_OR_OTHERS() {
        return TYPE_HP_OR_OTHERS;
    }

    public void setTYPE_HP_OR_OTHERS(String TYPE_HP_OR_OTHERS) {
        this.TYPE_HP_OR_OTHERS = TYPE_HP_OR_OTHERS;
    }
}
