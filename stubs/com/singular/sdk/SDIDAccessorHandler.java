// Stand-in for the Singular attribution SDK: told about the Singular device id.
package com.singular.sdk;

public interface SDIDAccessorHandler {
    void didSetSdid(String sdid);

    void sdidReceived(String sdid);
}
