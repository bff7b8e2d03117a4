/*
 * Describes one user, with defaults filled on first read: a bundled avatar path, a random display
 * name and the NULL_ID id that marks an anonymous user. The user name and password are stored only
 * in the form AES.encode returns, and their getters turn them back with AES.decode.
 */
package cn.valnoTix.model;

import cn.valnoTix.utils.AES;

import java.util.Random;

public class UserInfo {

    /**
     * Sentinel id for anonymous users; getId returns it whenever no id was set.
     */
    public static final String NULL_ID = "NULL";
    private String avatar;
    private String name;
    private String userName;
    private String passWord;
    private String id;

    private int exp;//经验
    private int gold;//余额

    public String getAvatar() {
        if (avatar == null) {
            avatar = "file:///android_asset/avatar.jpg";
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        if (name == null) {
            name = getRandomName();
        }
        return name;
    }

    /**
     * Builds "User_" plus five random digits, for example User_40381, with the generator seeded
     * from the current time in milliseconds.
     */
    private String getRandomName() {
        StringBuilder name = new StringBuilder();
        name.append("User_");
        Random random = new Random(System.currentTimeMillis());
        for (int i = 0; i < 5; i++) {
            name.append(random.nextInt(10));
        }
        return name.toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName != null ? AES.decode(userName) : null;
    }

    public void setUserName(String userName) {
        // A null argument leaves the stored value unchanged rather than clearing it.
        if (userName != null) {
            this.userName = AES.encode(userName);
        }
    }

    public String getPassWord() {
        return passWord != null ? AES.decode(passWord) : null;
    }

    public void setPassWord(String passWord) {
        if (passWord != null) {
            this.passWord = AES.encode(passWord);
        }
    }


    public int getExp() {
        return exp;
    }

    /**
     * Adds to the running total; a negative argument lowers it.
     */
    public void addExp(int exp) {
        this.exp += exp;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * True when the id is unset or equals NULL_ID, since getId turns null into NULL_ID.
     */
    public boolean isAnonymous() {
        return NULL_ID.equals(getId());
    }

    public String getId() {
        if (id == null)
            id = NULL_ID;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
