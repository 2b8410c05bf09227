/*
 * Sets the shared player-window flag in ShareData and broadcasts it under PLAYER_ACTION with the
 * extra "playerShow", so receivers can show or hide the player.
 */
package com.dorratia.android.util;

import android.content.Context;
import android.content.Intent;

//播放器管理
public class PlayerManagerUtil {
    //打开播放器
    public static void openPlayer(Context context){
        //赋值
        ShareData.isOpenPlayerWindow = true;
        // The flag is assigned before the broadcast, so the extra and ShareData always agree.
        Intent sendintent = new Intent(ShareData.PLAYER_ACTION);
        sendintent.putExtra("playerShow", ShareData.isOpenPlayerWindow);
        context.sendBroadcast(sendintent);
    }

    //关闭播放器
    public static void closePlayer(Context context){
        //赋值
        ShareData.isOpenPlayerWindow = false;
        Intent sendintent = new Intent(ShareData.PLAYER_ACTION);
        sendintent.putExtra("playerShow", ShareData.isOpenPlayerWindow);
        context.sendBroadcast(sendintent);
    }
}
