/*
 * Wraps a focusable popup menu that shows the stored account name and six clickable rows. A click
 * on any row passes that row's view id to the listener given at construction and then dismisses
 * the popup. init builds the popup once, show places it relative to an anchor view, and hide
 * dismisses it and discards it.
 */
package com.meldafen.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.core.utils.DensityUtils;
import com.meldafen.core.utils.PreferenceHelper;

public class MorePopupWindow implements View.OnClickListener{

	private Context context;
	
	private PopupWindow pop;
	
	private OnPopupWindowItemSelectedListener listener;
	
	public MorePopupWindow(Context context, OnPopupWindowItemSelectedListener listener) {
		this.context = context;
		this.listener = listener;
		init();
	}

	private void init() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_more, null);
		// The size is 192 by 320 dp, converted to pixels.
		pop = new PopupWindow(contentView, DensityUtils.dip2px(context, 192), DensityUtils.dip2px(context,320));
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable(null, ""));
		
		TextView name = (TextView) contentView.findViewById(R.id.tv_name);
		// The account name is read from preferences, with an empty string as the default when none
		// is stored.
		String accout = PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "account", "");
		name.setText(accout);
		
		contentView.findViewById(R.id.ll_name).setOnClickListener(this);
		contentView.findViewById(R.id.ll_buy).setOnClickListener(this);
		contentView.findViewById(R.id.ll_about).setOnClickListener(this);
		contentView.findViewById(R.id.ll_help).setOnClickListener(this);
		contentView.findViewById(R.id.ll_setting).setOnClickListener(this);
		contentView.findViewById(R.id.ll_version).setOnClickListener(this);
		
	}
	
	public void show(View parent) {
		if (pop != null) {
			WindowManager mgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			// showAsDropDown measures this x offset from the anchor's left edge, so the popup's
			// right edge meets the screen's right edge only when the anchor starts at x 0. The
			// popup is also raised by 10dp.
			int xpos = mgr.getDefaultDisplay().getWidth()-pop.getWidth();
			pop.showAsDropDown(parent, xpos, -DensityUtils.dip2px(context, 10));
		}
	}
	
	public void hide() {
		if (pop != null) {
			pop.dismiss();
			// Once hide has run, pop is null and later calls to show do nothing.
			pop = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The id is one of the six row ids registered in init.
		listener.onPopupWindowItemSelected(v.getId());
		pop.dismiss();
	}
	
	public interface OnPopupWindowItemSelectedListener {
		public void onPopupWindowItemSelected(int id);
	}

}
