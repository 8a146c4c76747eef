/*
 * Defines nine public string constants, each built when the class loads by XOR-ing a slice of one
 * shared short array with its own key. The slices run back to back from index 0, and each ends
 * where the next begins. Static initializers run top to bottom, so scrambled must stay above the
 * fields that read it, or they would see null and fail.
 */
package app.util;

public class AppConstants {
    private static short[] scrambled = {4970,4966,4964,4903,4966,4987,4974,4903,4979,4965,4903,4941,4966,4990,4967,4933,4966,4968,4973,4941,4972,4964,4966,8423,8427,8425,8362,8427,8438,8419,8362,8446,8424,8362,8431,8417,8445,3716,3720,3722,3785,3720,3733,3712,3785,3741,3723,3785,3748,3730,3733,3733,3714,3721,3731,3755,3726,3732,3731,3764,3726,3741,3714,917,912,939,925,922,912,913,908,6347,6350,6389,6345,6347,6360,6366,6341,6341,6340,9817,9820,9831,9803,9809,9804,9819,9815,9813,1257,1260,1239,1278,1255,1260,4496,4501,4526,4482,4500,4496,4483,4498,4505,4500,4483,4384,4389,4382,4407,4384,4403,4392,4388,4405,4408};
   public static String firstValue = decodeString(0, 23, 4873);
    public static String secondValue = decodeString(23, 37, 8324);
    public static String thirdValue = decodeString(37, 63, 3815);
    public static String fourthValue = decodeString(63, 71, 1012);
    public static String fifthValue = decodeString(71, 81, 6314);
    public static String sixthValue = decodeString(81, 90, 9784);
    public static String seventhValue = decodeString(90, 96, 1160);
    public static String eighthValue = decodeString(96, 107, 4593);
    public static String ninthValue = decodeString(107, 117, 4417);
    /**
     * Builds a string of end minus start chars, each the array element at that offset XOR key,
     * cast to char. End is exclusive, and an end past the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int start, int end, int key) {
    char[] cs = new char[end - start];
    for (int index = 0; index < end - start; index++) {
        cs[index] = (char) (scrambled[start + index] ^ key);
    }
    return new String(cs);
}}
