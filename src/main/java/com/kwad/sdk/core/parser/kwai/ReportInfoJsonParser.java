/*
 * Converts a report record with seventeen int fields, five String fields and two long fields to
 * and from a JSON object. Each JSON key is decoded at call time from a slice of encodedChars with
 * its own XOR key. fromJson uses entries 0 to 368 and toJson uses entries 368 to 736, and both
 * visit the fields in the same order. On reads, a missing key falls back to 0, and a missing or
 * null key falls back to an empty string. Writes go through JsonUtils.putValue into either the
 * caller's object or a new one.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.report.ReportData.ReportInfo;

import org.json.JSONObject;

public class ReportInfoJsonParser implements JsonParser<ReportInfo> {
    /**
     * Holds the encoded characters for every key in both directions, back to back. The methods
     * index straight into this table, so inserting or removing entries shifts every later slice.
     */
    private static short[] encodedChars = {5454, 5462, 5457, 5450, 5457, 5486, 5458, 5471, 5447, 5485, 5467, 5469, 5457, 5456, 5466, 9323, 9334, 9319, 9327, 9281, 9326, 9323, 9313, 9321, 9302, 9339, 9330, 9319, 6306, 6335, 6318, 6310, 6280, 6311, 6308, 6328, 6318, 6303, 6322, 6331, 6318, 5035, 5026, 5035, 5027, 5035, 5024, 5050, 5018, 5047, 5054, 5035, 8107, 8122, 8098, 8119, 8116, 8122, 8127, 4403, 4402, 4402, 4391, 4411, 4414, 4409, 4412, 4355, 4398, 4391, 4402, 4964, 4975, 4983, 4974, 4972, 4975, 4961, 4964, 4947, 4975, 4981, 4978, 4963, 4965, 1014, 1004, 975, 1022, 1020, 1012, 1022, 1016, 1018, 988, 1015, 1022, 1009, 1016, 1018, 1019, 9162, 9165, 9168, 9175, 9154, 9167, 9167, 9158, 9159, 9189, 9169, 9164, 9166, 9295, 9284, 9308, 9285, 9287, 9284, 9290, 9295, 9325, 9290, 9282, 9287, 9294, 9295, 9337, 9294, 9290, 9304, 9284, 9285, 4226, 4248, 4264, 4227, 4234, 4229, 4236, 4238, 4239, 4270, 4229, 4239, 4232, 4234, 4249, 4239, 2965, 2960, 2997, 2963, 2963, 2980, 2965, 2963, 2961, 2983, 2971, 2945, 2950, 2967, 2961, 854, 832, 855, 851, 832, 855, 885, 836, 838, 846, 836, 834, 832, 875, 836, 840, 832, 9320, 9327, 9330, 9333, 9312, 9325, 9325, 9316, 9317, 9297, 9312, 9314, 9322, 9312, 9318, 9316, 9295, 9312, 9324, 9316, 61, 50, 49, 45, 59, 28, 43, 42, 42, 49, 48, 23, 51, 46, 44, 59, 45, 45, 55, 49, 48, 10, 55, 51, 59, 1904, 1919, 1916, 1888, 1910, 1873, 1894, 1895, 1895, 1916, 1917, 1872, 1919, 1914, 1904, 1912, 1863, 1914, 1918, 1910, 3402, 3399, 3400, 3394, 3407, 3400, 3393, 3446, 3399, 3393, 3395, 3434, 3401, 3399, 3394, 3395, 3394, 3426, 3411, 3412, 3399, 3410, 3407, 3401, 3400, 3748, 3759, 3767, 3758, 3756, 3759, 3745, 3748, 3731, 3764, 3745, 3764, 3765, 3763, 9823, 9812, 9804, 9813, 9815, 9812, 9818, 9823, 9848, 9818, 9801, 9823, 9839, 9794, 9803, 9822, 2771, 2782, 2769, 2779, 2774, 2769, 2776, 2799, 2782, 2776, 2778, 2795, 2758, 2767, 2778, 4045, 4049, 4060, 4036, 4056, 4057, 4089, 4040, 4047, 4060, 4041, 4052, 4050, 4051, 3263, 3235, 3246, 3254, 3242, 3243, 3229, 3246, 3259, 3242, 6584, 6589, 6550, 6571, 6589, 6588, 6571, 1941, 1936, 1981, 1946, 1920, 1937, 1926, 1927, 1920, 1949, 1920, 1949, 1941, 1944, 1959, 1947, 1921, 1926, 1943, 1937, 6286, 6294, 6289, 6282, 6289, 6318, 6290, 6303, 6279, 6317, 6299, 6301, 6289, 6288, 6298, 9001, 9012, 8997, 9005, 8963, 9004, 9001, 8995, 9003, 8980, 9017, 9008, 8997, 6059, 6070, 6055, 6063, 6017, 6062, 6061, 6065, 6055, 6038, 6075, 6066, 6055, 4270, 4263, 4270, 4262, 4270, 4261, 4287, 4255, 4274, 4283, 4270, 3270, 3287, 3279, 3290, 3289, 3287, 3282, 2202, 2203, 2203, 2190, 2194, 2199, 2192, 2197, 2218, 2183, 2190, 2203, 7577, 7570, 7562, 7571, 7569, 7570, 7580, 7577, 7598, 7570, 7560, 7567, 7582, 7576, 5043, 5033, 5002, 5051, 5049, 5041, 5051, 5053, 5055, 5017, 5042, 5051, 5044, 5053, 5055, 5054, 9238, 9233, 9228, 9227, 9246, 9235, 9235, 9242, 9243, 9273, 9229, 9232, 9234, 193, 202, 210, 203, 201, 202, 196, 193, 227, 196, 204, 201, 192, 193, 247, 192, 196, 214, 202, 203, 1604, 1630, 1646, 1605, 1612, 1603, 1610, 1608, 1609, 1640, 1603, 1609, 1614, 1612, 1631, 1609, 6198, 6195, 6166, 6192, 6192, 6151, 6198, 6192, 6194, 6148, 6200, 6178, 6181, 6196, 6194, 8358, 8368, 8359, 8355, 8368, 8359, 8325, 8372, 8374, 8382, 8372, 8370, 8368, 8347, 8372, 8376, 8368, 9241, 9246, 9219, 9220, 9233, 9244, 9244, 9237, 9236, 9248, 9233, 9235, 9243, 9233, 9239, 9237, 9278, 9233, 9245, 9237, 8684, 8675, 8672, 8700, 8682, 8653, 8698, 8699, 8699, 8672, 8673, 8646, 8674, 8703, 8701, 8682, 8700, 8700, 8678, 8672, 8673, 8667, 8678, 8674, 8682, 4034, 4045, 4046, 4050, 4036, 4067, 4052, 4053, 4053, 4046, 4047, 4066, 4045, 4040, 4034, 4042, 4085, 4040, 4044, 4036, 5577, 5572, 5579, 5569, 5580, 5579, 5570, 5621, 5572, 5570, 5568, 5609, 5578, 5572, 5569, 5568, 5569, 5601, 5584, 5591, 5572, 5585, 5580, 5578, 5579, 4143, 4132, 4156, 4133, 4135, 4132, 4138, 4143, 4120, 4159, 4138, 4159, 4158, 4152, 16, 27, 3, 26, 24, 27, 21, 16, 55, 21, 6, 16, 32, 13, 4, 17, 7224, 7221, 7226, 7216, 7229, 7226, 7219, 7172, 7221, 7219, 7217, 7168, 7213, 7204, 7217, 2625, 2653, 2640, 2632, 2644, 2645, 2677, 2628, 2627, 2640, 2629, 2648, 2654, 2655, 1748, 1736, 1733, 1757, 1729, 1728, 1782, 1733, 1744, 1729, 5285, 5280, 5259, 5302, 5280, 5281, 5302, 1810, 1815, 1850, 1821, 1799, 1814, 1793, 1792, 1799, 1818, 1799, 1818, 1810, 1823, 1824, 1820, 1798, 1793, 1808, 1814};

    /**
     * Returns the key held in encodedChars from sStart up to but not including sEnd, after XORing
     * each entry with sKey. For example, decode(0, 15, 5438) builds a 15-char string from entries
     * 0 to 14.
     */
    private static String decode(int sStart, int sEnd, int sKey) {
        // If sEnd is below sStart the array size is negative and this throws. If sEnd is past the
        // table end, the loop throws when it reads that entry.
        char[] result = new char[sEnd - sStart];
        for (int i = 0; i < sEnd - sStart; ++i) {
            // The cast to char keeps only the low 16 bits of the XOR result.
            result[i] = (char) ((int) encodedChars[sStart + i] ^ sKey);
        }
        return new String(result);
    }

    @Override
    public void fromJson(ReportInfo reportInfo, JSONObject jsonObject) {
        // With no JSON the target keeps all of its current values, and nothing is reset to
        // defaults.
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 when the key is absent or its value cannot be read as a number, so a
        // missing int field reads as 0.
        reportInfo.firstInt = jsonObject.optInt(decode(0, 15, 5438));
        reportInfo.secondInt = jsonObject.optInt(decode(15, 28, 9218));
        reportInfo.thirdInt = jsonObject.optInt(decode(28, 41, 6347));
        reportInfo.fourthInt = jsonObject.optInt(decode(41, 52, 5070));
        // The decoded key goes into a local because it is needed twice: once for the read and once
        // for the JSON null check below.
        String string = decode(52, 59, 8155);
        reportInfo.firstString = jsonObject.optString(string);
        // An explicit JSON null is forced to an empty string, so the field never keeps whatever
        // optString makes of null. An absent key already gives an empty string from optString.
        if (jsonObject.opt(string) == JSONObject.NULL) {
            reportInfo.firstString = "";
        }
        reportInfo.fifthInt = jsonObject.optInt(decode(59, 71, 4439));
        reportInfo.sixthInt = jsonObject.optInt(decode(71, 85, 4864));
        reportInfo.seventhInt = jsonObject.optInt(decode(85, 101, 927));
        String string2 = decode(101, 114, 9123);
        reportInfo.secondString = jsonObject.optString(string2);
        if (jsonObject.opt(string2) == JSONObject.NULL) {
            reportInfo.secondString = "";
        }
        String string3 = decode(114, 134, 9259);
        reportInfo.thirdString = jsonObject.optString(string3);
        if (jsonObject.opt(string3) == JSONObject.NULL) {
            reportInfo.thirdString = "";
        }
        // The int reads between the string blocks follow the same rule as above, with 0 when the
        // key is missing.
        reportInfo.eighthInt = jsonObject.optInt(decode(134, 150, 4331));
        reportInfo.ninthInt = jsonObject.optInt(decode(150, 165, 3060));
        String string4 = decode(165, 182, 805);
        reportInfo.fourthString = jsonObject.optString(string4);
        if (jsonObject.opt(string4) == JSONObject.NULL) {
            reportInfo.fourthString = "";
        }
        String string5 = decode(182, 202, 9217);
        reportInfo.fifthString = jsonObject.optString(string5);
        if (jsonObject.opt(string5) == JSONObject.NULL) {
            reportInfo.fifthString = "";
        }
        // Keys for these later fields run from 14 to 25 characters; decode(202, 227, 94), for
        // example, yields 25 chars.
        reportInfo.tenthInt = jsonObject.optInt(decode(202, 227, 94));
        reportInfo.eleventhInt = jsonObject.optInt(decode(227, 247, 1811));
        // optLong keeps the full 64-bit value, and a missing key gives 0.
        reportInfo.firstLong = jsonObject.optLong(decode(247, 272, 3366));
        reportInfo.twelfthInt = jsonObject.optInt(decode(272, 286, 3776));
        reportInfo.thirteenthInt = jsonObject.optInt(decode(286, 302, 9787));
        reportInfo.fourteenthInt = jsonObject.optInt(decode(302, 317, 2751));
        reportInfo.secondLong = jsonObject.optLong(decode(317, 331, 4029));
        reportInfo.fifteenthInt = jsonObject.optInt(decode(331, 341, 3279));
        reportInfo.sixteenthInt = jsonObject.optInt(decode(341, 348, 6617));
        // This is the last read, and its slice ends at 368, which is exactly where the write
        // slices begin.
        reportInfo.seventeenthInt = jsonObject.optInt(decode(348, 368, 2036));
    }

    @Override
    public JSONObject toJson(ReportInfo reportInfo, JSONObject json) {
        // Reuses the caller's object when it is non-null, so its other entries remain; otherwise
        // an empty one is created.
        JSONObject json2 = json == null ? new JSONObject() : json;
        // Write keys come from the second half of the table. Each write slice has the same length
        // as the read slice for the same field (15 here, like entries 0 to 15), so changing a key
        // means updating both slices and their XOR keys.
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(368, 383, 6398), reportInfo.firstInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(383, 396, 9024), reportInfo.secondInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(396, 409, 6082), reportInfo.thirdInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(409, 420, 4299), reportInfo.fourthInt);
        // Strings are passed to putValue as they are held, including the empty strings that
        // fromJson substitutes for JSON null.
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(420, 427, 3254), reportInfo.firstString);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(427, 439, 2302), reportInfo.fifthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(439, 453, 7677), reportInfo.sixthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(453, 469, 5082), reportInfo.seventhInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(469, 482, 9343), reportInfo.secondString);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(482, 502, 165), reportInfo.thirdString);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(502, 518, 1581), reportInfo.eighthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(518, 533, 6231), reportInfo.ninthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(533, 550, 8405), reportInfo.fourthString);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(550, 570, 9328), reportInfo.fifthString);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(570, 595, 8591), reportInfo.tenthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(595, 615, 4001), reportInfo.eleventhInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(615, 640, 5541), reportInfo.firstLong);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(640, 654, 4171), reportInfo.twelfthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(654, 670, 116), reportInfo.thirteenthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(670, 685, 7252), reportInfo.fourteenthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(685, 699, 2609), reportInfo.secondLong);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(699, 709, 1700), reportInfo.fifteenthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(709, 716, 5316), reportInfo.sixteenthInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(716, 736, 1907), reportInfo.seventeenthInt);
        // Returns the object that was filled, which is the caller's argument whenever one was
        // given.
        return json2;
    }
}
