/*
 * A Result that also carries the logged-in account as a LoginUser.
 */
package cn.valnoTix.model;

public class LoginResult extends Result {

    private LoginUser user;

    public LoginUser getUser() {
        return user;
    }
}
