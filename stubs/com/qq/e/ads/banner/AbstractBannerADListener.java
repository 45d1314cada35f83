/*
 * Stand-in for Tencent's GDT ad SDK (an ad service, not served by any registry): what a banner's
 * load answers.
 */
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();
}
