/*
 * Uploads form fields and one file as a single multipart/form-data POST over HttpURLConnection.
 * post() first builds the field parts, the file header and the closing boundary as bytes, so the
 * exact body length is known before connecting. It then streams the header, the file content and
 * the trailer, calling progress() after each write. The response body is decoded with the charset
 * named in the response Content-Type. A non-2xx status or any I/O failure surfaces as IOException.
 */
package aym.util.uploadfile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 以 multipart/form-data 方式提交参数和文件（http、https均可）
 */
public class SocketHttpRequester {

	// 换行
	private static final String LINE_END = "\r\n";
	// 编码
	private static final String CHARSET = "UTF-8";
	
	/**
	 * 提交参数和文件，并通过监听报告上传进度
	 * @param actionUrl 上传URL
	 * @param params 服务需要的参数，可以为null
	 * @param file 上传文件
	 * @param change 上传进度监听，可以为null
	 * @return 服务器返回的内容
	 * @throws IOException 网络错误或服务器返回错误码
	 */
	public static String post(String actionUrl, Map<String, String> params, FormFile file, OnUploadProgressChange change) throws IOException {
		// The timestamp suffix changes the boundary between calls; the same value is used in the
		// header and in every delimiter.
		String boundary = "----AYMFormBoundary" + System.currentTimeMillis();
		
		// 参数部分
		StringBuilder paramsSB = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				paramsSB.append("--").append(boundary).append(LINE_END);
				paramsSB.append("Content-Disposition: form-data; name=\"").append(quote(entry.getKey())).append("\"").append(LINE_END);
				paramsSB.append(LINE_END);
				paramsSB.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
			}
		}
		// 文件头部分
		paramsSB.append("--").append(boundary).append(LINE_END);
		paramsSB.append("Content-Disposition: form-data; name=\"").append(quote(file.getParameterName()))
				.append("\"; filename=\"").append(quote(file.getFileName())).append("\"").append(LINE_END);
		paramsSB.append("Content-Type: ").append(file.getContentType()).append(LINE_END);
		paramsSB.append(LINE_END);
		byte[] head = paramsSB.toString().getBytes(CHARSET);
		// The trailer starts with CRLF because the file bytes are written without a line end of
		// their own.
		byte[] end = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes(CHARSET);
		
		long fileLength = file.getFile().length();
		// For example, a 200-byte head, a 1000-byte file and a 40-byte trailer give 1240. In
		// fixed-length mode this must match exactly what is written.
		long totalLength = head.length + fileLength + end.length;
		
		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
		try {
			conn.setConnectTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// 按长度直接发送，不在内存中缓存整个请求体，才能得到真实的上传进度
			if (totalLength <= Integer.MAX_VALUE) {
				conn.setFixedLengthStreamingMode((int) totalLength);
			} else {
				// Bodies longer than Integer.MAX_VALUE cannot use the int overload, so they are
				// sent in 8 KB chunks instead.
				conn.setChunkedStreamingMode(8 * 1024);
			}
			
			long currentLength = 0;
			// Reports 0 before any bytes are sent, so listeners see the start even if the
			// connection then fails.
			progress(change, currentLength, totalLength);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(head);
				currentLength += head.length;
				progress(change, currentLength, totalLength);
				
				InputStream in = new FileInputStream(file.getFile());
				try {
					byte[] buffer = new byte[8 * 1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						currentLength += len;
						progress(change, currentLength, totalLength);
					}
				} finally {
					in.close();
				}
				
				out.write(end);
				out.flush();
				currentLength += end.length;
				progress(change, currentLength, totalLength);
			} finally {
				out.close();
			}
			
			// The status is read only after the output stream has been closed, which completes the
			// request.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("服务器返回错误码 " + code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4 * 1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				return bos.toString(getCharset(conn.getContentType()));
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * 报告进度，长度超过int范围时按比例缩小
	 */
	private static void progress(OnUploadProgressChange change, long currentLength, long totalLength) {
		if (change == null)
			return;
		// The scale keeps both values inside int range. A 3,000,000,000-byte total gives
		// 3,000,000,000 / 2,147,483,647 + 1 = 2, so it is reported as 1,500,000,000. Totals up to
		// Integer.MAX_VALUE use a scale of 1.
		long scale = totalLength / Integer.MAX_VALUE + 1;
		change.onProgressChange((int) (currentLength / scale), (int) (totalLength / scale));
	}
	
	/**
	 * 表单头中的名字不能含有引号和换行
	 */
	private static String quote(String name) {
		if (name == null)
			return "";
		// Replacing quotes, CR and LF stops a field or file name from closing the header value or
		// starting a new header line.
		return name.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
	}
	
	/**
	 * 从 Content-Type 中取得编码，没有则为UTF-8
	 */
	private static String getCharset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				// The match ignores case, so a parameter such as Charset="GBK" matches and yields
				// GBK once the quotes are removed.
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					String charset = part.substring(8).trim().replace("\"", "");
					try {
						// Unsupported names fall through to UTF-8. For malformed names,
						// isSupported throws IllegalCharsetNameException, a subclass of
						// IllegalArgumentException.
						if (Charset.isSupported(charset))
							return charset;
					} catch (IllegalArgumentException e) {
						// 非法编码名，使用默认编码
					}
				}
			}
		}
		return CHARSET;
	}
}
