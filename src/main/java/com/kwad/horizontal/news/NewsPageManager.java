package com.kwad.horizontal.news;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** What the news pages remember of each article (by its id) while the app runs: where it was left and whether it was expanded. */
public class NewsPageManager {
    private static final NewsPageManager INSTANCE = new NewsPageManager();
    private final Map<Long, Integer> scrollOffsets = new ConcurrentHashMap<>();
    private final Set<Long> expanded = ConcurrentHashMap.newKeySet();

    public static NewsPageManager getInstance() {
        return INSTANCE;
    }

    public void saveScrollOffset(long pageId, int offset) {
        scrollOffsets.put(pageId, offset);
    }

    public int getScrollOffset(long pageId) {
        Integer offset = scrollOffsets.get(pageId);
        return offset == null ? 0 : offset;
    }

    public void markExpanded(long pageId) {
        expanded.add(pageId);
    }

    public boolean isExpanded(long pageId) {
        return expanded.contains(pageId);
    }
}
