package com.valrovan.sdk.platform;

import com.valrovan.sdk.common.ThridPartyPlatform;

/**
 * Makes SdkAgent's platforms. HwValroVanPlatform is the one platform in the tree: it serves as
 * the default platform and as the channel platform of a repackaged build.
 */
public class PlatformCreater {

    /**
     * Both methods build a new HwValroVanPlatform on every call. Nothing is cached.
     */
    public static ThridPartyPlatform createDefaultPlatform() {
        return new HwValroVanPlatform();
    }

    public static ThridPartyPlatform createPlatform() {
        return new HwValroVanPlatform();
    }
}
