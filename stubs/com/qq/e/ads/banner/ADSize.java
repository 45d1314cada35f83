/*
 * Stand-in for Tencent's GDT ad SDK (an ad service, not served by any registry): banner sizes.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
