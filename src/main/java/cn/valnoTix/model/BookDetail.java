/*
 * Holds one book's details as parsed from JSON: title, cover, description, chapters, author and a
 * collected flag kept as an int state. When no chapters were set, getChapters fills in a fixed
 * list of fifteen sample chapters. On every call it also links each chapter to its neighbours by
 * id. test builds a sample book with a fixed cover, title and description.
 */
package cn.valnoTix.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookDetail {

    private String title;
    /**
     * Gson reads and writes this field under the JSON key cover_url rather than cover.
     */
    @SerializedName("cover_url")
    private String cover;
    private String desc;
    private ArrayList<ChapterItem> chapters;
    private Author author;

    /**
     * 1 means collected; any other value, including the default 0, reads as not collected.
     */
    private int state;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Builds a sample book; chapters and author stay null, so a later getChapters call supplies
     * the fifteen sample chapters.
     */
    public static BookDetail test() {
        BookDetail bookDetail = new BookDetail();
        bookDetail.setCover("http://img0.icartoons.cn/group6/M00/20/C5/wKgbVVpcU8OAalfYAADCM6XV3rU245.jpg");
        bookDetail.setTitle("偷星九月天");
        bookDetail.setDesc("《偷星九月天》是在《知音漫客》连载的大人气国产漫画，作品讲述了由大盗九月天盗走主人公琉星家紫微星宝石而引发的与千年古国古悉兰、各种神秘组织相关的冒险故事");
        return bookDetail;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isCollected() {
        return state == 1;
    }

    public void setCollected(boolean isCollected) {
        this.state = isCollected ? 1 : 0;
    }

    public ArrayList<ChapterItem> getChapters() {
        if (chapters == null) {
            chapters = new ArrayList<>();
            for (int i = 0; i < 15; i++) {
                ChapterItem chapterItem = new ChapterItem();
                chapterItem.setId(String.valueOf(i));
                chapterItem.setTitle("第" + (i + 1) + "话");
                // Indexes 7 to 14, eight chapters, are marked not free at price 12; the first
                // seven keep ChapterItem's defaults.
                if (i > 6) {
                    chapterItem.setFree(false);
                    chapterItem.setPrice(12);
                }
                chapters.add(chapterItem);
            }
        }

        // Runs on every call, also for a list given through setChapters. For a list [a, b, c], b
        // gets a's id as lastId and c's id as nextId; the first gets no lastId and the last no
        // nextId.
        for (int i = 0; i < chapters.size(); i++) {
            if (i > 0)
                chapters.get(i).setLastId(chapters.get(i - 1).getId());
            if (i < chapters.size() - 1)
                chapters.get(i).setNextId(chapters.get(i + 1).getId());
        }
        return chapters;
    }

    public void setChapters(ArrayList<ChapterItem> chapters) {
        this.chapters = chapters;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }
}
