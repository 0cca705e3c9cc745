/*
 * Sends form-encoded POST requests built from BaseRequest objects to a list of API hosts and
 * returns the "data" field of the JSON reply. When a host fails, it moves on to the next host. The
 * public doPost walks the hosts starting at the index of the last success. That index is kept in a
 * static field shared by all callers. The private doPost makes one attempt against one host. The
 * User-Agent and Accept-Language values are built once in the constructor from device and locale
 * details, and every later request reuses them.
 */
package com.valrovan.official.oknet;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.common.Constant;
import com.valrovan.official.common.HostList;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.exception.HttpAccessException;
import com.valrovan.official.exception.ParseJsonException;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtil {

	private static final String TAG = "OkHttpUtil";

	private static OkHttpUtil sInstance;

	/**
	 * Index into hosts of the host that last answered successfully; the next public doPost starts
	 * its round there.
	 */
	private static int sHostPolling = 0;

	/**
	 * Starts as a format pattern with five placeholders that the constructor fills in. Because the
	 * network type is captured then, the header keeps the network that was active when the
	 * singleton was created.
	 */
	private String mUserAgent = "Android/%s %s/%s LnSdk/%s NetType/%s", mAcceptLanguage;

	private List<HostList.Host> hosts;

	private OkHttpClient client;

	public final static MediaType FORM_URLENCODED = MediaType.parse("application/x-www-form-urlencoded");


	private OkHttpUtil(Context context) {

		hosts = Constant.Api.getHosts();

		client = new OkHttpClient();

		String product = AndroidUtil.getDeviceProduct(context);
		try {
			// The product name is URL-encoded so that spaces or other special characters cannot
			// break the header value. If UTF-8 encoding fails, the raw value is kept.
			product = URLEncoder.encode(product, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		mUserAgent = String.format(mUserAgent,
				AndroidUtil.getAndroidApiLevel(context),
				AndroidUtil.getDeviceName(context), product,
				Constant.SDK_VERSION, AndroidUtil.getNetWorkType(context));
		mAcceptLanguage = AndroidUtil.getHttpAcceptLanguage();
	}

	/**
	 * Only the context passed on the first call is used to build the headers; contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized OkHttpUtil getInstance(Context context) {
		if (null == sInstance) {
			sInstance = new OkHttpUtil(context);
		}
		return sInstance;
	}

	/**
	 * Returns on the first host that yields a result. Only an HttpAccessException moves on to the
	 * next host, and a ParseJsonException from any attempt escapes at once. With an empty host
	 * list the loop never runs, and the -99 error is thrown.
	 */
	public String doPost(BaseRequest request) throws HttpAccessException,
			ParseJsonException{

		HttpAccessException httpUnknowException = new HttpAccessException(-99,
				Constant.Message.HTTP_UNKNOW_ERROR);

		// 从上次成功的地址开始依次尝试所有地址
		for (int idx = 0; idx < hosts.size(); ++idx) {

			try {
				// Example: with three hosts and sHostPolling at 2, the hosts are tried in the
				// order 2, 0, 1.
				int hostIndex = (sHostPolling + idx) % hosts.size();
				Pair<Boolean, String> result = doPost(request, hosts.get(hostIndex));
				if (result.first) {
					sHostPolling = hostIndex;
					return result.second;
				}
			} catch (HttpAccessException e) {
				// Only the most recent failure is kept; it is thrown once every host has been
				// tried.
				httpUnknowException = e;
				e.printStackTrace();
				try {
					// Waits one second before the next host, blocking the calling thread. An
					// interrupt ends the loop with the error so far and stays set for the caller.
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
		}

		throw httpUnknowException;
	}

	/**
	 * Returns a pair of true and the data string, or throws. The per-host client comes from
	 * newBuilder, so it shares the base client's connection pool and dispatcher and only changes
	 * timeouts and interceptors.
	 */
	private Pair<Boolean, String> doPost(BaseRequest request, final HostList.Host host)
			throws HttpAccessException, ParseJsonException {
		String content = request.getHttpPostContent();

		LogUtil.Network.i(TAG + "-header", "User-Agent = " + mUserAgent + "; Accept-Language = " + mAcceptLanguage);
		LogUtil.Network.i(TAG + "-post", content + ", " + host.url + request.getApiUrl());

		RequestBody body = RequestBody.create(FORM_URLENCODED, content);

		Request httpRequest = new Request.Builder()
				.url(host.url + request.getApiUrl())
				.header("User-Agent", mUserAgent)
				.header("Accept-Language", mAcceptLanguage)
				.header("ACCEPT_LANGUAGE", mAcceptLanguage)
				.post(body)
				.build();

		String responseStr = "";
		boolean isConnected = false;
		// The connect timeout is twice the read timeout. For example, a host.timeout of 10 gives a
		// 10-second read timeout and a 20-second connect timeout.
		OkHttpClient.Builder clientBuilder = client.newBuilder().readTimeout(host.timeout, TimeUnit.SECONDS)
				.connectTimeout(host.timeout * 2, TimeUnit.SECONDS);

		OkHttpClient hostClient;
		// The LNHost header is sent only to hosts with a non-empty lnHost. It is added through an
		// interceptor on that host's client.
		if (host.lnHost != null && !"".equals(host.lnHost)) {

			hostClient = clientBuilder.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					return chain.proceed(chain.request().newBuilder().addHeader("LNHost", host.lnHost).build());
				}
			}).build();

		} else {

			hostClient = clientBuilder.build();
		}

		try {
			Response serverResponse = hostClient.newCall(httpRequest).execute();
			isConnected = true;
			// A non-2xx status closes the response and reports the status code.
			// HttpAccessException is not an IOException, so it passes through the catches below
			// unchanged.
			if (!serverResponse.isSuccessful()) {
				String errorCause = Constant.Message.HTTP_STATUS_ERROR + serverResponse.code();
				serverResponse.close();
				throw new HttpAccessException(-103, errorCause);
			}

			responseStr = serverResponse.body().string();
			LogUtil.Network.i(TAG + "-serverSign", serverResponse.header("server-sign"));

			// A body that is not a JSON object, or that lacks a "data" string, raises
			// JSONException and is reported as the -101 parse error.
			JSONObject responseObj = new JSONObject(responseStr);

			return new Pair<>(true, responseObj.getString("data"));

		} catch (IOException e) {

			e.printStackTrace();

			// isConnected separates a failure before any response arrived (connect error) from a
			// failure while reading the body (server error).
			if (!isConnected) {
                throw new HttpAccessException(-103,
						Constant.Message.HTTP_CONNECT_ERROR, request.getApiUrl()
						+ ", " + responseStr, e);
			} else {
				throw new HttpAccessException(-103,
						Constant.Message.HTTP_SERVER_ERROR, request.getApiUrl() + ", " + responseStr, e);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ParseJsonException(-101,
					Constant.Message.HTTP_PARSE_ERROR, request.getApiUrl() + ", " + responseStr, e);
		}
	}
}
