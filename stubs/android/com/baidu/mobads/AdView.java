package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for Baidu's ad SDK, which can't be had here: a blank view where the ad would show.
 */
public class AdView extends RelativeLayout {

    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void destroy() {
    }
}
