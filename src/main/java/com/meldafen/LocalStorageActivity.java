/*
 * Lists stored analysis results for one month, read from the shared database rather than from
 * files. onCreate starts at the current month and calls init. init turns the year and month into
 * an updateTime range, adds the important-only condition when showAll is off, and feeds the
 * matching rows to the adapter. The click, date and item listeners are separate classes, each
 * holding this activity.
 */
package com.meldafen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.meldafen.adapter.EcgLocalFileInfosAdapter;
import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.storage.EcgDb;
import com.meldafen.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class LocalStorageActivity extends Activity {
	static final String logTag = "OtgStorageActivity";
	ListView fileListView;
	EcgLocalFileInfosAdapter adapter;
	ImageButton leftButton;
	Button dateButton,imButton;
	TextView titleView;//title
	EcgDb db;
	String ecgPath;
	/**
	 * month is 1-based: Calendar.MONTH counts from 0, and onCreate adds 1.
	 */
	int year,month;
	boolean showAll = true;
	
	View.OnClickListener clickListener = new LocalStorageClickListener(this);	
	DatePickerDialog.OnDateSetListener dateListener = new LocalStorageDateSetListener(this);
	AdapterView.OnItemClickListener itemClickListener = new LocalStorageItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otg_storage);
		fileListView = (ListView)findViewById(R.id.lv_files);
		titleView = (TextView)findViewById(R.id.ivTitleName);
		titleView.setText("本地存储");
		imButton = (Button)findViewById(R.id.tv_im);
		dateButton = (Button)findViewById(R.id.select_date);
		adapter = new EcgLocalFileInfosAdapter(this);
		fileListView.setAdapter(adapter);
		leftButton = (ImageButton)findViewById(R.id.ivTitleBtnLeft);
		leftButton.setOnClickListener(clickListener);
		dateButton.setOnClickListener(clickListener);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH)+1;
		
		// Created in the application's onCreate, which runs before any activity is started.
		db = UtilConstants.db;
		ecgPath = StringUtils.ECG_FILEPATH_OTG;
		init(year,month);
		
		imButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Builds the where clause passed to the database query. The bounds are epoch milliseconds,
	 * running from the first instant of the month up to, but not including, the first instant of
	 * the next.
	 */
	public void init(int year,int month){
		// The month is not zero-padded, so month 3 gives text ending in "-3", which the yyyy-MM
		// parser still reads as the third month.
		String time = year+"-"+month;
		// 1=1 lets every condition below be appended with a plain " and ".
		String where = "where 1=1";
		if(time != ""&&time!=null){	
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	        long dateBefor = 0L;   
	        try {
				dateBefor = sdf.parse(time).getTime();
			} catch (ParseException e) {
			}   
	        Calendar dateAfter = new GregorianCalendar();   
	        try {
				dateAfter.setTime(sdf.parse(time));
			} catch (ParseException e) {
			}   
	        // Adding one month rolls month 12 over into month 1 of the next year, so the upper
	        // bound stays correct at year end.
	        dateAfter.add(Calendar.MONTH, 1 );   
	        long dateAft = dateAfter.getTime().getTime();
			where = where+" and updateTime >= "+dateBefor
					+" and updateTime<"+dateAft;
		}
		// When showAll is false, only rows with ImportantFlag=1 are queried.
		if(!showAll){
			where = where + " and ImportantFlag=1 ";
		}
		// The rows are handed to the adapter, and notifyDataSetChanged then redraws the list.
		List<AnalysisResultEntity> list = db.queryAnalysisResultEntitys(where);
		dateButton.setText(year+"年"+month+"月");
		adapter.addAnalysisResultEntity(list);
		adapter.notifyDataSetChanged();
	}	
}
