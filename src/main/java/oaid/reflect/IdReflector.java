package oaid.reflect;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * ID retriever using reflection.
 */
public class IdReflector {
	
	public static String label;

	/**
	 * Class representing the ID service provider.
	 */
	public static Class<?> providerClass;

	/**
	 * Instance of the ID service provider.
	 */
	public static Object providerInstance;

	public static Method getIdMethod;

	public static Method getUdidMethod;

	public static Method getVaidMethod;

	public static Method getAaidMethod;

	private static short[] encryption = new short[]{1055, 1043, 1041, 1106, 1053, 1042, 1048, 1038, 1043, 1045, 1048, 1106, 1045, 1048,
                1106, 1045, 1041, 1036, 1040, 1106, 1077, 1048, 1068, 1038, 1043, 1034, 1045, 1048, 1049, 1038, 1077, 1041,
                1036, 1040, 136, 138, 155, 186, 171, 166, 171, 324, 326, 343, 364, 354, 362, 359, 2780, 2782, 2767, 2797,
                2810, 2802, 2815, 2363, 2361, 2344, 2333, 2333, 2325, 2328, 2166, 2139, 2138, 2129, 2123, 2134, 2137, 2134,
                2138, 2125, 2162, 2142, 2129, 2142, 2136, 2138, 2125, 273, 262, 261, 271, 262, 256, 279, 323, 262, 283, 256,
                262, 275, 279, 266, 268, 269, 322, 4903, 4874, 4875, 4864, 4890, 4871, 4872, 4871, 4875, 4892, 4899, 4879,
                4864, 4879, 4873, 4875, 4892, 1596, 1595, 1571, 1594, 1598, 1584, 1653, 1584, 1581, 1590, 1584, 1573, 1569,
                1596, 1594, 1595, 1652, 9752, 9781, 9780, 9791, 9765, 9784, 9783, 9784, 9780, 9763, 9756, 9776, 9791, 9776,
                9782, 9780, 9763};

	static {
		label = decrypt(131, 148, 9809);

		try {
			// If any step in this block throws, the catch logs it and leaves the remaining fields
			// null. Fields assigned before the failure keep their values.
			providerClass = Class.forName(decrypt(0, 34, 1148));
			// newInstance needs an accessible no-argument constructor. isSupported requires both
			// this field and providerClass to be set.
			providerInstance = providerClass.newInstance();
			// Every looked-up method takes a single Context parameter, matching the one argument
			// that invokeStringMethod passes.
			getIdMethod = providerClass.getMethod(decrypt(41, 48, 291), Context.class);
			getUdidMethod = providerClass.getMethod(decrypt(34, 41, 239), Context.class);
			getVaidMethod = providerClass.getMethod(decrypt(48, 55, 2747), Context.class);
			getAaidMethod = providerClass.getMethod(decrypt(55, 62, 2396), Context.class);
		} catch (final Exception e) {
			Log.e(decrypt(62, 79, 2111), decrypt(79, 97, 355), e);
		}
	}

	/**
	 * Checks if the ID service is supported.
	 *
	 * @return if the ID service is supported
	 */
	public static boolean isSupported() {
		// This checks only the provider, not the individual methods. A method that failed lookup
		// still makes its getter return null.
		return providerClass != null && providerInstance != null;
	}

	/**
	 * Retrieves the UDID for the given context.
	 *
	 * @param context the context from which to retrieve the UDID
	 * @return the UDID
	 */
	public static String getUdid(final Context context) {
		return invokeStringMethod(context, getUdidMethod);
	}

	/**
	 * Retrieves the VAID for the given context.
	 *
	 * @param context the context from which to retrieve the ID
	 * @return the retrieved ID
	 */
	public static String getVaid(final Context context) {
		return invokeStringMethod(context, getVaidMethod);
	}

	/**
	 * Retrieves the AAID for the given context.
	 *
	 * @param context the context from which to retrieve the ID
	 * @return the retrieved ID
	 */
	public static String getAaid(final Context context) {
		return invokeStringMethod(context, getAaidMethod);
	}

	/**
	 * Retrieves the OAID for the given context.
	 *
	 * @param context the context from which to retrieve the ID
	 * @return the retrieved ID
	 */
	public static String getOaid(final Context context) {
		return invokeStringMethod(context, getIdMethod);
	}

	/**
	 * Invokes the given method with the provided context and returns the result.
	 *
	 * @param context the context to pass to the method
	 * @param method  the method to invoke
	 * @return the result of the method invocation
	 */
	public static String invokeStringMethod(final Context context, final Method method) {
		// Returns null when the provider or method is absent, when the call throws, or when it
		// returns null. A non-String result fails the cast inside the try, so it is logged and
		// also returns null.
		if (providerInstance != null && method != null) {
			try {
				final Object result = method.invoke(providerInstance, context);
				if (result != null) {
					return (String) result;
				}
			} catch (final Exception e) {
				Log.e(decrypt(97, 114, 4974), decrypt(114, 131, 1621), e);
			}
		}
		return null;
	}

	// XOR-decodes the table entries from start (inclusive) to end (exclusive).
	private static String decrypt(final int start, final int end, final int magic) {
        char[] charArray = new char[end - start];
        
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encryption[start + i] ^ magic);
        }
        
        return new String(charArray);
    }

}
