/*
 * Carries the result of an update check as a serializable bean: whether an update applies, its
 * url, its notes and its version string.
 */
package com.hq.news.domain;

import java.io.Serializable;

public class AppUpdate implements Serializable
{
  /**
   * Defaults to false, so a bean built with the no-argument constructor reports no update until
   * setIsupdate is called.
   */
  boolean isupdate = false;
  String url;
  String content;
  String appVer;
  
  public AppUpdate(){}
  
  public AppUpdate(String url,String content,boolean isupdate){
   this.url=url;
   this.content=content;
   this.isupdate=isupdate;
  }
  
  public boolean isIsupdate() {
    return isupdate;
  }
  public void setIsupdate(boolean isupdate) {
    this.isupdate = isupdate;
  }
  public String getAppVer() {
    return appVer;
  }

  public void setAppVer(String appVer) {
    this.appVer = appVer;
  }

  public String getUrl() {
    return url;
  }
  public void setUrl(String url) {
    this.url = url;
  }
  public String getContent() {
    return content;
  }
  public void setContent(String content) {
    this.content = content;
  }
  
  
}
