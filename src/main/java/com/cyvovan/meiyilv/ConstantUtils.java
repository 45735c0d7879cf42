/*
 * Collects the HTTP endpoint addresses the app calls, as public static final strings that other
 * classes read directly. Nearly every constant joins the private base host to an index.php query
 * whose controller and action parameters pick the server handler. A few are written out in full
 * against separate album and pay hosts instead. Because host and each concatenation are
 * compile-time constants, the Java compiler copies the final text into every class that refers to
 * them, so changing a base address means recompiling those classes too.
 */
package com.cyvovan.meiyilv;

/**
 * Holds only static constants and no instance state; nothing here builds, sends or checks a
 * request, it only supplies the address strings.
 */
public class ConstantUtils {

	/**
	 * Prefix for almost every constant below. Because the field is private, only this class can
	 * build on it. Editing it moves all host-based endpoints at once, while the fully written
	 * album and pay addresses stay where they are.
	 */
	private static final String host = "http://www.beautyapp.example";
    private static final String host_new = "http://www.beautyapp.example";
    private static final String test = "http://www.beautyapp-test.example";//测试环境

	// 用户接口
	/** 体验功能URL */
	public static final String FUNCTION_URL = host
			+ "/index.php?controller=app_experience&action=experience";
	/** 商家客户列表URL */
	public static final String CUSTOMER_TIME_URL = host
			+ "/index.php?controller=app_callback&action=customer_list";
	/** 商家客户列表URL_OFTEN */
	public static final String CUSTOMER_OFTEN_URL = host
			+ "/index.php?controller=app_callback&action=customer_average";
	/** 唤醒URL */
	public static final String AWAKE_URL = host
			+ "/index.php?controller=app_awake&action=awake";
	/** 客户详情URL_SUM */
	public static final String CUSTOMER_SUM_URL = host
			+ "/index.php?controller=app_callback&action=customer_total_price";
	/** 消息提醒URL */
	public static final String MESSAGE_URL = host
			+ "/index.php?controller=app_message_count&action=notice_int";
	/** 我的新消息 */
	public static final String MY_NEW_MESSAGE_URL = host
			+ "/index.php?controller=app_message&action=message_list";
	/** 消息确认接口 */
	public static final String MESSAGE_QUERY_URL = host
			+ "/index.php?controller=app_message&action=confirm_message";
	/** 帮助URL */
	public static final String PINGJIA_URL = host
			+ "/index.php?controller=app_help&action=help";

	/**
	 * Opens the proposal group: each constant from here down to DELETE_DIY_IMG names controller
	 * app_proposal and differs only in the action value. Every address already carries a query
	 * string, so callers must add further parameters with "&", not "?".
	 */
	public static final String MOTION_H5_URL=host + "/index.php?controller=app_proposal&action=proposal";//命题作文主地址
	/**
	 * The sort page is fetched from demand_detail, while the chosen order is sent to demand_sort
	 * through MOTION_SORT below, so loading and saving the order are two separate actions.
	 */
	public static final String MOTION_SORT_PAGE=host + "/index.php?controller=app_proposal&action=demand_detail";//需求项排序地址
	/**
	 * Same controller as the sort page but action demand_sort; per its own note it is the address
	 * of the callback on the Android side.
	 */
	public static final String MOTION_SORT=host + "/index.php?controller=app_proposal&action=demand_sort";//需求项排序设置的安卓回调
	/**
	 * Points at action field_verification; per its note this supplies the submit layout for a
	 * proposal.
	 */
	public static final String MOTION_VERIFICATION=host + "/index.php?controller=app_proposal&action=field_verification";//命题作文提交布局
	/**
	 * result_detail returns the professional finished piece, distinct from proposal_result in
	 * MOTION_RESULT, which holds the recorded outcome.
	 */
	public static final String MOTION_SPECIAL=host + "/index.php?controller=app_proposal&action=result_detail";//专业成片
	/**
	 * proposal_result serves the recorded results as a whole, while record_detail in
	 * MOTION_DETAILS serves one record; GlobalVariable.MOTION_RECORD_ID holds the key text
	 * record_id.
	 */
	public static final String MOTION_RESULT=host + "/index.php?controller=app_proposal&action=proposal_result";//记录结果
	public static final String MOTION_DETAILS=host + "/index.php?controller=app_proposal&action=record_detail";//每次记录详细信息
	/**
	 * proposal_client_list lists clients that a proposal has already been sent to.
	 */
	public static final String MOTION_CLIENT_LIST=host + "/index.php?controller=app_proposal&action=proposal_client_list";//客户列表(已发送)
	/**
	 * Deletion and recovery share the single del_proposal action, so which one happens cannot be
	 * read from the address alone.
	 */
	public static final String MOTION_DELETE_OR_RECOVER=host + "/index.php?controller=app_proposal&action=del_proposal";//设置文案删除状态
	/**
	 * Uses action recycle_bin, the same action text that CLOUD_GALLERY_RECYCLE_BIN uses under
	 * app_album, so only the controller part keeps the two bins apart.
	 */
	public static final String MOTION_RECYCLE=host + "/index.php?controller=app_proposal&action=recycle_bin";//文案回收站
	/**
	 * proposal_list returns the list of proposals; MOTION_ENTRANCE below reaches a different
	 * action, proposal_index, on another host.
	 */
	public static final String MOTION_LIST=host + "/index.php?controller=app_proposal&action=proposal_list";//文案列表
	/**
	 * Written out in full against the album host rather than built from host, so editing host
	 * leaves this entry address unchanged.
	 */
	public static final String MOTION_ENTRANCE="http://album.beautyapp.example/index.php?controller=app_proposal&action=proposal_index";//文案列表入口
	/**
	 * proposal_result_add edits the finished result, separate from add_suggest, which saves only a
	 * suggestion.
	 */
	public static final String MOTION_EDIT=host + "/index.php?controller=app_proposal&action=proposal_result_add";//编辑成片结果
	public static final String SAVE_SUGGEST=host + "/index.php?controller=app_proposal&action=add_suggest";//保存建议
	/**
	 * step_detail serves the details of one step; GlobalVariable.SUGGEST holds the key text
	 * suggest used alongside SAVE_SUGGEST's feature.
	 */
	public static final String STEP_DETAILS =host + "/index.php?controller=app_proposal&action=step_detail";//步骤详情
	/**
	 * proposal_detail supplies the parameters shown on the proposal input page.
	 */
	public static final String INPUT_MOTION_SHOW=host + "/index.php?controller=app_proposal&action=proposal_detail";//动画作文输入页面参数显示
	/**
	 * Read side of the long-image pair: img_list returns the image list, while LENGTH_SUGGEST_SET
	 * sends the result to photo_set.
	 */
	public static final String LENGTH_PAGE=host + "/index.php?controller=app_proposal&action=img_list";//长图设置图片列表
	public static final String LENGTH_SUGGEST_SET=host + "/index.php?controller=app_proposal&action=photo_set";//长图保存
	/**
	 * add_design and del_design in DELETE_DESIGN form an add/remove pair for designs;
	 * GlobalVariable.MOTION_DESIGN_ID holds the key text design_id.
	 */
	public static final String ADD_DESIGN=host + "/index.php?controller=app_proposal&action=add_design";//添加文案
	public static final String DELETE_DESIGN=host + "/index.php?controller=app_proposal&action=del_design";//删除文案
	/**
	 * category_list returns the choices for the category selection list.
	 */
	public static final String CATEGORY_LIST=host + "/index.php?controller=app_proposal&action=category_list";//获取类别选择列表
	public static final String WX_CODE_DETAILS=host + "/index.php?controller=app_proposal&action=ewm_detail";//二维码详情
	/**
	 * Calls upload_ewm on host; WX_UPLOAD_CODE names the same controller and action on the album
	 * host, so picking one of the two picks the server that receives the QR code.
	 */
	public static final String WX_CODE_UPLOAD=host + "/index.php?controller=app_proposal&action=upload_ewm";//二维码上传
	public static final String WX_UPLOAD_CODE="http://album.beautyapp.example/index.php?controller=app_proposal&action=upload_ewm";//二维码上传
	/**
	 * Builds exactly the same string as WX_CODE_DETAILS, so either constant reaches the same
	 * ewm_detail endpoint.
	 */
	public static final String WX_UPLOAD_CODE_DETAILS=host + "/index.php?controller=app_proposal&action=ewm_detail";//二维码详情
	/**
	 * record_qrcode returns the QR code link for a record rather than the QR code upload or
	 * details.
	 */
	public static final String RECORD_QRCODE=host + "/index.php?controller=app_proposal&action=record_qrcode";//二维码链接
	/**
	 * del_photo removes an image from a custom long image; whole proposals are deleted through
	 * del_proposal instead.
	 */
	public static final String DELETE_DIY_IMG=host + "/index.php?controller=app_proposal&action=del_photo";//自定义长图的删除

	/**
	 * Opens the check-in group of five, all under controller app_check_in; the schedule pair first
	 * reads the page data here and then uploads the photo through TAKE_PHOTO_CHECK_UPLOAD_PICTURE.
	 */
	public static final String TAKE_PHOTO_CHECK_PAGE_INFO =host + "/index.php?controller=app_check_in&action=schdule_index";//要拍照打卡页面的后台查询
	public static final String TAKE_PHOTO_CHECK_UPLOAD_PICTURE =host + "/index.php?controller=app_check_in&action=schedule_upload";//打卡图片上传
	/**
	 * The attendance pair follows the same order: check_index loads the attendance page data, then
	 * check_in_upload takes the attendance photo.
	 */
	public static final String ATTENDANCE_PAGE_INFO =host + "/index.php?controller=app_check_in&action=check_index";//考勤主页面后台数据
	public static final String ATTENDANCE_UPLOAD_PICTURE =host + "/index.php?controller=app_check_in&action=check_in_upload";//考勤拍照
	/**
	 * undeal_list returns schedules not yet completed, separate from the check-in page queries
	 * above.
	 */
	public static final String NOT_COMPLETE_LIST =host + "/index.php?controller=app_check_in&action=undeal_list";//未完成日程列表

	/** 能力展示URL */
	public static final String FUNCTION_VISIBLE_URL = host + "/index.php?controller=app_capacity_pk&action=index";
	/** 线下客户URL */
	public static final String CUSTOMER_OFF_LINE_URL = host + "/index.php?controller=app_new_client&action=recommend_list";
	/** 注册绑定保存用户头像的返回记录 */
	public static final String CUSTOMER_INFO_IMAGE___URL = host + "/index.php?controller=app_custom&action=saveCustomheadImg";
	/** 扫描二维码URL */
	public static final String CONFIRM_TICKET = host + "/index.php?controller=app_check&action=check_code";
	/** 个人上传代金劵记录URL */
	public static final String COST_RECORD = host + "/index.php?controller=app_check&action=sales_list";
	/** 取消日程URL */
	public static final String DELETE_CLOCK = host + "/index.php?controller=app_client&action=clock_delete";
	/** 询问是否设置回访URL */
	public static final String SET_VISIT = host + "/index.php?controller=app_client&action=check_visit";
	/** 设置日程URL */
	public static final String SET_CLOCK = host + "/index.php?controller=app_client&action=set_clock";
	/** 评价体系URL */
	public static final String DIANPING_URL = host + "/index.php?controller=app_comment&action=get_dian_comment";
	/** 查询验证码URL */
	public static final String QUERY_TICKET = host + "/index.php?controller=app_check&action=get_service_info";
	/** 验证码记录URL */
	public static final String QUERY_TICKET_RECORD = host + "/index.php?controller=app_check&action=stock_check_list";
	/** LevelTwo的绘制URL */
	public static final String ENTERING_URL = host + "/index.php?controller=app_edu&action=entering";
	/** FourLevel的绘制URL */
	public static final String MY_GROUP_COURSE_URL = host + "/index.php?controller=app_edu&action=my_course";
	/** 用户我的课URL */
	public static final String MY_COURSE_URL = host + "/index.php?controller=app_html&action=my_courses";
	/** 用户中心URL */
	public static final String CENTER_EDU = host + "/index.php?controller=app_edu&action=index";
	/** 用户转发分享URL */
	public static final String GET_JIFEN_EDU = host + "/index.php?controller=app_edu&action=get_credits";
	/** 用户化妆秀URL */
	public static final String EXPERIENCE = host + "/index.php?controller=app_experience&action=experience";
	/** 客户头像上传URL */
	public static final String CLIENT_HEAD_UPDATE = host + "/index.php?controller=app_client&action=update_head";
	/** 编辑客户信息URL */
	public static final String CLIENT_INFO_EDIT = host + "/index.php?controller=app_client&action=client_info";
	/** 编辑客户信息URL */
	public static final String CLIENT_INFO_UPDATE = host + "/index.php?controller=app_client&action=client_update";
	/** 更改客户手机URL */
	public static final String CLIENT_PHONE_SET = host + "/index.php?controller=app_client&action=mobile_set";
	/** 添加客户手机URL */
	public static final String CLIENT_PHONE_ADD = host + "/index.php?controller=app_client&action=mobile_add";
	/** 查看客户手机列表URL */
	public static final String CLIENT_PHONE_LIST = host + "/index.php?controller=app_client&action=mobile_list";
	/** 删除客户手机列表URL */
	public static final String CLIENT_PHONE_DELETE = host + "/index.php?controller=app_client&action=mobile_delete";
	/** 员工对客户绑定URL */
	public static final String WX_Bind = host + "/index.php?controller=app_login&action=bind_mobile";
	/** 员工个人中心URL */
	public static final String PERSON_NUMBER = host + "/index.php?controller=app_client&action=client_index";
	/** 个人详细URL */
	public static final String CLIENT_DETAILS = host + "/index.php?controller=app_client&action=client_detail";
	/** 云相册列表URL */
	public static final String CLOUD_GALLERY_LIST = host + "/index.php?controller=app_album&action=album_list";
	/** 云相册查看URL */
	public static final String CLOUD_GALLERY_DETAILS = host + "/index.php?controller=app_album&action=album_detail";
	/** 云相册上传URL */
	public static final String CLOUD_GALLERY_SUBMIT = host + "/index.php?controller=app_album&action=album_upload";
	/** 云相册回收站URL */
	public static final String CLOUD_GALLERY_RECYCLE = host + "/index.php?controller=app_html&action=recycle_bin";
	/** 云相册回收站URL */
	public static final String CLOUD_GALLERY_RECYCLE_BIN = host + "/index.php?controller=app_album&action=recycle_bin";
	/** 跟进按钮URL */
	public static final String SEND_MSG = host + "/index.php?controller=app_client&action=msg_list";
	/** 删除云相册URL */
	public static final String GALLERY_DELETE = host + "/index.php?controller=app_album&action=del_album";
	/** 删除云相册图片URL */
	public static final String CLOUD_PICTURE_DELETE = host + "/index.php?controller=app_album&action=img_del";
	/** 设置短信URL */
	public static final String MSG_DELETE_UPDATE = host + "/index.php?controller=app_client&action=set_msg_template";
	/** 拉回客户URL */
	public static final String PULL_CLIENT = host + "/index.php?controller=app_client&action=marketing_list";
	/** 设置是否发送短信URL */
	public static final String MSG_SEND_SET_VISIT = host + "/index.php?controller=app_client&action=check_callback";
	/** 设置名字修改头像URL */
	public static final String NAME_EDIT_URL = host + "/index.php?controller=app_new_client&action=update_nick";
	/** 个人中心查询团队订单URL */
	public static final String HEXIAO_RECORD_URL = host + "/index.php?controller=app_stock&action=stock_check_info";
	/** 搜索客户号码URL */
	public static final String SEARCHE_CLIENT = host + "/index.php?controller=app_client&action=customer_search";
	/** 到访客户URL */
	public static final String VISIT_LIST = host + "/index.php?controller=app_client&action=visit_list";

	/** 佣金查询URL */
	public static final String YONGJIN_URL = host + "/index.php?controller=app_achievement&action=fenyong_list";
	/** 日程小记URL */
	public static final String CUSTOMER_DAY_URL = host + "/index.php?controller=app_callback&action=daily_average";
	/** 设置提醒URL */
	public static final String CUSTOMER_INFO_SETTING_CLOCK_URL = host + "/index.php?controller=app_custom&action=setAlarm";
	/** 取消提醒URL */
	public static final String CUSTOMER_INFO_DEL_CLOCK__URL = host + "/index.php?controller=app_custom&action=deleteAlarm";
	/** 回访时间URL */
	public static final String CUSTOMER_INFO_VISIT_URL = host + "/index.php?controller=app_custom&action=customVisitDetail";
	/** 获取图片URL */
	public static final String CUSTOMER_INFO_GET_IMAGE__URL = host + "/index.php?controller=app_custom&action=getImg";
	/** 日程URL */
	public static final String CUSTOMER_INFO_CLOCK_URL = host + "/index.php?controller=app_custom&action=customAlarmDetail";
	/** 消费记录URL */
	public static final String CUSTOMER_INFO_XIAOFEI_URL = host + "/index.php?controller=app_custom&action=customSalesDetail";
	/** 搜索客户详情URL */
	public static final String CUSTOMER_SEARCH_URL = host + "/index.php?controller=app_callback&action=customer_search";
	/** 详情URL */
	public static final String CUSTOMER_INFO_GET___URL = host + "/index.php?controller=app_custom&action=customDetail";
	/** 更新详情URL */
	public static final String CUSTOMER_INFO_UPDATA__URL = host + "/index.php?controller=app_custom&action=updateCustomInfo";
	/** 中美导书URL */
	public static final String MILI_URL = host + "/index.php?controller=app_miliarea&action=miliarea";
	/** 业绩URL */
	public static final String YEJI_URL = host + "/index.php?controller=app_html&action=achievement";
	/** 回访确认URL */
	public static final String VISIT_CONFIRM_URL = host + "/index.php?controller=app_callback&action=check_visit";
	/** 回访圈URL */
	public static final String VISIT_CIRCLE_URL = host + "/index.php?controller=app_callback&action=callback_today";
	/** 回访列表URL */
	public static final String VISIT_CALLBACK_URL = host + "/index.php?controller=app_callback&action=callback_list";
	/** 发送短信URL */
	public static final String CUSTOMER_SEND_MESSAGE_URL = host + "/index.php?controller=app_new_client&action=send_msg";
	/** 推送统计URL */
	public static final String TUISONG_URL = host + "/index.php?controller=app_statistics&action=push_statistics";
	/** 快速预约支付URL */
	public static final String KOUBEI_URL = "http://pay.beautyapp.example/index.php?s=/Home/Qrpay/qrpay_create_order";//支付下单的地址
	/** 快速预约查询URL */
	public static final String KOUBEI_QUERY_URL = "http://pay.beautyapp.example/index.php?s=/Home/Qrpay/trade_query_status";//支付查询的地址
	/** 我的消息URL */
	public static final String MSG_URL = host + "/index.php?controller=app_message&action=message";
	/** 客户的信息URL */
	public static final String CUSTOMER_SERVER_LINE_URL = host + "/index.php?controller=app_new_client&action=client_list";
	/** 整个的数据URL */
	public static final String DATA_URL = host + "/index.php?controller=app_statistics&action=app_statistics";

	//朋友圈
	//全部作品
	public static final String ALL_PRODUCTION=host+"/index.php?controller=app_circle&action=photo_all";
	//上传朋友圈
	public static final String PRODUCTION_UPLOAD=host+"/index.php?controller=app_circle&action=upload_photo";
	//作品发布
	public static final String ISSUE_PRODUCTION=host+"/index.php?controller=app_circle&action=photo_share";
	//云相册图片上传
	public static final String CLOUD_PHOTO_UPLOAD="http://album.beautyapp.example/index.php?controller=app_cloud_album&action=app_photo_upload";
	//删除作品图片
	public static final String PRODUCTION_DELETE=host+"/index.php?controller=app_circle&action=photo_del";
	//朋友圈评论删除
	public static final String COMMENT_DELETE=host+"/index.php?controller=app_circle&action=comment_del";
	//回复
	public static final String COMMENT_REPLY=host+"/index.php?controller=app_circle&action=opus_reply";
	//点赞
	public static final String ZAN =host+"/index.php?controller=app_circle&action=enjoy_add";
	/**
	 * Undoes ZAN: same controller app_circle, with action enjoy_del in place of enjoy_add.
	 */
	public static final String NO_ZAN =host+"/index.php?controller=app_circle&action=enjoy_del";
	//朋友圈主页
	public static final String COMMUNITY_PAGE=host+"/index.php?controller=app_circle&action=opus_list";
	//个人作品展示
	public static final String PERSONAL_PAGE= host + "/index.php?controller=app_circle&action=per_homepage";
	//朋友圈作品管理
	public static final String PRODUCTION_MANAGE=host+"/index.php?controller=app_circle&action=photo_list";
	//朋友圈自己的详情
	public static final String PRODUCTION_DETAIL=host+"/index.php?controller=app_circle&action=opus_detail";
	//朋友圈自己的删除
	public static final String USER_PRODUCTION_DELETE=host+"/index.php?controller=app_circle&action=opus_del";
}
