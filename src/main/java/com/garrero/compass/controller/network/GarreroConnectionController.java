package com.garrero.compass.controller.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.model.CNJson;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.model.CNUser;
import com.garrero.compass.model.CNUserAddress;
import com.garrero.compass.model.CNUserCard;
import com.garrero.compass.model.CNUserPhone;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.OnTaskCompletedData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton HTTP client of the ordering server: requests run off the main thread and report on
 * the main thread; the session travels as a cookie, kept on disk so a login lasts across restarts.
 */
public class GarreroConnectionController {

	/**
	 * Both the cookie name sent and parsed and the preference key it is kept under.
	 */
	private static final String SESSION = "session";

	private static GarreroConnectionController instance;

	/**
	 * At most two requests run at once; more wait in order, and answers can arrive out of order.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	/**
	 * null while logged out.
	 */
	private Cookie session;

	public static GarreroConnectionController getInstance() {
		if (instance == null) {
			instance = new GarreroConnectionController();
		}
		return instance;
	}

	/** Reads the session cookie kept on disk. */
	public void restoreSession() {
		String value = prefs().getString(SESSION, null);
		this.session = value == null ? null : new Cookie(SESSION, value);
	}

	public boolean hasSession() {
		return this.session != null;
	}

	/** Forgets the session cookie, also on disk. */
	public void forgetSession() {
		this.session = null;
		// commit writes before returning.
		prefs().edit().remove(SESSION).commit();
	}

	/**
	 * Sends a JSON request. The body of every JSON answer (also of a failure envelope) goes to
	 * preProcessResult and postProcessResult before onSuccess or onFail.
	 */
	public void send(String method, String path, JSONObject json,
			final OnTaskCompletedData<JSONObject> callback) {
		request(method, path, json, new JsonReader(callback) {
			@Override
			void read(JSONObject body) {
				// A non-null result replaces the body; null keeps it.
				JSONObject result = callback.preProcessResult(body);
				callback.postProcessResult(result != null ? result : body);
			}
		});
	}

	/** Ends the session on the server without waiting for the answer. */
	public void logout() {
		// The answer is read by a reader that does nothing.
		request("POST", "logout", null, new InputStreamReaderReadyDoNothing());
	}

	/**
	 * Sends the transport's data to the server: an address (deleted, added when its cnID is -1,
	 * else updated), a phone, a card or the user's settings; the server's copy replaces the
	 * transport's data, and field errors are stored on the transport.
	 */
	public void updateCNIdData(final CNUpdateTransport transport, OnTaskCompleted callback) {
		final Object data = transport.getData();
		String method = "POST";
		String path;
		JSONObject json;
		final String key;
		if (data instanceof CNUserAddress) {
			int id = ((CNUserAddress) data).getCnID();
			// A cnID of -1 marks an address not yet on the server.
			path = id == -1 ? "user/addresses" : "user/addresses/" + id;
			method = transport.isDelete() ? "DELETE" : id == -1 ? "POST" : "PUT";
			json = transport.isDelete() ? null : ((CNUserAddress) data).toJSON();
			key = "address";
		} else if (data instanceof CNUserPhone) {
			path = "user/phones";
			json = ((CNUserPhone) data).toJSON();
			key = "phone";
		} else if (data instanceof CNUserCard) {
			path = "user/cards";
			json = ((CNUserCard) data).toJSON();
			key = "card";
		} else {
			// Any other data is cast to CNUser; another type throws ClassCastException.
			CNUser user = (CNUser) data;
			method = "PUT";
			path = "user";
			json = CNJson.json("opt_out", user.getIsOptOut(), "push_id", user.getPushId());
			key = "user";
		}
		request(method, path, json, new JsonReader(callback) {
			@Override
			void read(JSONObject body) {
				JSONObject o = body.optJSONObject(key);
				// Field errors win: the data stays as it was when the server flagged fields.
				if (body.has("errors")) {
					transport.setErrors(body);
				} else if (o != null) {
					transport.setData(data instanceof CNUserAddress ? new CNUserAddress(o)
							: data instanceof CNUserPhone ? new CNUserPhone(o)
							: data instanceof CNUserCard ? new CNUserCard(o) : new CNUser(o));
				}
			}
		});
	}

	/** Fetches a Braintree client token, handed to postProcessResult. */
	public void getBrainTreeToken(final OnTaskCompletedData<String> callback) {
		request("GET", "braintree/token", null, new JsonReader(callback) {
			@Override
			void read(JSONObject body) {
				// Without client_token postProcessResult is not called; the outcome still follows
				// the status.
				if (body.has("client_token")) {
					String token = body.optString("client_token");
					String result = callback.preProcessResult(token);
					callback.postProcessResult(result != null ? result : token);
				}
			}
		});
	}

	/**
	 * Runs the request on the executor and hands the answer to the reader on the main thread:
	 * 200, 401 and 422 go to onInputStreamReaderReady and success(), any other status fails with
	 * UNANTICIPATED_SERVER_BEHAVIOUR, and an IOException with NETWORK_CONNECTION_FAILED.
	 */
	private void request(final String method, String path, final JSONObject body,
			final InputStreamReaderReady reader) {
		// Joined without a separator; the paths here have no leading "/".
		final String url = GarreRoApplication.getConfig().getProperty("server_url") + path;
		// Read now on the calling thread, so a later session change does not affect this request.
		final String cookie = this.session == null ? null : SESSION + "=" + this.session.getCookieValue();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// 10 s to connect, 20 s for each read.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(20000);
					connection.setRequestMethod(method);
					connection.setRequestProperty("Accept", "application/json");
					if (cookie != null) {
						connection.setRequestProperty("Cookie", cookie);
					}
					if (body != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
						OutputStream out = connection.getOutputStream();
						out.write(body.toString().getBytes("UTF-8"));
						out.close();
					}
					final int status = connection.getResponseCode();
					// The body of a status of 400 or more comes from the error stream; no body
					// gives "".
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					final String text = in == null ? "" : read(in);
					// Headers are read before disconnect.
					final Cookie[] cookies = cookies(connection.getHeaderFields());
					connection.disconnect();
					onMainThread(new Runnable() {
						@Override
						public void run() {
							reader.setCookies(cookies);
							// 401 and 422 carry JSON envelopes for the reader; any other status
							// drops the body.
							if (status == 200 || status == 401 || status == 422) {
								// The reader sees the body before success() is called.
								reader.onInputStreamReaderReady(text);
								reader.success();
							} else {
								reader.fail(FailureReason.UNANTICIPATED_SERVER_BEHAVIOUR);
							}
						}
					});
				} catch (IOException e) {
					onMainThread(new Runnable() {
						@Override
						public void run() {
							reader.fail(FailureReason.NETWORK_CONNECTION_FAILED);
						}
					});
				}
			}
		});
	}

	private static void onMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** The cookies of the Set-Cookie headers, e.g. "session=abc; Path=/". */
	private static Cookie[] cookies(Map<String, List<String>> headers) {
		List<Cookie> cookies = new ArrayList<Cookie>();
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			// Case-insensitive as header case varies; the status line's null key never matches.
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
				for (String value : header.getValue()) {
					// "session=abc; Path=/" gives name "session" and value "abc"; eq > 0 skips a
					// pair without a name.
					String pair = value.split(";", 2)[0];
					int eq = pair.indexOf('=');
					if (eq > 0) {
						cookies.add(new Cookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()));
					}
				}
			}
		}
		return cookies.toArray(new Cookie[cookies.size()]);
	}

	private static SharedPreferences prefs() {
		// A private preference file named after this class.
		return GarreRoApplication.getAppContext().getSharedPreferences(
				GarreroConnectionController.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Reads a JSON answer: keeps a new session cookie, turns the failure envelopes of the API into
	 * their FailureReason (status "warning": passable; "error" with field errors: validation;
	 * no JSON or no known status: unanticipated) and hands every envelope with a status to read.
	 */
	private abstract class JsonReader extends AbstractInputStreamReaderReady {

		JsonReader(OnTaskCompleted callback) {
			super(callback);
		}

		abstract void read(JSONObject body);

		@Override
		public void onInputStreamReaderReady(String responseString) {
			// Stored before parsing, so a new session also holds when the answer is a failure or
			// not JSON.
			Cookie cookie = getCookie(SESSION);
			if (cookie != null) {
				GarreroConnectionController.this.session = cookie;
				prefs().edit().putString(SESSION, cookie.getCookieValue()).commit();
			}
			JSONObject body;
			try {
				body = new JSONObject(responseString);
			} catch (JSONException e) {
				forceInherentFailure(FailureReason.UNANTICIPATED_SERVER_BEHAVIOUR);
				return;
			}
			// A missing status gives "", which fails as unanticipated.
			String status = body.optString("status");
			if ("warning".equals(status)) {
				// No return: warning and error bodies still reach read, so callers keep their
				// messages.
				forceInherentFailure(FailureReason.SERVER_SIDE_VALIDATION_PASSABLE_ERROR);
			} else if ("error".equals(status) && body.optJSONObject("errors") != null) {
				forceInherentFailure(FailureReason.SERVER_SIDE_VALIDATION_ERROR);
			} else if (!"ok".equals(status)) {
				forceInherentFailure(FailureReason.UNANTICIPATED_SERVER_BEHAVIOUR);
				return;
			}
			read(body);
		}
	}
}
