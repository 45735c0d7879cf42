/*
 * Keeps app-wide values in public static fields: a dialog flag, request and result codes,
 * selection indexes and string key names. The int and boolean fields are not final, so any class
 * can overwrite them and every later reader sees the change.
 */
package com.cyvovan.meiyilv;

public class GlobalVariable {
	public static boolean isDialog = true;
	public static int REQUEST_CODE1 = 111;
	public static int REQUEST_CODE2 = 222;
	public static int RESULT_CODE = 333;
	public static final String MOTION_NAME = "motion_name";
	public static final String MOTION_KEY = "motion_key";
	public static final String MOTION_VALUE = "motion_value";
	public static final String PROPOSAL_ID = "proposal_id";
	public static int MOTION_SELECT_ITEM = 1;
	public static int NOT_COMPLETE_MOTION_SELECT_ITEM = 0;
	public static final String MOTION_LIST_JSON = "motion_list_json";
	public static final String MOTION_IS_ON_LINE = "motion_is_on_line";
	public static final String MOTION_DESIGN_ID = "design_id";
	public static final String MOTION_RECORD_ID = "record_id";
	public static final String MOTION_STATUS = "motion_status";
	public static final String SUGGEST = "suggest";
	public static final String MOTION_RESULT_TYPE = "motion_result_type";
	/**
	 * Has no initializer, so it reads as 0 until some code assigns it.
	 */
	public static int CLIENT_PHONE_CELL_POSITION;




}
