package com.privonex.health.hp.modules.HealthNetworks.healthmodel;

import java.util.ArrayList;

/** One blog post or health tip of the health network, as the feed and the post screen show it. */
public class Blogs {
    private String uuid;
    private String title;
    private String author;
    private String dateCreated;
    private String post;
    private String profileUrl;
    private String profileFullUrl;
    private String type;
    private ArrayList<BlogResources> blogResourcesArrayList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /** "dd-MMM-yyyy", optionally followed by a space and a time. */
    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /** The body, as HTML. */
    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    /** The post's public web address, shared with it. */
    public String getProfileFullUrl() {
        return profileFullUrl;
    }

    public void setProfileFullUrl(String profileFullUrl) {
        this.profileFullUrl = profileFullUrl;
    }

    /** "POST" or "HEALTHTIP". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<BlogResources> getBlogResourcesArrayList() {
        return blogResourcesArrayList;
    }

    public void setBlogResourcesArrayList(ArrayList<BlogResources> blogResourcesArrayList) {
        this.blogResourcesArrayList = blogResourcesArrayList;
    }
}
