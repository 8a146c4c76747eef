package com.kwad.sdk.reward.state;

/** One condition of a reward: its name and whether it holds; it is finished once it holds. */
public interface RewardItem {
    String getName();

    boolean isSatisfied();

    default boolean isFinished() {
        return isSatisfied();
    }
}
