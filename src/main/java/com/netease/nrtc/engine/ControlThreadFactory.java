/*
 * Supplies the threads for the notify manager's single-thread executor, each named nrtc_control;
 * the constructor argument is not used.
 */
package com.netease.nrtc.engine;

import java.util.concurrent.ThreadFactory;

final class ControlThreadFactory implements ThreadFactory {
  ControlThreadFactory(RtcNotifyManager manager){
  }  
  public final Thread newThread(Runnable r){
    return new Thread(r, "nrtc_control");
  }
}
