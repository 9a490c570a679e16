package com.calteto.jaijinendra.Retrofit;

/**
 * One ad from the server; the field names are the JSON keys.
 */
public class AdMob {
    /**
     * Gson fills these by name. A key missing from the JSON leaves its field null, so every getter
     * may return null.
     */
    private String images;
    private String title;
    private String description;
    private String adLink;

    public String getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdLink() {
        return adLink;
    }
}
