/*
 * Integer results for a connection attempt: 200 means success, and each other constant is an error
 * code, either a 4xx value or one from 101 to 106.
 */
package com.netease.nrtc.engine.rawapi;

public interface RtcErrorCode {
	public static final int CONNECT_OK = 200;
	public static final int CONNECT_ERROR_INVALID_PARAMS = 400;
	public static final int CONNECT_ERROR_AUTH_FAILED = 401;
	public static final int CONNECT_ERROR_INVALID_CHANNEL = 417;
	public static final int CONNECT_ERROR_LIVE_HOST_INVALID = 106;
	public static final int CONNECT_ERROR_LIVE_HOST_LIMIT = 105;


	public static final int CONNECT_ERROR_LIVE_USER_LIMIT = 104;

	public static final int CONNECT_ERROR_LIVE_MODE_INCORRECT = 103;

	/**
	 * The 10x values do not follow declaration order; timeout is the lowest, 101.
	 */
	public static final int CONNECT_ERROR_MODE_INCORRECT = 102;

	public static final int CONNECT_ERROR_TIMEOUT = 101;
}
