// Stand-in for the AppLovin MAX ad SDK, which is not rebuilt here: why a load failed, with no members.
package com.applovin.mediation;

/**
 * Unlike the SDK's MaxError, no code or message.
 */
public interface MaxError {
}
