// Stand-in backend operations for My Account and Settings: the non-KYC profile update, the app update check and its file.
package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles SubscriberNonKycUpdate, which adds the missing e-mail or phone to a non-KYC profile
 * after checking the value's format. appUpdate answers the update check with the seeded release's
 * version, a loopback DownloadURL and the byte size of the zip that file builds. download serves
 * that same zip when the path names the seeded FileName, and otherwise answers 404.
 */
class Account implements Backend.Operations {

	Backend backend;

	Account(Backend backend) {
		this.backend = backend;
	}

	public JSONObject handle(String operation, JSONObject request, Backend.Terminal terminal) throws Exception {
		if (!operation.equals("SubscriberNonKycUpdate"))
			return null;
		JSONObject subscriber = terminal.subscriber;
		String alternateId = request.optString("WalletAleternateID").trim();
		// A wallet opened by phone adds its e-mail; any other wallet adds its phone
		boolean email = subscriber.getString("WalletType").equals("Phone");
		String key = email ? "SubscriberEmail" : "SubscriberPhone";
		if (subscriber.getBoolean("KYC"))
			return Backend.result("801", "Only a non-KYC profile is updated here");
		if (!subscriber.isNull(key) && subscriber.getString(key).length() > 0)
			return Backend.result("802", (email ? "E-mail" : "Phone") + " is already on the profile");
		if (!alternateId.matches(email ? ".+@.+\\.[a-z]+" : "[0-9]{8,}"))
			return Backend.result("803", email ? "Invalid e-mail address" : "Invalid phone number");
		subscriber.put(key, alternateId);
		return Backend.result("000", "Profile updated");
	}

	/* GetAppUpdate (plain form): the seed's release; when it is the app's own version there is nothing newer */
	static JSONObject appUpdate(Backend backend, Backend.Terminal terminal, Map<String, String> form) throws JSONException {
		JSONObject release = backend.appUpdate;
		if (terminal.appVersion == null)
			return Backend.result("105", "Terminal not registered for updates");
		if (!release.getString("AppCode").equals(form.get("AppCode")))
			return Backend.result("106", "No such app");
		JSONObject reply = Backend.result("000", "No newer version")
				.put("LatestVersion", release.getString("LatestVersion"))
				.put("LatestBuild", release.getString("LatestBuild"))
				.put("DownloadURL", "http://127.0.0.1:" + backend.port() + "/update/" + release.getString("FileName"))
				.put("FileSize", String.valueOf(file(release).length));
		if (release.getString("LatestVersion").equals(form.get("CurrentVersion")))
			return reply;
		return reply.put("ResponseDescription", "Version " + release.getString("LatestVersion") + " available");
	}

	/* The release's file: a small zip holding its app code, version and build */
	static byte[] file(JSONObject release) throws JSONException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			ZipEntry entry = new ZipEntry("release.json");
			entry.setTime(0);
			zip.putNextEntry(entry);
			zip.write(new JSONObject().put("AppCode", release.getString("AppCode"))
					.put("Version", release.getString("LatestVersion"))
					.put("Build", release.getString("LatestBuild")).toString().getBytes(StandardCharsets.UTF_8));
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/* /update/<file name>: the download the app's DownloadURL points at */
	void download(HttpExchange exchange) throws IOException {
		byte[] bytes = null;
		try {
			synchronized (backend) {
				if (exchange.getRequestURI().getPath().equals("/update/" + backend.appUpdate.getString("FileName")))
					bytes = file(backend.appUpdate);
			}
		} catch (JSONException e) {
			bytes = null;
		}
		int status = bytes == null ? 404 : 200;
		if (bytes == null)
			bytes = "No such file".getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
