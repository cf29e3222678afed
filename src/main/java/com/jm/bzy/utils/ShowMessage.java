/*
 * Shows messages to the user either as a titled MaterialDialog with one confirm button or as a
 * toast.
 */
package com.jm.bzy.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

public class ShowMessage {

    /** 网络或服务器出错 */
    public static void showErrorMaterialDialog(Activity activity) {
        // One fixed text for every network or server failure, so callers need not say which one
        // occurred.
        showMaterialDialog(activity, "网络连接失败或服务器出错，请稍后再试");
    }

    public static void showMaterialDialog(Activity activity, String content) {
        // Takes an Activity rather than any Context because the dialog attaches to an activity
        // window.
        new MaterialDialog.Builder(activity)
                .title("提示")
                .content(content)
                .positiveText("确定")
                .show();
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showShortToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }
}
