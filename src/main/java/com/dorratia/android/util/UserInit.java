/*
 * Starts both user data loads after login; logout deletes the stored user, empties the end-time
 * preferences file and clears the bought-book ids.
 */
package com.dorratia.android.util;

import android.content.Context;

/**
 * 用户登录后的数据初始化与登出时的清理
 */
public class UserInit {

    public static void init(Context mContext) {
        UpdateUserOrderDes.setUserOrderToFile(mContext);
        UserBuyBook.setUserBuyBookList(mContext);
    }

    public static void logout(Context mContext) {
        SharedPreferenceUtil.deleteUser();
        UpdateUserOrderDes.delUserFromFile(mContext);
        UserBuyBook.clearBookIdList();
    }


}
