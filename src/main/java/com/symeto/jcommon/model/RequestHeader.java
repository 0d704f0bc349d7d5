/*
 * A plain carrier of per-call context: the calling user's id, name and locale, the calling
 * machine's IP and name, and the current event's name and description. Unlike the other model
 * classes here, it does not implement Serializable.
 */
package com.symeto.jcommon.model;

public class RequestHeader
{

  //当前用户ID
  private String strUserId;

  //当前用户名
  private String strUserName;

  //当前用户的Locale
  private String strCurrentLocale;

  //调用机器IP
  private String strMachineIP;

  //调用机器名称
  private String strMachineName;

  //当前事件名称
  private String strEventName;

  //当前事件描述信息，如果需要国际化，请在这里传国际化资源
  //注意，最长100个字符
  private String strEventInfo;

  public String getStrUserId()
  {
    return strUserId;
  }

  /**
   * Stores the value unchanged, with no trimming or null check. The same holds for every setter in
   * this class.
   */
  public void setStrUserId( String aUserId )
  {
    strUserId = aUserId;
  }

  public String getStrUserName()
  {
    return strUserName;
  }

  public void setStrUserName( String aUserName )
  {
    strUserName = aUserName;
  }

  public String getStrCurrentLocale()
  {
    return strCurrentLocale;
  }

  /**
   * The locale is kept as a string. Nothing here parses it or checks it against java.util.Locale.
   */
  public void setStrCurrentLocale( String currentLocale )
  {
    strCurrentLocale = currentLocale;
  }

  public String getStrMachineIP()
  {
    return strMachineIP;
  }

  public void setStrMachineIP( String strMachineIP )
  {
    this.strMachineIP = strMachineIP;
  }

  public String getStrMachineName()
  {
    return strMachineName;
  }

  public void setStrMachineName( String strMachineName )
  {
    this.strMachineName = strMachineName;
  }

  public String getStrEventName()
  {
    return strEventName;
  }

  public void setStrEventName( String strEventName )
  {
    this.strEventName = strEventName;
  }

  public String getStrEventInfo()
  {
    return strEventInfo;
  }

  /**
   * The setter does not apply the 100-character limit stated on the field. A longer string is
   * stored as given.
   */
  public void setStrEventInfo( String strEventInfo )
  {
    this.strEventInfo = strEventInfo;
  }

}
