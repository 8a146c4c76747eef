/*
 * Serializable holder for one item's id, name, path, cover, type, count and status, exposed both
 * as public fields and through getters and setters. The constructors differ only in whether cover
 * is set, and the no-arg one leaves every field at its default. toString joins the field values
 * with label strings decoded from the private array.
 */
package app.util;

import java.io.Serializable;

public class ItemInfo
  implements Serializable
{
   /**
    * Static, so it is not part of the serialized state. It holds the toString labels, sliced back
    * to back in field order.
    */
   private static short[] scrambled = {24241,24222,24219,24210,24254,24217,24209,24216,24204,24222,24211,24266,19401,19397,19344,19351,19337,19416,19394,24372,24376,24446,24433,24436,24445,24406,24441,24437,24445,24357,24383,23894,23898,23830,23839,23828,23837,23822,23826,23879,22781,22769,22709,22718,22694,22719,22717,22708,22719,22693,22713,22764,29594,29590,29650,29657,29633,29656,29666,29647,29638,29651,29579,29928,29924,29876,29869,29863,29873,29878,29864,29945};
public int id;
  public int count;
  public String cover;
  public String name;
  public String path;
  /**
   * Set to 0 explicitly. id, count and type also default to 0, and cover stays null unless the
   * seven-argument constructor or setCover sets it.
   */
  public int status = 0;
  public int type;
  
  public ItemInfo() {}
  
  /**
   * Leaves cover null.
   */
  public ItemInfo(int id, String name, String path, int type, int count, int status)
  {
    this.id = id;
    this.name = name;
    this.path = path;
    this.type = type;
    this.count = count;
    this.status = status;
  }
  
  public ItemInfo(int id, String name, String path, String cover, int type, int count, int status)
  {
    this.id = id;
    this.name = name;
    this.path = path;
    this.type = type;
    this.count = count;
    this.status = status;
    this.cover = cover;
  }
  
  public int getCount()
  {
    return this.count;
  }
  
  public String getCover()
  {
    return this.cover;
  }
  
  public int getId()
  {
    return this.id;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getPath()
  {
    return this.path;
  }
  
  public int getStatus()
  {
    return this.status;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public void setCount(int count)
  {
    this.count = count;
  }
  
  public void setCover(String cover)
  {
    this.cover = cover;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setPath(String path)
  {
    this.path = path;
  }
  
  public void setStatus(int status)
  {
    this.status = status;
  }
  
  public void setType(int type)
  {
    this.type = type;
  }
  
  @Override
  public String toString()
  {
    // Labels come from back-to-back slices from 0 to 72. name and path are wrapped in single
    // quotes, and null fields print as "null" through string concatenation.
    return decodeString(0, 12, 24311) + this.id + decodeString(12, 19, 19429) + this.name + '\''+ decodeString(19, 31, 24344) + this.path + '\'' + decodeString(31, 40, 23930) + this.type + decodeString(40, 52, 22737) + this.count + decodeString(52, 63, 29622) + this.status + decodeString(63, 72, 29892) + this.cover + "}";
  }

/**
 * Same XOR decoding over this class's own array.
 */
private static String decodeString(int start, int end, int key) {
    char[] cs = new char[end - start];
    for (int index = 0; index < end - start; index++) {
        cs[index] = (char) (scrambled[start + index] ^ key);
    }
    return new String(cs);
}
}
