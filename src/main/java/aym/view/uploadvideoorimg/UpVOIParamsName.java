package aym.view.uploadvideoorimg;

/**
 * 上传图片或视频需要的参数名，可以通过实体类传参
 */
public class UpVOIParamsName {
	
	/**
	 * true 上传视频; false 上传图片
	 */
	public static final String p_isVideo = "isVideo";
	
	/**
	 * 最大文件大小，单位 M; 0和空都是没有限制
	 */
	public static final String p_fileMaxSize = "fileMaxSize";
	
	/**
	 * 标题，空则为默认值
	 */
	public static final String p_title = "title";
	
	/**
	 * 上传的接口地址
	 */
	public static final String p_actionUrl = "actionUrl";
	
	/**
	 * 额外参数列表：List《NameValuePair》
	 */
	public static final String p_params = "params";
	
	/**
	 * 文件参数名
	 */
	public static final String p_fileParam = "fileParam";
	
	/**
	 * 文件名参数名
	 */
	public static final String p_fileNameParam = "fileNameParam";
	
	/**
	 * 文件参数值(名)，不包括网址,比如：/storage/emulated/0/MyDownload/TestNoon.flv 传入：TestNoon.flv
	 */
	public static final String p_fileNameParamValue = "fileNameParamValue";
	
	/**
	 * 文件类型参数名
	 */
	public static final String p_fileTypeParam = "fileTypeParam";
	
	/**
	 * 文件参数的值是否补充文件类型后缀
	 */
	public static final String p_fileNameValueIsAddFileType = "fileNameValueIsAddFileType";
}
