/*
 * Stand-in for the kwai video player kit's prefetcher (not served by any registry): keeps the
 * videos it is asked to fetch ahead in priority order (the player that would read them is the
 * kit's own).
 */
package com.kwai.video.ksvodplayerkit.prefetcher;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class KSPrefetcher {
    private static final KSPrefetcher INSTANCE = new KSPrefetcher();
    private final List<BasePrefetchModel> tasks = new ArrayList<>();

    public static KSPrefetcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(BasePrefetchModel model) {
        tasks.add(model);
        tasks.sort(Comparator.comparingInt((BasePrefetchModel task) -> task.priority).reversed());
    }
}
