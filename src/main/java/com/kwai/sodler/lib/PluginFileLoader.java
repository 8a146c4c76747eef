/*
 * Base plugin loader that only confirms the installed archive exists and then marks the plugin
 * loaded. Subclasses do their own setup first and call this load last; checkFile is shared with
 * them.
 */
package com.kwai.sodler.lib;

import android.content.Context;

import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.kwai.PluginEntry;

import java.io.File;

public class PluginFileLoader extends PluginEntry {
    private static short[] ENCODED = {9887, 9891, 9896, 9888, 9897, 9918, 9954, 9919, 9893, 9889, 9916, 9888, 9897, 9954,
            9916, 9901, 9903, 9895, 9901, 9899, 9897, 2477, 2460, 2443, 2447, 2458, 2443, 2510, 2462, 2434, 2459, 2441,
            2439, 2432, 2510, 2462, 2447, 2445, 2437, 2447, 2441, 2443, 2510, 2443, 2432, 2458, 2439, 2458, 2455, 2496,
            628, 584, 579, 587, 578, 597, 521, 596, 590, 586, 599, 587, 578, 521, 599, 582, 580, 588, 582, 576, 578,
            8745, 8802, 8807, 8818, 8807, 8745, 2620, 2573, 2582, 2653, 2587, 2580, 2577, 2584, 2653, 2574, 2584, 2584,
            2576, 2574, 2653, 2569, 2578, 2653, 2577, 2578, 2590, 2588, 2569, 2584, 2653, 2580, 2579, 2653, 2584, 2565,
            2569, 2584, 2575, 2579, 2588, 2577, 2653, 2573, 2588, 2569, 2581, 2653, 2645, 2579, 2578, 2569, 2653, 2584,
            2565, 2584, 2590, 2568, 2569, 2588, 2591, 2577, 2584, 2644, 2641, 2653, 2573, 2588, 2569, 2581, 2653, 2624,
            2653, 1737, 1784, 1763, 1704, 1774, 1761, 1764, 1773, 1704, 1766, 1767, 1788, 1704, 1773, 1776, 1761, 1787,
            1788, 1702};

    // Decodes the characters in [start, end) of ENCODED with the given XOR key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    public PluginFileLoader(String pluginName) {
        super(pluginName);
    }

    @Override
    public void load(Context context, String installedPath) throws PluginError.LoadError {
        // markLoaded is reached only when checkFile does not throw.
        Logger2.info(decode(0, 21, 9932), decode(21, 50, 2542));
        checkFile(new File(installedPath));
        markLoaded();
    }

    /**
     * A null or missing file is logged and raised as LoadError 4001 with the same message. An
     * existing file whose trimmed absolute path lacks a fixed prefix is only logged as an error,
     * and loading continues.
     */
    public void checkFile(File apkFile) throws PluginError.LoadError {
        String tag = decode(50, 71, 551);
        if (apkFile == null || !apkFile.exists()) {
            String errorMsg = decode(144, 163, 1672);
            Logger2.error(tag, errorMsg);
            throw new PluginError.LoadError(errorMsg, 4001);
        } else if (!apkFile.getAbsolutePath().trim().startsWith(decode(71, 77, 8710))) {
            Logger2.error(tag, decode(77, 144, 2685) + apkFile.getAbsolutePath());
        }
    }
}
