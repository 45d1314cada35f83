/*
 * Stand-in for Tencent's GDT ad SDK (an ad service, not served by any registry): the view a
 * native video ad is bound to.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
