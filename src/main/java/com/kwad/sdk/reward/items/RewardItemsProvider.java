package com.kwad.sdk.reward.items;

import com.kwad.sdk.reward.kwai.items.KwaiRewardItems;

/** Makes the reward items of a reward page. */
public class RewardItemsProvider {
    public static KwaiRewardItems create() {
        return new KwaiRewardItems();
    }
}
