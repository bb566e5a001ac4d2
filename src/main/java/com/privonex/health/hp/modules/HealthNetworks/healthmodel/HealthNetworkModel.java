package com.privonex.health.hp.modules.HealthNetworks.healthmodel;

/** A health-network stream item as it is shared: its title, text, images and link. */
public class HealthNetworkModel {
    private String title;
    private String postSnippet;
    private String imageDet;
    private String contentImage;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPostSnippet() {
        return postSnippet;
    }

    public String getImageDet() {
        return imageDet;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getUrl() {
        return url;
    }
}
