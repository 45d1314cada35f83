/*
 * Stand-in for Tencent's GDT ad SDK (an ad service, not served by any registry): what an
 * interstitial's load answers.
 */
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {

    public abstract void onNoAD(int errorCode);

    public abstract void onADReceive();
}
