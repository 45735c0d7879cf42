package com.cyvovan.meiyilv.fragment.LastNewCustomer;

/**
 * 回访列表中确认回访后发给 VisitFragment 的事件（EventBus），msg 为列表：C 周期，B 生日，N 闹钟
 */
public class FirstEvent {
	private final String mMsg;

	public FirstEvent(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
