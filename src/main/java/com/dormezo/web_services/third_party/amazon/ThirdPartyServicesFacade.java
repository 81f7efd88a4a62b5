/*
 * Holds one shared instance that creates a web service from its ServiceProvider on the first
 * request and returns that same object afterward.
 */
package com.dormezo.web_services.third_party.amazon;

import com.lanverel.service_construction.ServiceProvider;

public class ThirdPartyServicesFacade {

    private static final ThirdPartyServicesFacade INSTANCE = new ThirdPartyServicesFacade();

    public static ThirdPartyServicesFacade getInstance() {
        return INSTANCE;
    }

    private final ServiceProvider mServiceProvider = new ServiceProvider();

    private AmazonWebService mAmazonWebservice;

    private ThirdPartyServicesFacade() {

    }

    /**
     * Synchronized so that concurrent first calls create the service only once.
     */
    public synchronized AmazonWebService getAmazonService() {
        if (mAmazonWebservice == null) {
            mAmazonWebservice = mServiceProvider.provide(AmazonWebService.class);
        }
        return mAmazonWebservice;
    }
}
