// Stand-in for Google Mobile Ads (play-services-ads 20+ API, whose classes Maven Central does not serve): which network served an ad.
package com.google.android.gms.ads;

public interface ResponseInfo {
    String getMediationAdapterClassName();
}
