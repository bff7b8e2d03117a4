/*
 * Keeps the list of known users together with the current user's id; findUserInfo picks out the
 * user whose id matches. bindUserInfo moves a logged-in user to the front of the list and makes it
 * current. logout puts a new anonymous user at the front and makes that one current.
 */
package cn.valnoTix.model;

import java.util.ArrayList;

public class UserRecord {

    private String id;
    private ArrayList<UserInfo> users;

    public ArrayList<UserInfo> getUsers() {
        if (users == null)
            users = new ArrayList<>();
        return users;
    }

    public void setUsers(ArrayList<UserInfo> users) {
        this.users = users;
    }

    /**
     * Returns the first user with a matching id. With no match it falls back to the first user,
     * adding an anonymous one if the list is empty, so it never returns null.
     */
    public UserInfo findUserInfo(String id) {
        for (UserInfo userInfo : getUsers()) {
            if (userInfo.getId().equals(id))
                return userInfo;
        }
        if (getUsers().isEmpty()) {
            getUsers().add(new UserInfo());
        }
        return getUsers().get(0);
    }

    public String getId() {
        if(id==null)
            id= UserInfo.NULL_ID;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfo getUserInfo() {
        return findUserInfo(this.getId());
    }

    public void bindUserInfo(LoginUser loginUser) {
        UserInfo oldUser = findUserInfo(loginUser.getId());
        UserInfo user;
        // The fallback from findUserInfo can carry another id, so the ids are compared again to
        // tell a real match from it.
        if (oldUser.getId().equals(loginUser.getId())) {
            user = oldUser;
            // Removed here and re-added at index 0 below, so the last bound user comes first and
            // is not listed twice.
            getUsers().remove(user);
        } else {
            user = new UserInfo();
            user.setName(loginUser.getNickName());
        }
        user.setId(loginUser.getId());
        user.setUserName(loginUser.getUserName());
        user.setPassWord(loginUser.getPassWord());
        user.setGold(loginUser.getCoin());
        this.id = loginUser.getId();

        getUsers().add(0, user);
    }

    /**
     * Earlier users stay in the list; only the current id changes, to NULL_ID.
     */
    public void logout(){
        UserInfo anonymousUser=new UserInfo();
        getUsers().add(0, anonymousUser);
        this.id = anonymousUser.getId();
    }
}
