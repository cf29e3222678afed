/*
 * Shows a four-platform share chooser and sends one share through UMeng to the chosen platform.
 * share stores its arguments in static fields and opens the chooser; the selection callback maps
 * the tapped position to a platform, and showSharePlatform builds the ShareAction from those
 * fields. Because this state is static, calling showShareList on its own reuses whatever the last
 * share call stored, and a newer share call replaces it for any chooser still open.
 */
package com.jm.bzy.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.jm.bzy.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {
    private static  int imageRes;
    private static  String shareTitle;
    /**
     * Replaces shareTitle only when the target is WEIXIN_CIRCLE.
     */
    private static  String wexinCircleTitle;
    private static  String shareContent;
    private static  String shareUrl;
    private static  UMShareListener listener;

    public static void share(final Activity context, String title, String circleTitle, String content, String url, int imgRes, UMShareListener umShareListener) {
        shareTitle = title;
        wexinCircleTitle = circleTitle;
        shareContent = content;
        shareUrl = url;
        imageRes = imgRes;
        listener = umShareListener;
        showShareList(context);
    }

    public static void showShareList(final Activity context) {
        final MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(context);
        adapter.add(new MaterialSimpleListItem.Builder(context)
                .content(R.string.qq)
                .icon(R.drawable.share_qq)
                .backgroundColor(Color.WHITE)
                .build());
        adapter.add(new MaterialSimpleListItem.Builder(context)
                .content(R.string.qq_zone)
                .icon(R.drawable.share_qq_zone)
                .backgroundColor(Color.WHITE)
                .build());
        adapter.add(new MaterialSimpleListItem.Builder(context)
                .content(R.string.weixin)
                .icon(R.drawable.share_weixin)
                .backgroundColor(Color.WHITE)
                .build());
        adapter.add(new MaterialSimpleListItem.Builder(context)
                .content(R.string.friend_circle)
                .icon(R.drawable.share_friend_circle)
                .backgroundColor(Color.WHITE)
                .build());
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.dialog_share_title)
                .adapter(adapter, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        LogUtil.e("click position: " + position);
                        dialog.dismiss();
                        // Positions follow the order in which items were added to the adapter: 0
                        // QQ, 1 QZONE, 2 WEIXIN, 3 WEIXIN_CIRCLE. Reordering the adds means
                        // changing this mapping too.
                        if (position == 0) {
                            showSharePlatform(context, SHARE_MEDIA.QQ);
                        } else if (position == 1) {
                            showSharePlatform(context, SHARE_MEDIA.QZONE);

                        } else if (position == 2) {
                            showSharePlatform(context, SHARE_MEDIA.WEIXIN);

                        } else if (position == 3) {
                            showSharePlatform(context, SHARE_MEDIA.WEIXIN_CIRCLE);

                        }
                    }
                });
        builder.show();
    }

    private static void showSharePlatform(Activity context, SHARE_MEDIA shareWay) {
        UMImage image = new UMImage(context, imageRes);
        // Overwrites the stored title itself, so it stays the circle title for any later share
        // started from showShareList until share sets a new title.
        if(shareWay == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareTitle = wexinCircleTitle;
        }

        // The callback is the listener passed to share, so success, error and cancel reach that
        // caller rather than this class.
        new ShareAction(context).setPlatform(shareWay)//传入平台
                .setCallback(listener)//回调监听器
                .withTitle(shareTitle)//设置标题
                .withText(shareContent)
                .withTargetUrl(shareUrl)
                .withMedia(image) //分享内容
                .share();
    }


}
