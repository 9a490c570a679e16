package com.calteto.jaijinendra.Retrofit;

/**
 * One newspaper from the server; the field names are the JSON keys.
 */
public class NewsPaper {
    /**
     * Gson fills these by key, and a missing key leaves its field null.
     */
    private String newImage;
    private String newURL;
    private String newTitle;

    public String getNewImage() {
        return newImage;
    }

    public String getNewURL() {
        return newURL;
    }

    public String getNewTitle() {
        return newTitle;
    }
}
