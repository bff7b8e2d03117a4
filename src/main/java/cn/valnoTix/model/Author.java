/*
 * An author's name and description, exposed through getters only.
 */
package cn.valnoTix.model;

public class Author {

    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
