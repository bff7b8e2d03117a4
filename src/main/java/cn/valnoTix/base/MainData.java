/*
 * Holds the app's shared state in static fields: reading history, favourites, user account,
 * recommendation and rank lists, and settings. The stored parts are read lazily from
 * SharedPreferences as Gson JSON on first access, cached in memory, and written back whole after
 * each change. Changes and network results go out through notifyChange to weakly held listeners,
 * each getting an MSG code and a payload whose type depends on the code. Getters return the live
 * cached lists, so direct edits to them are neither stored nor announced until a save method runs.
 */
package cn.valnoTix.base;

import cn.com.airshow.utils.F;
import cn.valnoTix.model.BookItem;
import cn.valnoTix.model.LoginResult;
import cn.valnoTix.model.Record;
import cn.valnoTix.model.RecordList;
import cn.valnoTix.model.SettingItem;
import cn.valnoTix.model.UserInfo;
import cn.valnoTix.model.UserRecord;
import cn.valnoTix.net.LoginRequest;
import cn.valnoTix.net.RankRequest;
import cn.valnoTix.net.RecommendRequest;
import cn.valnoTix.utils.SharedPreferenceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class MainData {
    /**
     * Replaced wholesale by setRecommendList; a load whose response is null leaves the previous
     * list in place.
     */
    private static ArrayList<BookItem> recommendList = new ArrayList<>();
    private static RecordList recordList;
    /**
     * The edit-mode flags live in memory only and reach listeners through their setters.
     */
    private static boolean recordEdit;
    private static boolean collectEdit;
    private static RecordList collectList;
    private static UserRecord userRecord;
    private static ArrayList<BookItem> rankList = new ArrayList<>();
    private static ArrayList<SettingItem> settingItems;

    public static ArrayList<BookItem> getRecommendList() {
        return recommendList;
    }

    public static void setRecommendList(ArrayList<BookItem> recommendList) {
        MainData.recommendList = recommendList;
    }

    /**
     * 阅读记录相关
     */

    public static RecordList getRecordList() {
        // Read once per process under the RecordList class's simple name; the "{}" default stands
        // in when nothing has been saved yet.
        if (recordList == null) {
            String json = SharedPreferenceUtils.getString(RecordList.class.getSimpleName(), "{}");
            recordList = new Gson().fromJson(json, RecordList.class);
        }
        // Caps history at 500 by dropping from the end, which holds the oldest entries because
        // saveRecord inserts at index 0; the trimmed list is only written to storage on the next
        // save.
        while (recordList.getItems().size() > 500) {
            recordList.getItems().remove(recordList.getItems().size() - 1);
        }
        return recordList;
    }

    public static void saveRecord(Record record) {
        RecordList recordList = getRecordList();
        ArrayList<Record> items = recordList.getItems();
        Iterator<Record> recordIterator = items.iterator();
        while (recordIterator.hasNext()) {
            Record saveRecord = recordIterator.next();
            // A chapter is kept at most once: an entry with the same chapter id is removed, and
            // the break right after the remove stops the iterator from advancing over the changed
            // list.
            if (record.getChapterId().equals(saveRecord.getChapterId())) {
                items.remove(saveRecord);
                break;
            }
        }
        // Newest first; e.g. saving c2 into [c3, c2, c1] gives [c2, c3, c1].
        items.add(0, record);
        String data = new Gson().toJson(recordList);
        SharedPreferenceUtils.setStringValue(RecordList.class.getSimpleName(), data);
        MainData.notifyChange(MSG.UPDATE_RECORD, record);
    }

    /**
     * Because the list is ordered newest first, the first match is the book's most recently read
     * chapter; null if the book has no history.
     */
    public static Record findLastRecord(String bookId) {
        Iterator<Record> iterator = getRecordList().getItems().iterator();
        while (iterator.hasNext()) {
            Record record = iterator.next();
            if (bookId.equals(record.getBookId())) {
                return record;
            }
        }
        return null;
    }

    /**
     * Every history record of the book, newest first; an empty list when none match.
     */
    public static ArrayList<Record> findRecordByBookId(String bookId) {
        ArrayList<Record> items = getRecordList().getItems();
        Iterator<Record> iterator = items.iterator();
        ArrayList<Record> result = new ArrayList<>();
        while (iterator.hasNext()) {
            Record next = iterator.next();
            if (bookId.equals(next.getBookId())) {
                result.add(next);
            }
        }
        return result;
    }


    /**
     * Keeps one record per book, the newest, in list order; e.g. [A2, B1, A1] gives [A2, B1].
     */
    public static ArrayList<Record> findRecordList() {
        ArrayList<Record> items = getRecordList().getItems();
        Iterator<Record> iterator = items.iterator();
        ArrayList<Record> result = new ArrayList<>();
        while (iterator.hasNext()) {
            Record next = iterator.next();
            boolean contaims = false;
            Iterator<Record> resultIterator = result.iterator();
            while (resultIterator.hasNext()) {
                if (resultIterator.next().getBookId().equals(next.getBookId())) {
                    contaims = true;
                    break;
                }
            }
            if (!contaims) {
                result.add(next);
            }
        }
        return result;
    }

    /**
     * Removes every chapter record of the given record's book, not just that chapter, then saves
     * and notifies with the passed record.
     */
    public static void delete(Record record) {

        RecordList recordList = getRecordList();
        ArrayList<Record> items = recordList.getItems();
        // Matches are gathered first and removed afterwards so the list is not changed while it is
        // being iterated.
        ArrayList<Record> deleteList = new ArrayList<>();
        Iterator<Record> iterator = items.iterator();
        while (iterator.hasNext()) {
            Record next = iterator.next();
            if (next.getBookId().equals(record.getBookId())) {
                deleteList.add(next);
            }
        }
        items.removeAll(deleteList);

        String data = new Gson().toJson(recordList);
        SharedPreferenceUtils.setStringValue(RecordList.class.getSimpleName(), data);
        MainData.notifyChange(MSG.UPDATE_RECORD, record);
    }

    /**
     * Weak references let listeners be garbage collected without unregistering; cleared entries
     * stay in the list and are skipped by notifyChange.
     */
    private static final ArrayList<WeakReference<MainListener>> observerList = new ArrayList<>();

    /**
     * No duplicate check: registering the same listener twice makes it receive each message twice.
     */
    public static void register(MainListener listener) {
        try {
            observerList.add(new WeakReference<>(listener));
        } catch (Exception e) {
            F.out(e);
        }
    }

    public static void unregister(MainListener listener) {
        try {
            ArrayList<WeakReference<MainListener>> tempList = new ArrayList<>();
            for (int i = 0; i < observerList.size(); i++) {
                // Removes every entry that points to the listener, so duplicate registrations all
                // go in one call; collecting first avoids shifting indexes during the loop.
                if (observerList.get(i) == null || observerList.get(i).get() == listener) {
                    tempList.add(observerList.get(i));
                }
            }
            observerList.removeAll(tempList);
        } catch (Exception e) {
            F.out(e);
        }
    }

    public static void notifyChange(MSG cmd, Object data) {
        try {
            WeakReference<MainListener> w;
            MainListener listener;
            // Listeners run synchronously in registration order on the caller's thread; an
            // exception from one is logged through F.out and the rest still run.
            for (int i = 0; i < observerList.size(); i++) {
                w = observerList.get(i);
                listener = w.get();
                if (listener != null) {
                    try {
                        listener.onCMD(cmd, data);
                    } catch (Exception e) {
                        F.out(e);
                    }
                }
            }
        } catch (Exception e) {
            F.out(e);
        }
    }

    public static boolean isRecordEdit() {
        return recordEdit;
    }

    public static void setRecordEdit(boolean recordEdit) {
        // Notifies only on an actual change, with the new Boolean as payload, so repeated calls
        // with the same value send nothing.
        if (MainData.recordEdit != recordEdit) {
            MainData.recordEdit = recordEdit;
            notifyChange(MSG.CHANGED_RECORD_EDIT_MODE, recordEdit);
        }
    }

    public static boolean isCollectEdit() {
        return collectEdit;
    }

    public static void setCollectEdit(boolean collectEdit) {
        if (MainData.collectEdit != collectEdit) {
            MainData.collectEdit = collectEdit;
            notifyChange(MSG.CHANGED_COLLECT_EDIT_MODE, collectEdit);
        }
    }

    public static RecordList getCollectionList() {
        if (collectList == null) {
            // Favourites are stored under their own key and, unlike history, have no size cap.
            String json = SharedPreferenceUtils.getString("collectionList", "{}");
            collectList = new Gson().fromJson(json, RecordList.class);
        }
        return collectList;
    }

    public static boolean isCollectionListEmpty() {
        return getCollectionList().getItems().isEmpty();
    }

    public static void saveCollection(Record record) {
        RecordList recordList = getCollectionList();
        ArrayList<Record> items = recordList.getItems();
        Iterator<Record> recordIterator = items.iterator();
        while (recordIterator.hasNext()) {
            Record saveRecord = recordIterator.next();
            // Favourites are unique per book id; saving a book again moves it to the front.
            if (record.getBookId().equals(saveRecord.getBookId())) {
                items.remove(saveRecord);
                break;
            }
        }
        items.add(0, record);
        String data = new Gson().toJson(recordList);
        SharedPreferenceUtils.setStringValue("collectionList", data);
        MainData.notifyChange(MSG.UPDATE_COLLECT, record);

    }

    /**
     * Removes only the first entry with the book id, which saveCollection keeps unique; the
     * message is sent even if nothing matched.
     */
    public static void deleteCollect(Record record) {
        RecordList recordList = getCollectionList();
        ArrayList<Record> items = recordList.getItems();
        Iterator<Record> recordIterator = items.iterator();
        while (recordIterator.hasNext()) {
            Record saveRecord = recordIterator.next();
            if (record.getBookId().equals(saveRecord.getBookId())) {
                items.remove(saveRecord);
                break;
            }
        }
        String data = new Gson().toJson(recordList);
        SharedPreferenceUtils.setStringValue("collectionList", data);
        MainData.notifyChange(MSG.UPDATE_COLLECT, record);
    }

    public static Record findCollect(String bookId) {
        Iterator<Record> iterator = getCollectionList().getItems().iterator();
        while (iterator.hasNext()) {
            Record record = iterator.next();
            if (bookId.equals(record.getBookId())) {
                return record;
            }
        }
        return null;
    }

    public static UserRecord getUserRecord() {
        if (userRecord == null) {
            String json = SharedPreferenceUtils.getString(UserRecord.class.getSimpleName(), "{}");
            userRecord = new Gson().fromJson(json, UserRecord.class);
        }
        return userRecord;
    }

    public static UserInfo getUserInfo() {
        return getUserRecord().getUserInfo();
    }

    /**
     * Writes nothing if the user record was never loaded, since there is then no in-memory state
     * to save.
     */
    public static void saveUserInfo() {
        if (userRecord != null) {
            String data = new Gson().toJson(userRecord);
            SharedPreferenceUtils.setStringValue(UserRecord.class.getSimpleName(), data);
        }
    }

    /**
     * Anonymous users gain no experience. The UPDATE_USER_INFO payload here is the Integer amount,
     * while the other senders pass the UserInfo, so listeners must check its type.
     */
    public static void addExp(int value) {
        if (getUserInfo().isAnonymous()) return;
        getUserInfo().addExp(value);
        saveUserInfo();
        notifyChange(MSG.UPDATE_USER_INFO, value);
    }

    /**
     * Runs asynchronously, and the outcome reaches callers only through notifyChange. On success,
     * LOGIN_SUCCESS with the server message goes out before UPDATE_USER_INFO. A rejected login and
     * a network error both send LOGIN_FAILED with a message string.
     */
    public static void login(String userName, String passWord) {
        new LoginRequest(userName, passWord, response -> {
            LoginResult result = (LoginResult) response;
            if (result.isSuccess()) {
                getUserRecord().bindUserInfo(result.getUser());
                saveUserInfo();
                notifyChange(MSG.LOGIN_SUCCESS, result.getMsg());
                notifyChange(MSG.UPDATE_USER_INFO, getUserInfo());
            } else {
                notifyChange(MSG.LOGIN_FAILED, result.getMsg());
            }
        }, error -> {
            notifyChange(MSG.LOGIN_FAILED, "网络错误");
            error.printStackTrace();
        }).start();
    }

    /**
     * Refreshes the stored account by logging in again with the saved credentials; the result
     * arrives as the login messages.
     */
    public static void updateGold() {
        if (getUserInfo().isAnonymous()) return;
        login(getUserInfo().getUserName(), getUserInfo().getPassWord());
    }

    public static void logout() {
        // What is reset is decided by UserRecord.logout; that state then overwrites the saved
        // JSON.
        getUserRecord().logout();
        saveUserInfo();
        notifyChange(MSG.UPDATE_USER_INFO, getUserInfo());
    }

    public static void changeNickName(String name) {
        getUserInfo().setName(name);
        saveUserInfo();
        notifyChange(MSG.UPDATE_USER_INFO, getUserInfo());
    }

    public static void changeAvatar(String avatar) {
        getUserInfo().setAvatar(avatar);
        saveUserInfo();
        notifyChange(MSG.UPDATE_USER_INFO, getUserInfo());
    }

    public static void loadRecommendList() {
        new RecommendRequest(response -> {
            ArrayList<BookItem> list = (ArrayList<BookItem>) response;
            // A null response keeps the previous list, but listeners still receive
            // LOADED_RECOMMEND with null and must handle it.
            if (list != null) {
                MainData.setRecommendList(list);
            }
            notifyChange(MSG.LOADED_RECOMMEND, list);
        }, error -> {
            notifyChange(MSG.LOADED_RECOMMEND, null);
            F.out(error);
        }).start();
    }

    public static ArrayList<BookItem> getRankList() {
        // setRankList can make this null, for example after a rank load with a null response; the
        // getter then swaps in a new empty list.
        if (rankList == null) {
            rankList = new ArrayList<>();
        }
        return rankList;
    }

    public static void setRankList(ArrayList<BookItem> rankList) {
        MainData.rankList = rankList;
    }

    public static void loadRankList() {
        new RankRequest(response -> {
            ArrayList<BookItem> list = (ArrayList<BookItem>) response;
            // Unlike the recommend load, this stores the response even when it is null.
            MainData.setRankList(list);
            //数据解析完毕以后,通知View更新
            notifyChange(MSG.LOADED_RANK, list);
        }, error -> {
            F.out(error);
            notifyChange(MSG.LOADED_RANK, null);
        }).start();
    }


    public static ArrayList<SettingItem> getSettingItems() {
        if (settingItems == null) {
            // Stored as a JSON array under "SETTING"; an empty array brings in the six defaults
            // below, which stay unsaved until saveSetting runs.
            String json = SharedPreferenceUtils.getString("SETTING", "[]");
            settingItems = new Gson().fromJson(json, new TypeToken<ArrayList<SettingItem>>() {
            }.getType());
            if (settingItems.isEmpty()) {
                settingItems.add(new SettingItem("接收推送通知", true));
                settingItems.add(new SettingItem("使用手机系统字体", true));
                settingItems.add(new SettingItem("WIFI自动缓存", false));
                settingItems.add(new SettingItem("使用音量键翻页", false));
                settingItems.add(new SettingItem("观看时屏幕常亮", false));
                settingItems.add(new SettingItem("自动购买", true));
            }
        }
        return settingItems;
    }

    public static void saveSetting() {
        SharedPreferenceUtils.setStringValue("SETTING", new Gson().toJson(getSettingItems()));
        // Reads the field directly, which the getSettingItems call above has just made non-null.
        notifyChange(MSG.SETTING, settingItems);
    }

    /**
     * Finds a setting by its display title, ignoring case, so keys must equal those titles; an
     * unknown key returns false.
     */
    public static boolean getSetting(String key){
        Iterator<SettingItem> iterator = getSettingItems().iterator();
        while (iterator.hasNext()) {
            SettingItem next = iterator.next();
            if (next.getTitle().equalsIgnoreCase(key)) {
                return next.isChecked();
            }
        }
        return false;
    }
}
