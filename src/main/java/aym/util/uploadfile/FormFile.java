package aym.util.uploadfile;

import java.io.File;

/**
 * 上传的表单文件
 */
public class FormFile {

	// 文件名称
	private String fileName;
	// 上传文件
	private File file;
	// 提交参数（表单字段名）
	private String parameterName;
	// 内容类型
	private String contentType;
	
	/**
	 * 表单文件构造
	 * @param fileName 文件名称
	 * @param file 上传文件
	 * @param parameterName 提交参数（表单字段名）
	 * @param contentType 内容类型，如 application/octet-stream
	 */
	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
	
}
