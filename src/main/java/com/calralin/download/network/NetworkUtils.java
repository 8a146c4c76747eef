/*
 * Checks connectivity through the system ConnectivityManager and its active NetworkInfo. Each
 * method fetches the manager itself, with a service name decoded from its own XOR-encoded slice.
 * The two boolean checks default to false on any failure, and the third method hands back the raw
 * NetworkInfo.
 */
package com.calralin.download.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
  private static short[] encodedChars = new short[] {
      6584, 6580, 6581, 6581, 6590, 6584, 6575, 6578, 6573, 6578, 6575, 6562,
      4486, 4490, 4491, 4491, 4480, 4486, 4497, 4492, 4499, 4492, 4497, 4508,
      6136, 6132, 6133, 6133, 6142, 6136, 6127, 6130, 6125, 6130, 6127, 6114
  };
  /**
   * Each element in [begin, end) is XORed with key. The three 12-element slices each decode the
   * name passed to getSystemService.
   */
  private static String decodeChars(int begin, int end, int key) {
    int count = end - begin;
    char[] decodedChars = new char[count];
    for (int index = 0; index < count; ++index) {
      decodedChars[index] = (char) (encodedChars[begin + index] ^ key);
    }
    return new String(decodedChars);
  }
  /**
   * 检测网络是否可用
   */
  public static boolean isNetworkConnected(Context ctx){
    boolean result = false;

    try {	    	
      ConnectivityManager cm =
          (ConnectivityManager) ctx.getSystemService(decodeChars(0, 12, 6619));
      // No manager means the check reports no network.
      if (cm == null){
        return result;
      }
      NetworkInfo ni = cm.getActiveNetworkInfo();
      // A network that exists but is still connecting or is disconnected counts as unavailable.
      if(ni != null && ni.isConnected()){
        result = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;		
  }

  /**
   * wifi是否可用
   */
  public static boolean isWifiConnected(Context ctx){
    boolean result = false;

    try {	    			
      ConnectivityManager cm =
          (ConnectivityManager) ctx.getSystemService(decodeChars(12, 24, 4581));
      if (cm == null){
        return result;
      }
      NetworkInfo ni = cm.getActiveNetworkInfo();
      if(ni != null && ni.isConnected()){
        // Only the Wi-Fi type counts, so a connected mobile or ethernet network still yields
        // false.
        if(ConnectivityManager.TYPE_WIFI == ni.getType()){
          result = true;	    			
        }    		
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;		
  }

  /**
   * There is no try/catch here, so exceptions reach the caller. The result is null when there is
   * no manager or no active network.
   */
  public static NetworkInfo getActiveNetworkInfo(Context ctx){
    ConnectivityManager cm =
        (ConnectivityManager) ctx.getSystemService(decodeChars(24, 36, 6043));
    if (cm == null){
      return null;
    }
    return cm.getActiveNetworkInfo();
  }

}
