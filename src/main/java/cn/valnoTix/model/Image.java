/*
 * Wraps a single picture address in url, which is read through getUrl only.
 */
package cn.valnoTix.model;

public class Image {

    private String url;

    public String getUrl() {
        return url;
    }
}
