/*
 * Gives a page a JavaScript bridge built by reflection. buildScript writes one stub per public
 * static method, onProgressChanged injects the stubs once per load, and onJsPrompt decodes each
 * stub's prompt and calls the matching method. The injected flag is the only state.
 */
package com.meldafen.jsfun;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Binds a JavaScript object named injectedName to the public static methods of injectedCls. The
 * object is injected once the page has mostly loaded; each of its functions sends
 * {method, args} through prompt() with injectedName as default value, and the Java method gets
 * the WebView followed by the string arguments. When done it calls the page's
 * injectedName + "Ready" function, if there is one.
 */
public class InjectedChromeClient extends WebChromeClient {
	private final String injectedName;
	private final Class injectedCls;
	private boolean injected;

	public InjectedChromeClient(String injectedName, Class injectedCls) {
		this.injectedName = injectedName;
		this.injectedCls = injectedCls;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress at or below 25 marks a fresh load. The first report above it, such as 30,
		// injects once, and later reports do nothing.
		if (newProgress <= 25) {
			injected = false;
		} else if (!injected) {
			view.loadUrl("javascript:" + buildScript());
			injected = true;
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		// Prompts whose default value is not the bridge name are ordinary page prompts.
		if (!injectedName.equals(defaultValue)) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		try {
			JSONObject call = new JSONObject(message);
			JSONArray args = call.getJSONArray("args");
			// Slot 0 is the WebView and every argument becomes a string, so ("a", 2) gives [view,
			// "a", "2"].
			Object[] values = new Object[args.length() + 1];
			values[0] = view;
			for (int i = 0; i < args.length(); i++) {
				values[i + 1] = args.getString(i);
			}
			for (Method m : injectedCls.getMethods()) {
				if (Modifier.isStatic(m.getModifiers())
						&& m.getName().equals(call.getString("method"))
						&& m.getParameterTypes().length == values.length) {
					Object ret = m.invoke(null, values);
					result.confirm(ret == null ? "" : ret.toString());
					return true;
				}
			}
		} catch (Exception e) {
			Log.e(injectedName, "", e);
		}
		// Reached when no method matched or the call threw. Cancel makes the page's prompt return
		// null, and returning true keeps a dialog from showing.
		result.cancel();
		return true;
	}

	private String buildScript() {
		StringBuilder sb = new StringBuilder("window." + injectedName + "={");
		for (Method m : injectedCls.getMethods()) {
			if (Modifier.isStatic(m.getModifiers())
					&& m.getDeclaringClass() == injectedCls) {
				sb.append(m.getName()).append(":function(){return prompt(JSON.stringify({method:'")
						.append(m.getName())
						.append("',args:Array.prototype.slice.call(arguments)}),'")
						.append(injectedName).append("');},");
			}
		}
		sb.append("};if(typeof ").append(injectedName).append("Ready=='function')")
				.append(injectedName).append("Ready();");
		return sb.toString();
	}
}
