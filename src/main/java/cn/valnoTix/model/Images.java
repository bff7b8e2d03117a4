/*
 * Holds a list of image addresses; when none were set, getUrls fills in six fixed sample addresses
 * and keeps them.
 */
package cn.valnoTix.model;

import java.util.ArrayList;

public class Images {

    private ArrayList<String> urls;

    public ArrayList<String> getUrls() {
        // Also refills after setUrls(null), but an empty list passed in by a caller is returned as
        // it is.
        if (urls == null) {
            urls = new ArrayList<>();
            urls.add("http://img0.icartoons.cn/group5/M00/67/48/wKgbXliIRBuAL-_bAAMLktGMbNU313.jpg");
            urls.add("http://img0.icartoons.cn/group7/M00/00/E8/wKgbTViIRC-Ad-6HAAK7prjPpd0170.jpg");
            urls.add("http://img0.icartoons.cn/group6/M00/67/46/wKgbWViIRBuAbMhjAAKJYMa9tTA599.jpg");
            urls.add("http://img0.icartoons.cn/group5/M00/00/E7/wKgbTliItG6APAdtAAKXSXmcALE369.jpg");
            urls.add("http://img0.icartoons.cn/group7/M00/67/46/wKgbW1iIRBuALN5MAAJ88KLLU-A151.jpg");
            urls.add("http://img0.icartoons.cn/group6/M00/00/E7/wKgbVViItMOAHsw6AAJ46-OygF0616.jpg");
        }
        return urls;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }
}
