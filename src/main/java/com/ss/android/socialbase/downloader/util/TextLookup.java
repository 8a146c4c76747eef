/*
 * Maps an integer code to a text string by picking, for each code, a fixed slice of one shared
 * short array and a key for that code, then XOR-decoding that slice into a String. getMessage is
 * the only public entry. It sends the code through nested switches grouped by hundreds, and the
 * matching case calls decode with its own bounds and key. The array is static and only read, so
 * calls share no changing state and need no particular order. Each lookup builds its String again
 * from scratch, and codes that match no case give the empty string rather than null.
 */
package com.ss.android.socialbase.downloader.util;

/**
 * Returns the text kept for a numeric status code.
 */
public class TextLookup {
    /**
     * Holds all texts back to back. Each case in getMessage names a half-open slice [start, end)
     * of this array, and the slice lengths are the text lengths. A value only means something
     * together with the key passed for its slice. Editing one entry or one key changes exactly one
     * returned text, but moving a slice boundary also changes the neighbouring text that shares
     * it.
     */
    private static short[] encoded = {5449, 5483, 5494, 5498, 5500, 5482, 5482, 5488, 5495, 5502, 8766, 8730, 8708, 8729, 8718, 8709, 8708, 8707, 8714, 8781, 8765, 8735, 8706, 8729, 8706, 8718, 8706, 8705, 8734, 7993, 7957, 7956, 7950, 7955, 7956, 7951, 7967, 5521, 5545, 5552, 5544, 5557, 5617, 5519, 5544, 5565, 5544, 5545, 5551, 6352, 6369, 6386, 6388, 6377, 6369, 6380, 6304, 6339, 6383, 6382, 6388, 6373, 6382, 6388, 1546, 1597, 1579, 1597, 1580, 1656, 1563, 1591, 1590, 1580, 1597, 1590, 1580, 3166, 3199, 3120, 3155, 3199, 3198, 3172, 3189, 3198, 3172, 9450, 9419, 9418, 9353, 9445, 9425, 9424, 9420, 9419, 9430, 9421, 9424, 9413, 9424, 9421, 9426, 9409, 9348, 9453, 9418, 9410, 9419, 9430, 9417, 9413, 9424, 9421, 9419, 9418, 4504, 4538, 4538, 4540, 4521, 4525, 4540, 4541, 9151, 9102, 9113, 9117, 9096, 9113, 9112, 6733, 6729, 4613, 4660, 4668, 4641, 4670, 4643, 4656, 4643, 4648, 4721, 4611, 4660, 4661, 4664, 4643, 4660, 4658, 4645, 8053, 8017, 8015, 8018, 8005, 8014, 7942, 8054, 8020, 8009, 8030, 8031, 7529, 7503, 7513, 7452, 7532, 7502, 7507, 7492, 7493, 7481, 7448, 7427, 7511, 7482, 7448, 7443, 7454, 7441, 7454, 7442, 7443, 4633, 4655, 4655, 4714, 4613, 4670, 4642, 4655, 4664, 3135, 3101, 3076, 3095, 3154, 3110, 3095, 3103, 3074, 3101, 3072, 3091, 3072, 3099, 3102, 3083, 1089, 1123, 1146, 1129, 1128, 1068, 1116, 1129, 1150, 1121, 1133, 1122, 1129, 1122, 1144, 1120, 1141, 2534, 2526, 2503, 2527, 2498, 2523, 2503, 2510, 2443, 2536, 2499, 2500, 2498, 2504, 2510, 2520, 1885, 1843, 1913, 1844, 1909, 1844, 1888, 1905, 1909, 1892, 1915, 1888, 607, 610, 618, 639, 633, 622, 635, 622, 627, 629, 628, 570, 604, 635, 627, 630, 639, 638, 7609, 7566, 7578, 7582, 7566, 7576, 7583, 7566, 7567, 7627, 7609, 7562, 7557, 7564, 7566, 7627, 7589, 7556, 7583, 7627, 7608, 7562, 7583, 7554, 7576, 7565, 7554, 7562, 7561, 7559, 7566, 735, 740, 761, 767, 762, 762, 741, 760, 766, 751, 750, 682, 711, 751, 750, 739, 747, 682, 734, 755, 762, 751, 4087, 4032, 4052, 4048, 4032, 4054, 4049, 3976, 4080, 4087, 4076, 3973, 4081, 4042, 4042, 3973, 4073, 4042, 4043, 4034, 4329, 4318, 4298, 4302, 4318, 4296, 4303, 4251, 4350, 4309, 4303, 4306, 4303, 4290, 4251, 4335, 4308, 4308, 4251, 4343, 4314, 4297, 4316, 4318, 9906, 9872, 9863, 9857, 9869, 9868, 9862, 9867, 9878, 9867, 9869, 9868, 9922, 9892, 9859, 9867, 9870, 9863, 9862, 565, 540, 535, 542, 525, 529, 601, 555, 540, 520, 524, 528, 523, 540, 541, 3018, 3042, 3043, 3048, 1846, 1818, 1819, 1811, 1817, 1820, 1814, 1793, 8491, 8476, 8456, 8460, 8476, 8458, 8461, 8537, 8493, 8464, 8468, 8476, 8470, 8460, 8461, 6938, 6968, 6949, 6962, 6963, 7018, 6923, 6975, 6974, 6946, 6959, 6948, 6974, 6947, 6953, 6955, 6974, 6947, 6949, 6948, 7018, 6936, 6959, 6971, 6975, 6947, 6968, 6959, 6958, 9079, 9046, 9037, 8985, 9080, 9050, 9050, 9052, 9033, 9037, 9048, 9051, 9045, 9052, 6257, 6233, 6216, 6228, 6227, 6232, 6172, 6258, 6227, 6216, 6172, 6269, 6224, 6224, 6227, 6219, 6233, 6232, 5508, 5541, 5566, 5610, 5516, 5541, 5567, 5540, 5550, 6643, 6618, 6599, 6615, 6620, 6609, 6609, 6608, 6619, 3440, 3393, 3417, 3405, 3397, 3406, 3412, 3328, 3442, 3397, 3409, 3413, 3401, 3410, 3397, 3396, 2465, 2458, 2453, 2433, 2432, 2460, 2459, 2438, 2461, 2446, 2449, 2448, 2359, 2324, 2321, 2389, 2343, 2320, 2308, 2304, 2320, 2310, 2305, 3729, 3764, 3747, 3766, 3749, 3744, 3745, 3812, 3734, 3745, 3765, 3761, 3757, 3766, 3745, 3744, 7635, 7656, 7657, 7668, 7650, 7651, 7668, 7651, 7650, 7590, 7621, 7657, 7658, 7658, 7651, 7653, 7666, 7663, 7657, 7656, 2731, 2700, 2692, 2689, 2696, 2697, 2765, 2729, 2696, 2717, 2696, 2691, 2697, 2696, 2691, 2702, 2708, 3678, 3709, 3697, 3705, 3703, 3702, 6997, 7022, 7024, 7026, 7023, 7011, 7013, 7027, 7027, 7009, 7010, 7020, 7013, 6944, 6981, 7022, 7028, 7017, 7028, 7033, 964, 1023, 1023, 944, 989, 1009, 1022, 1001, 944, 979, 1023, 1022, 1022, 1013, 1011, 996, 1017, 1023, 1022, 995, 4008, 3983, 3986, 3988, 3975, 3975, 3976, 3970, 3976, 3972, 3983, 3989, 4033, 4018, 3989, 3982, 3987, 3968, 3974, 3972, 9416, 9471, 9452, 9463, 9471, 9456, 9450, 9406, 9439, 9458, 9453, 9457, 9406, 9424, 9467, 9465, 9457, 9450, 9463, 9471, 9450, 9467, 9453, 3030, 3018, 3018, 3022, 3006, 3016, 3067, 3052, 3053, 3063, 3057, 3056, 3006, 3024, 3057, 3050, 3006, 3021, 3051, 3054, 3054, 3057, 3052, 3050, 3067, 3066, 4783, 4745, 4764, 4749, 4767, 4745, 4753, 4808, 4796, 4737, 4741, 4749, 4743, 4765, 4764, 5076, 5090, 5109, 5105, 5102, 5092, 5090, 5031, 5074, 5097, 5094, 5105, 5094, 5102, 5099, 5094, 5093, 5099, 5090, 1975, 1940, 1937, 2005, 1970, 1940, 1921, 1936, 1922, 1940, 1932, 3927, 3958, 3949, 3897, 3920, 3956, 3945, 3957, 3964, 3956, 3964, 3959, 3949, 3964, 3965, 7854, 7817, 7827, 7810, 7829, 7817, 7814, 7819, 7879, 7860, 7810, 7829, 7825, 7810, 7829, 7879, 7842, 7829, 7829, 7816, 7829, 4124, 4157, 4134, 4210, 4119, 4138, 4134, 4151, 4156, 4150, 4151, 4150, 2297, 2266, 2261, 2271, 2252, 2258, 2271, 2255, 2259, 2203, 2295, 2258, 2262, 2258, 2255, 2203, 2302, 2243, 2264, 2270, 2270, 2271, 2270, 2271, 3926, 3949, 3955, 3938, 3953, 3952, 3942, 3938, 3937, 3951, 3942, 3875, 3921, 3942, 3952, 3955, 3948, 3949, 3952, 3942, 3875, 3915, 3942, 3938, 3943, 3942, 3953, 3952, 4070, 4061, 4050, 4037, 4050, 4058, 4063, 4050, 4049, 4063, 4054, 3987, 4085, 4060, 4033, 3987, 4095, 4054, 4052, 4050, 4063, 3987, 4065, 4054, 4050, 4032, 4060, 4061, 4032, 5777, 5798, 5815, 5809, 5818, 5859, 5780, 5802, 5815, 5803};

    // Decodes encoded[start, end) by XOR with the given key.
    private static String decode(int start, int end, int key) {
        // The result length is end - start, so decode(29, 37, 8058) gives an 8-character string
        // from indices 29 through 36. A start greater than end makes the size negative and throws
        // NegativeArraySizeException, and a start equal to end gives an empty string.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // Each short is widened to int, XORed with the key, then cast to char, which keeps
            // only the low 16 bits. The index start + index must stay below encoded.length, or an
            // ArrayIndexOutOfBoundsException is thrown.
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        // A new String is made on every call, so repeated lookups of the same code return equal
        // but separately built strings.
        return new String(chars);
    }

    /**
     * Returns the text for code, or the empty string for any code without a case. That includes
     * negative values and gaps such as 419, 420 and 508. It never returns null, because every path
     * ends in decode or the empty literal.
     */
    public static String getMessage(int code) {
        // This first switch handles only 100 to 102. Anything else falls to its default, which
        // opens the next group, so a code is tried against each group in turn until one matches or
        // the innermost default is reached.
        switch (code) {
            case 100:
                // For 100 the slice is [29, 37) with key 8058. In this group the slices run
                // backwards against the codes: 102 uses [0, 10), 101 uses [10, 29) and 100 uses
                // [29, 37).
                return decode(29, 37, 8058);
            case 101:
                return decode(10, 29, 8813);
            case 102:
                return decode(0, 10, 5401);
            default:
                switch (code) {
                    case 200:
                        // Code 200 uses the shortest slice of all, [131, 133), so its text is two
                        // characters long.
                        return decode(131, 133, 6658);
                    case 201:
                        return decode(124, 131, 9212);
                    case 202:
                        return decode(116, 124, 4569);
                    case 203:
                        return decode(87, 116, 9380);
                    case 204:
                        return decode(77, 87, 3088);
                    case 205:
                        return decode(64, 77, 1624);
                    case 206:
                        return decode(49, 64, 6272);
                    case 207:
                        return decode(37, 49, 5596);
                    default:
                        // This switch covers 300 through 307, reusing the slices from 133 up to
                        // 242. Codes 208 to 299 miss both earlier groups and reach this point
                        // before moving on.
                        switch (code) {
                            case 300:
                                return decode(226, 242, 2475);
                            case 301:
                                return decode(209, 226, 1036);
                            case 302:
                                return decode(193, 209, 3186);
                            case 303:
                                return decode(184, 193, 4682);
                            case 304:
                                return decode(172, 184, 7543);
                            case 305:
                                return decode(163, 172, 7484);
                            case 306:
                                return decode(151, 163, 7974);
                            case 307:
                                return decode(133, 151, 4689);
                            default:
                                // Covers the unbroken run 400 through 418. Each case has its own
                                // slice and key, and the 418 slice starts right where the 300
                                // slice ends, at index 242.
                                switch (code) {
                                    case 400:
                                        return decode(537, 548, 2421);
                                    case 401:
                                        return decode(525, 537, 2548);
                                    case 402:
                                        return decode(509, 525, 3360);
                                    case 403:
                                        return decode(500, 509, 6581);
                                    case 404:
                                        return decode(491, 500, 5578);
                                    case 405:
                                        return decode(473, 491, 6204);
                                    case 406:
                                        return decode(459, 473, 9017);
                                    case 407:
                                        return decode(430, 459, 6986);
                                    case 408:
                                        return decode(415, 430, 8569);
                                    case 409:
                                        return decode(407, 415, 1909);
                                    case 410:
                                        return decode(403, 407, 2957);
                                    case 411:
                                        return decode(388, 403, 633);
                                    case 412:
                                        return decode(369, 388, 9954);
                                    case 413:
                                        return decode(345, 369, 4283);
                                    case 414:
                                        return decode(325, 345, 4005);
                                    case 415:
                                        return decode(303, 325, 650);
                                    case 416:
                                        return decode(272, 303, 7659);
                                    case 417:
                                        return decode(254, 272, 538);
                                    case 418:
                                        return decode(242, 254, 1812);
                                    default:
                                        // 421 through 426 form a run, but 449 and 451 stand alone.
                                        // So 419, 420, 427 to 448 and 450 fall through to the last
                                        // switch and then to the empty string.
                                        switch (code) {
                                            case 421:
                                                return decode(627, 647, 912);
                                            case 422:
                                                return decode(607, 627, 6912);
                                            case 423:
                                                return decode(601, 607, 3602);
                                            case 424:
                                                return decode(584, 601, 2797);
                                            case 425:
                                                return decode(564, 584, 7558);
                                            case 426:
                                                return decode(548, 564, 3780);
                                            case 449:
                                                // The slices for 451 and 449, [861, 890) and [890,
                                                // 900), are the highest indices any case uses. They
                                                // come after the 500 and 600 slices, so slice order
                                                // does not follow code order across groups.
                                                return decode(890, 900, 5827);
                                            case 451:
                                                return decode(861, 890, 4019);
                                            default:
                                                // The last group mixes 500 to 507, 509, 510 and 600.
                                                // Code 508 has no case, so it reaches the default
                                                // below even though its neighbours are handled.
                                                switch (code) {
                                                    case 500:
                                                        return decode(776, 797, 7911);
                                                    case 501:
                                                        return decode(761, 776, 3865);
                                                    case 502:
                                                        return decode(750, 761, 2037);
                                                    case 503:
                                                        return decode(731, 750, 4999);
                                                    case 504:
                                                        return decode(716, 731, 4840);
                                                    case 505:
                                                        return decode(690, 716, 2974);
                                                    case 506:
                                                        return decode(667, 690, 9374);
                                                    case 507:
                                                        return decode(647, 667, 4065);
                                                    case 509:
                                                        // 509 takes [809, 833) and 510 takes [797, 809), so
                                                        // these two slices also sit in reverse code order,
                                                        // just after the 500 slice that ends at 797.
                                                        return decode(809, 833, 2235);
                                                    case 510:
                                                        return decode(797, 809, 4178);
                                                    case 600:
                                                        // 600 is matched in this switch rather than in a
                                                        // group of its own, so it is only tested after every
                                                        // earlier group has fallen through. Because no code
                                                        // appears in two cases, the nesting order changes
                                                        // how many comparisons run, not which text is
                                                        // returned.
                                                        return decode(833, 861, 3843);
                                                    default:
                                                        // Every slice used above has a positive length, so a
                                                        // non-empty result always means a known code and an
                                                        // empty result always means an unknown one. Codes
                                                        // above 600, or between 511 and 599, end here.
                                                        return "";
                                                }
                                        }
                                }
                        }
                }
        }
    }
}
