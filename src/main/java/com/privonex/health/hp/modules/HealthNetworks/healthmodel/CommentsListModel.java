package com.privonex.health.hp.modules.HealthNetworks.healthmodel;

/** One comment on a health-network item: who wrote it, the text, and when (milliseconds). */
public class CommentsListModel {
    private String profileImg;
    private String name;
    private String comment;
    private String created;

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
