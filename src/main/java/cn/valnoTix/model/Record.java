/*
 * Pairs a book with a position in it: a chapter id, an index and a time, plus the book's
 * BookDetail. Every field has a getter and a setter and starts as null or zero until it is set.
 */
package cn.valnoTix.model;

/**
 * A reading record or a collected book.
 */
public class Record {

    private String bookId;
    private String chapterId;
    private int index;
    private long time;
    private BookDetail detail;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public BookDetail getDetail() {
        return detail;
    }

    public void setDetail(BookDetail detail) {
        this.detail = detail;
    }
}
