/*
 * Times a multi-step operation in wall-clock milliseconds and logs each step. The constructor
 * records the start and logs it. lap logs and returns the time since the previous lap or the
 * start, then moves the lap mark. stop logs the current lap and the total without moving any mark,
 * and getTotalTime only returns the total. Every message is the prefix followed by a formatted
 * line that includes value, logged under tag.
 */
package com.bytedance.pangle.log;

public final class PerfTimer {
    public String tag;
    public String prefix;
    public String value;
    /**
     * Starts equal to startTime, so the first lap is measured from construction.
     */
    public long lastLapTime;
    public long startTime;

    public PerfTimer(String pluginPackageName, String from, String pid) {
        this.tag = pluginPackageName;
        this.prefix = from;
        this.value = pid;
        this.startTime = System.currentTimeMillis();
        this.lastLapTime = this.startTime;
        ZeusLogger.i(this.tag, this.prefix + String.format(decodeString(0, 18, 4464), pid));
    }

    public static PerfTimer create(String pluginPackageName, String from, String pid) {
        return new PerfTimer(pluginPackageName, from, pid);
    }

    public final long stop(String stopTag) {
        // Example: started at 1000 ms, a lap at 1300 returns 300, and stop at 1500 logs a lap of
        // 200 and returns a total of 500.
        long lapDuration = System.currentTimeMillis() - this.lastLapTime;
        long totalDuration = System.currentTimeMillis() - this.startTime;
        String logTag = this.tag;
        StringBuilder message = new StringBuilder().append(this.prefix);
        Object[] args = {this.value, stopTag, Long.valueOf(lapDuration), Long.valueOf(totalDuration)};
        // stop leaves lastLapTime unchanged, so calling it twice measures both laps from the same
        // mark.
        ZeusLogger.i(logTag, message.append(String.format(decodeString(41, 74, 6665), args)).toString());
        return totalDuration;
    }

    public final long lap(String lapTag) {
        long lapDuration = System.currentTimeMillis() - this.lastLapTime;
        String logTag = this.tag;
        StringBuilder message = new StringBuilder().append(this.prefix);
        Object[] args = {this.value, lapTag, Long.valueOf(lapDuration)};
        ZeusLogger.i(logTag, message.append(String.format(decodeString(18, 41, 3588), args)).toString());
        // Set after logging, so time spent formatting and logging is counted in neither this lap
        // nor the next.
        this.lastLapTime = System.currentTimeMillis();
        return lapDuration;
    }

    public final long getTotalTime() {
        return System.currentTimeMillis() - this.startTime;
    }

    private static short[] encodedStrings = {4432, 4359, 4369, 4356, 4371, 4376, 4373, 4354, 4395, 4437, 4355, 4397, 4445, 4355, 4356, 4369, 4354, 4356, 3620, 3699, 3685, 3696, 3687, 3692, 3681, 3702, 3679, 3617, 3703, 3673, 3625, 3617, 3703, 3620, 3687, 3691, 3703, 3696, 3641, 3617, 3703, 6697, 6782, 6760, 6781, 6762, 6753, 6764, 6779, 6738, 6700, 6778, 6740, 6692, 6700, 6778, 6697, 6762, 6758, 6778, 6781, 6708, 6700, 6778, 6693, 6697, 6781, 6758, 6781, 6760, 6757, 6708, 6700, 6778};

    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
