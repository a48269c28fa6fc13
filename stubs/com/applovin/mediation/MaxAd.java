// Stand-in for the AppLovin MAX ad SDK, which is not rebuilt here: a loaded ad, with no members.
package com.applovin.mediation;

/**
 * Unlike the SDK's MaxAd, has no getters.
 */
public interface MaxAd {
}
