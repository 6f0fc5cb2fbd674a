/*
 * Sends URL-encoded form POSTs through Apache HttpClient and returns the response body as a
 * string. It returns null when the status is not 200 or when any exception is thrown. login sends
 * the user name, a shortened password hash from Sha256 and a fixed platform value, while request
 * sends every entry of a caller's map to any URL. Each call builds its own DefaultHttpClient, so
 * calls share no connection state.
 */
package com.meldafen.utils;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	private static final String TAG = "HttpUtil";
	private static final String LOGIN_URL = "https://open.cardioservice.example/Mobile/ClientLogin";
	public static final String upLoadToDoctorUrl = "http://open.cardioservice.example/His/ApplyDrByEcg";
	public static final String QUERY_DOCTOR_RESULT = "http://open.cardioservice.example/His/QueryDrEcgResult";
	/**
	 * Callers must treat null as failure: it covers both a non-200 status and any exception, and
	 * the exception is only logged.
	 */
	public static String login(String uName,String uPwd) {
		try {
			// 实例化HttpClient
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpRequest = new HttpPost(LOGIN_URL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 添加用户名
			params.add(new BasicNameValuePair("uName", uName));
			// 添加密码
			params.add(new BasicNameValuePair("uPwd",Sha256(uPwd)));
			params.add(new BasicNameValuePair("uPlatform","11"));
			
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//直接返回服务器返回的字符串
				return EntityUtils.toString(httpResponse.getEntity());
			} 
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
		//return null说明连接失败
		return null;
	}
	public static String request(Map<String, String> map,String url){
		try {
			// 实例化HttpClient
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpRequest = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			//遍历map把请求参数添加到list中
			Iterator<String> it = map.keySet().iterator();
			while(it.hasNext()){
				String key = it.next();
				String val = map.get(key);
				params.add(new BasicNameValuePair(key, val));
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//直接返回服务器返回的字符串
				return EntityUtils.toString(httpResponse.getEntity());
			} 
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
		//return null说明连接失败
		return null;
	}

	/**
	 * Hashes the platform-default bytes of str with SHA-256 and Base64-encodes the 32-byte digest,
	 * which gives 44 characters plus a trailing newline under DEFAULT. It then keeps characters
	 * 0–9 and 20–29, giving a 20-character string, and returns null if any step throws.
	 */
	public static String Sha256(String str) {
        byte[] bytes = str.getBytes();
        String sha256 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(bytes);
            sha256 = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            sha256 = sha256.substring(0, 10) + sha256.substring(20, 30);
        } catch (Exception e) {}

        return sha256;
    }
	
}
