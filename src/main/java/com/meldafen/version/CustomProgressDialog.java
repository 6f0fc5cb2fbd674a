/*
 * Shows a standard ProgressDialog but hides its built-in percentage label and count label, which
 * leaves the title as the only progress text.
 */
package com.meldafen.version;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomProgressDialog extends ProgressDialog {

	private int progressPercent=0;
	private int progressNumber=0;

	public CustomProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first, because the superclass creates its label views here; looking them up
		// earlier would find null.
		super.onCreate(savedInstanceState);

		hideProgressField("mProgressPercent", progressPercent);
		hideProgressField("mProgressNumber", progressNumber);
	}

	// 通过反射隐藏ProgressDialog内部的进度文字
	private void hideProgressField(String field,int fieldNum) {
		try {
			// getClass().getSuperclass() is ProgressDialog only while this class is the exact
			// runtime type; a further subclass would search the wrong class.
			Class classReflect = getClass().getSuperclass();
			Method methodReflect = TextView.class.getMethod("setVisibility",
					int.class);
			
			Field[] fields = classReflect.getDeclaredFields();
			for(Field fie : fields){
				// Field names are matched ignoring case; any reflection failure is swallowed, and
				// that label simply stays visible.
				if(fie.getName().equalsIgnoreCase(field)){
					fie.setAccessible(true);
					TextView tv = (TextView) fie.get(this);
					methodReflect.invoke(tv, View.GONE);
				}
			}
			
		} catch (Exception e) {
		}
	}
}
