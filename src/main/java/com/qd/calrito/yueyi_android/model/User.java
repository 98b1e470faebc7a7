/*
 * Holds the signed-in user as one process-wide instance. get loads it from the copy DataManager
 * keeps under "user", or creates an empty User when there is none. setUser replaces the instance,
 * saves it under the same key and flags the application to refresh. Login state depends only on
 * the token being non-empty.
 */
package com.qd.calrito.yueyi_android.model;

import android.text.TextUtils;

import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.utils.DataManager;

public class User {
    public WeChatInfo wechat;

    public boolean isVip;
    public int lastvip = -1;

    public int timeLast = -1;

    public String token;


    public String phone;

    private static User mUser;

    /**
     * Checks for null without the lock, then checks again inside it, so only one load or creation
     * takes place once the instance is set.
     */
    public static User get() {
        if (mUser == null) {
            synchronized (User.class) {
                if (mUser == null) {
                    mUser = loadCacheUser();
                    if (mUser == null) {
                        mUser = new User();
                    }
                }
            }
        }
        return mUser;
    }

    public static void setUser(User user) {
        mUser = user;
        DataManager.setSharedBean("user", mUser);
        MyApplication.getInstance().setNeedRefresh(true);
    }

    private static User loadCacheUser() {
        return DataManager.getSharedBean("user", User.class);
    }

    public boolean isLogin(){
        return !TextUtils.isEmpty(token);
    }

    /**
     * Clears the token on the cached copy, not on the in-memory instance, then setUser makes that
     * copy current. With no cached copy nothing changes, even if the in-memory user is logged in.
     */
    public static void logout(){
        User user = loadCacheUser();
        if(user==null){
            return;
        }
        user.token = null;
        setUser(user);
    }


    /**
     * Uses the wechat name when it is present; when wechat is null or its name is empty, returns
     * phone, which may itself be null.
     */
    public String getUserName(){
        String userName="";
        String wechatName = "";
        if(wechat!=null){
            wechatName = wechat.name;
        }
        if(TextUtils.isEmpty(wechatName)){
            //wechat username is null,will return phone number
            userName = phone;
        }else{
            userName = wechatName;
        }
        return userName;
    }
}
