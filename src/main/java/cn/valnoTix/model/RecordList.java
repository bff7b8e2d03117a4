/*
 * Wraps a list of Record items, created empty on first read so callers never get null.
 */
package cn.valnoTix.model;

import java.util.ArrayList;

public class RecordList {

    private ArrayList<Record> items;

    public ArrayList<Record> getItems() {
        if (items == null) items = new ArrayList<>();
        return items;
    }
}
