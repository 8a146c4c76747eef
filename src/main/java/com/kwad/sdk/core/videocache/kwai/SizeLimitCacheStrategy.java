/*
 * Caps a cache by total size. The constructor fixes a positive limit, and isWithinLimit compares
 * the running total against it, ignoring the file and the file count it is also given.
 */
package com.kwad.sdk.core.videocache.kwai;

import java.io.File;

public class SizeLimitCacheStrategy extends BaseCacheStrategy {
    private static short[] encodedChars = {2339, 2319, 2326, 2382, 2333, 2311, 2324, 2315, 2382, 2307, 2331, 2333, 2330, 2382, 2316, 2315, 2382, 2334, 2305, 2333, 2311, 2330, 2311, 2328, 2315, 2382, 2304, 2331, 2307, 2316, 2315, 2332, 2383};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    public final long maxSize;

    /**
     * A limit of zero or below throws IllegalArgumentException, so every instance holds a maxSize
     * of at least 1.
     */
    public SizeLimitCacheStrategy(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decode(0, 33, 2414));
        }
        this.maxSize = maxSize;
    }

    @Override
    public boolean isWithinLimit(File file, long totalSize, int fileCount) {
        // The bound is inclusive: with maxSize 100, a total of 100 passes and a total of 101
        // fails.
        return totalSize <= maxSize;
    }
}
