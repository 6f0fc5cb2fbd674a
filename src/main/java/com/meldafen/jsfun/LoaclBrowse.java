/*
 * Each static method here becomes a function of the page's bridge object, takes the WebView first,
 * and answers the page with JSON text.
 */
package com.meldafen.jsfun;

import android.webkit.WebView;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.utils.DateUitl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calls the asset page index.html makes through the "ecg" object (CopyOfLocalStorageActivity).
 */
public class LoaclBrowse {

	/**
	 * The stored analysis results, newest first, as a JSON array of {date, result}.
	 */
	public static String getResults(WebView view) throws JSONException {
		JSONArray list = new JSONArray();
		for (AnalysisResultEntity entity : UtilConstants.db
				.queryAnalysisResultEntitys("order by _id desc")) {
			JSONObject item = new JSONObject();
			item.put("date", DateUitl.getDateMonthFormat(entity.getUpdateDate()));
			// A null dGSResult leaves the item without a "result" key, because JSONObject.put with
			// null removes the key.
			item.put("result", entity.getdGSResult());
			list.put(item);
		}
		// With no rows the page receives "[]".
		return list.toString();
	}
}
