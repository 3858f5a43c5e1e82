/*
 * Reads the version name of the app that owns Unity's current activity, and returns null when the
 * package manager cannot find that package.
 */
package com.renverix.config;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

public class Info {
    // パッケージマネージャーのバージョン情報取得用メソッド
    public String GetVersionName() {
        String ret = null;

        // マネージャーを取得
        Activity activity = UnityPlayer.currentActivity;
        PackageManager manager = activity.getPackageManager();
        try {
            // The package name comes from the activity itself, so this lookup targets the running
            // app.
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(),PackageManager.GET_ACTIVITIES);
            ret = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
