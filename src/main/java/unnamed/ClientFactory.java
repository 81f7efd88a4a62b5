/*
 * Stateless factory that wraps a ClientConfig in a new qn1.
 */
package unnamed;

import ads_mobile_sdk.qn1;

public abstract class ClientFactory {

    public static qn1 create(ClientConfig config) {
        return new qn1(config);
    }
}
