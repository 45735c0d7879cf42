/*
 * Holds one asynchronous service request: the caller supplies the tag, ip, action name,
 * parameters, isGet flag (true by default) and callback, and GetServicesDataUtil fills in info and
 * isOk from the response before calling the callback. The request-field getters are
 * package-private, so only code in this package reads them.
 */
package aym.util.getservicesdata;

import aym.util.getservicesdata.GetServicesDataUtil.IGetServicesDataCallBack;

import java.util.Map;

/**
 * 请求网络服务数据队列封装类
 * 
 */
@Deprecated
public class GetServicesDataQueue {

  /** 调用方的请求标识，回调中据此区分请求 */
  public int what;
  /**
   * Zero means unassigned, and getData then replaces it with a random tag; the handler finds this
   * request by matching its tag against msg.arg2.
   */
  private int tag;
  private boolean isGet = true;
  private String ip;
  private String actionName;
  private Map<String, String> params;
  private IGetServicesDataCallBack callBack;

  /**
   * Null until the response arrives, then set to the string form of the message object.
   */
  private String info;
  private boolean isOk;

  /**
   * 若要取得info和isOk的值需要用
   * {@link #GetServicesDataQueue(int, boolean, String, String, Map, IGetServicesDataCallBack)}
   * 方式创建类
   */
  public GetServicesDataQueue(int tag) {
    // Only the tag is set, so the ip, action, params and callback remain null until their setters
    // are called; the callback must be set before getData, because the handler invokes it
    // directly.
    this.tag = tag;
  }

  public GetServicesDataQueue(int tag, boolean isGet, String ip, String actionName,
      Map<String, String> params, IGetServicesDataCallBack callBack) {
    this.tag = tag;
    this.isGet = isGet;
    this.ip = ip;
    this.actionName = actionName;
    this.params = params;
    this.callBack = callBack;
  }

  public int getTag() {
    return tag;
  }

  public void setTag(int tag) {
    this.tag = tag;
  }

  boolean isGet() {
    return isGet;
  }

  public void setGet(boolean isGet) {
    this.isGet = isGet;
  }

  String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  String getActionName() {
    return actionName;
  }

  public void setActionName(String actionName) {
    this.actionName = actionName;
  }

  Map<String, String> getParams() {
    return params;
  }

  public void setParams(Map<String, String> params) {
    this.params = params;
  }

  IGetServicesDataCallBack getCallBack() {
    return callBack;
  }

  public void setCallBack(IGetServicesDataCallBack callBack) {
    this.callBack = callBack;
  }

  public boolean isOk() {
    return isOk;
  }

  void setOk(boolean isOk) {
    this.isOk = isOk;
  }

  public String getInfo() {
    return info;
  }

  void setInfo(String info) {
    this.info = info;
  }
}
