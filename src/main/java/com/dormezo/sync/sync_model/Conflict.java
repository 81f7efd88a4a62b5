/*
 * Records one candidate SocialNetwork in a conflict together with its network type, a numeric
 * score and the MatchSource it came from.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.dormezo.general.enums.social_networks.SocialNetworkType;

import java.io.Serializable;

public class Conflict implements Serializable {
    private static final long serialVersionUID = -240433264868144866L;

    private SocialNetwork mSocialNetwork;

    /**
     * Final and set only by the constructor, unlike the other three fields, which have setters.
     */
    @NonNull
    private final MatchSource mMatchSource;

    private SocialNetworkType mNetworkType;
    /**
     * Stored as given with no range enforced; the constructor sets it through setScore.
     */
    private double mScore;

    public Conflict(final SocialNetwork socialNetwork, final SocialNetworkType networkType, final double score, @NonNull final MatchSource matchSource) {
        mSocialNetwork = socialNetwork;
        mNetworkType = networkType;
        setScore(score);
        mMatchSource = matchSource;
    }

    @NonNull
    public MatchSource getMatchSource() {
        return mMatchSource;
    }

    public SocialNetworkType getNetworkType() {
        return mNetworkType;
    }

    public double getScore() {
        return mScore;
    }

    public SocialNetwork getSocialNetwork() {
        return mSocialNetwork;
    }

    public void setNetworkType(final SocialNetworkType networkType) {
        mNetworkType = networkType;
    }

    public void setScore(final double score) {
        mScore = score;
    }

    public void setSocialNetwork(final SocialNetwork socialNetwork) {
        mSocialNetwork = socialNetwork;
    }
}
