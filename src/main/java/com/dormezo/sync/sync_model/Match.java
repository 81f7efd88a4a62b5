/*
 * Records a matched SocialNetwork together with its network type and the MatchSource it came from.
 * Every field has a setter, and toString prints all three.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.dormezo.general.enums.social_networks.SocialNetworkType;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class Match implements Serializable {
    private static final long serialVersionUID = 5134791403872808350L;

    private SocialNetwork mSocialNetwork;

    /**
     * Marked non-null, but neither the constructor nor setMatchSource checks it, so callers must
     * keep that rule.
     */
    @NonNull
    private MatchSource mMatchSource;

    private SocialNetworkType mNetworkType;

    public Match(final SocialNetwork socialNetwork, final SocialNetworkType networkType, @NonNull final MatchSource matchSource) {
        mSocialNetwork = socialNetwork;
        mNetworkType = networkType;
        mMatchSource = matchSource;
    }

    @NonNull
    public MatchSource getMatchSource() {
        return mMatchSource;
    }

    public SocialNetworkType getNetworkType() {
        return mNetworkType;
    }

    public SocialNetwork getSocialNetwork() {
        return mSocialNetwork;
    }

    /**
     * Unlike in Conflict, the match source here can be replaced after construction.
     */
    public void setMatchSource(final MatchSource matchSource) {
        mMatchSource = matchSource;
    }

    public void setNetworkType(final SocialNetworkType networkType) {
        mNetworkType = networkType;
    }

    public void setSocialNetwork(final SocialNetwork socialNetwork) {
        mSocialNetwork = socialNetwork;
    }

    @NotNull
    @Override
    public String toString() {
        // The nested parts come from the toString of SocialNetwork, SocialNetworkType and
        // MatchSource.
        return "Match{" +
               "mSocialNetwork=" + mSocialNetwork +
               ", mNetworkType=" + mNetworkType +
               ", mMatchSource=" + mMatchSource +
               '}';
    }
}
