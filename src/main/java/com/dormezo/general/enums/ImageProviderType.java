/*
 * Enumerates image provider kinds, each holding a fixed string name returned by getName.
 */
package com.dormezo.general.enums;

public enum ImageProviderType
{
    /**
     * Contact image provider
     */
    CONTACT_IMAGE_PROVIDER("contact_image_provider");

    private String mName;

    ImageProviderType(String name)
    {
        this.mName = name;
    }

    public String getName()
    {
        return mName;
    }
}
