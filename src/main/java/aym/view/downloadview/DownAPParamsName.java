package aym.view.downloadview;

/**
 * Keys for the values a download request carries. The comment on each key gives the type its value
 * must have.
 */
public class DownAPParamsName {
	/**应用数据集合*/
	public static final String p_downloadQueue = "queue";
	/**下载地址 String*/
	public static final String p_queue_downLoadUrl = "queue_downLoadUrl";
	/**下载内容保存到本地路径 String*/
	public static final String p_queue_downLoadedPath = "queue_downLoadedPath";
	/**下载任务名称 String*/
	public static final String p_queue_name = "queue_name";
	/**下载任务ID int*/
	public static final String p_queue_id = "queue_id";
	/**下载任务图标资源ID int*/
	public static final String p_queue_iconResId = "queue_iconResId";
	/**下载完成后是否自动打开文件 boolean*/
	public static final String p_queue_downLoadedAutoOpenFile = "queue_downLoadedAutoOpenFile";
	/**下载完成后打开文件的类型 int*/
	public static final String p_queue_openFileType = "queue_openFileType";
	
	/**全局下载任务时下载服务展示名称 String*/
	public static final String p_title = "title";
	
}
