/*
 * A settings row with a fixed title and an on/off state; after construction only the state can
 * change, through setChecked.
 */
package cn.valnoTix.model;

public class SettingItem {

    private String title;
    private boolean checked;

    public SettingItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
