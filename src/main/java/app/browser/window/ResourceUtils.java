package app.browser.window;

import android.net.Uri;
import android.util.ArrayMap;
import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;

public class ResourceUtils {
	public static final OkHttpClient httpClient;
	public static final Map<String, ByteArrayOutputStream> byteCache;

	static {
		// Connection failures are not retried, so each openStream call makes a single attempt.
		httpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();
		byteCache = new ArrayMap<>();
	}

	/**
	 * Returns false when the URL can't be opened, the file can't be created or copying fails;
	 * after a copy failure the partly written file is deleted.
	 */
	public static boolean downloadTo(File dst, String url) {
		InputStream stream = ResourceUtils.openStream(url);
		if (stream == null) {
			return false;
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(dst);
		}
		catch (FileNotFoundException ignored) {
		}

		boolean success = false;
		if (outputStream != null) {
			byte[] buff = new byte[1024 * 4];
			try {
				int n = 0;
				// Copies in 4 KB chunks until read reports end of stream with -1.
				while ((n = stream.read(buff)) > 0) {
					outputStream.write(buff, 0, n);
				}
				success = true;
			}
			catch (Exception ignored) {
			}
			try {
				outputStream.close();
			}
			catch (Exception ignored) {

			}
			if (!success) {
				dst.delete();
			}
		}

		try {
			stream.close();
		}
		catch (Exception ignored) {

		}

		return success;
	}

	/**
	 * Each char is cast to a byte, keeping only its low 8 bits; each digest byte becomes two hex
	 * digits, e.g. 10 gives 0a. Returns "" if MD5 is unavailable.
	 */
	public static String md5(String string) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			char[] charArray = string.toCharArray();
			byte[] byteArray = new byte[charArray.length];

			for (int i = 0; i < charArray.length; i++)
				byteArray[i] = (byte)charArray[i];

			byte[] digestBytes = digest.digest(byteArray);

			StringBuilder sb = new StringBuilder();
			for(byte b: digestBytes) {
				int n = b & 0xff;
				if (n < 0x10) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(n));
			}
			return sb.toString();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static InputStream openStream(String url) {
		InputStream stream = null;
		// E.g. data:text/plain,hi has its comma at 15, so head is data:text/plain and data is hi,
		// returned as bytes in the platform charset. A data URL with no comma matches no later
		// scheme and returns null.
		if (url.startsWith("data:")) {
			// 头部与数据以第一个逗号分隔
			int index = url.indexOf(',', 5);
			if (index > 0) {
				String head = url.substring(0, index);
				String data = url.substring(index + 1);
				if (head.endsWith(";base64")) {
					byte[] bytes = Base64.decode(data, Base64.DEFAULT);
					stream = new ByteArrayInputStream(bytes);
				}
				else {
					stream = new ByteArrayInputStream(data.getBytes());
				}
				return stream;
			}
		}
		if (url.startsWith("file://")) {
			try {
				// A missing or unreadable file leaves stream null.
				stream = new FileInputStream(Uri.parse(url).getPath());
			} catch (Exception ignored) {}
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			Response response = null;
			try {
                OkHttpClient client = httpClient;
                Request.Builder builder = new Request.Builder();
                builder.method("GET", null);
                builder.headers(Headers.of(Collections.emptyMap()));
                builder.url(url);
                response = FirebasePerfOkHttpClient.execute(client.newCall(builder.build()));
			}
			catch (Exception ignored) {
			}
			// A successful response with a body hands back the body stream, which the caller must
			// close; any other response is closed here and null is returned.
			if (response != null) {
				if (response.isSuccessful()) {
					ResponseBody body = response.body();
					if (body != null) {
						return body.byteStream();
					}
				}
				response.close();
			}
		}
		return stream;
	}
}
