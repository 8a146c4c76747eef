/*
 * Describes a string-pool error for PoolException, which copies the error code and position and
 * puts the target name into its message. The interface also holds a shared XOR-encoded character
 * table and a names array, decoded from consecutive slices of that table when the interface is
 * initialized.
 */
package com.ss.android.socialbase.appdownloader.stringpool;

public interface ErrorInfo {

    int getErrorCode();

    String getTargetName();

    int getPosition();

    /**
     * Interface fields are implicitly public static final. The slices used below are consecutive:
     * each decode call ends where the next one starts, and the last ends at 118.
     */
    short[] encodedStrings = new short[] {11166,11161,11148,11167,11161,11154,11145,11138,11150,11160,11136,11144,11139,11161,5101,5094,5100,5111,5100,5095,5099,5117,5093,5101,5094,5116,4110,4105,4124,4111,4105,4098,4105,4124,4122,3776,3787,3777,3802,3793,3780,3778,5801,5816,5797,5801,5340,5339,5324,5338,5340,5323,11793,11802,11776,11805,11776,11789,11787,11782,11793,11794,10830,10816,10825,10824,10837,10822,10821,10827,10818,10840,10832,10831,10830,10835,10818,10836,10839,10822,10820,10818,3008,3010,3039,3027,3029,3011,3011,3033,3038,3031,3023,3033,3038,3011,3012,3010,3013,3027,3012,3033,3039,3038,11424,11436,11438,11438,11430,11437,11447,6843,6832,6844,6843,6842,6844,6835};

    /**
     * Each entry decodes one slice. For example, the first takes the 14 values from index 0 and
     * XORs each with 11213.
     */
    String[] names = new String[] {decode(0, 14, 11213),decode(14, 26, 5032),decode(26, 35, 4189),decode(35, 42, 3717),decode(42, 46, 5885),decode(46, 52, 5279),decode(52, 62, 11860),decode(62, 82, 10759),decode(82, 104, 2960),decode(104, 111, 11491),decode(111, 118, 6911)};

    // Decodes the characters in [start, end) of encodedStrings with the given key.
    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }
}
