/*
 * The fields are read-only: id, nickname, account name, password and coin count, each with a
 * getter and no setter.
 */
package cn.valnoTix.model;

/**
 * The account as the login answer gives it.
 */
public class LoginUser {

    private String id;
    private String nickName;
    private String userName;
    private String passWord;
    private int coin;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public int getCoin() {
        return coin;
    }
}
