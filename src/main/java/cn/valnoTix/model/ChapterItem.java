/*
 * Holds one chapter: its id and title, whether it is free and its price, its index, and two
 * further chapter ids in lastId and nextId, each with a getter and a setter.
 */
package cn.valnoTix.model;

public class ChapterItem {

    private String id;
    private String title;
    /**
     * A chapter counts as free until setFree(false) is called; price stays 0 unless it is set.
     */
    private boolean free = true;
    private int price;
    private String lastId;
    private String nextId;
    private int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
