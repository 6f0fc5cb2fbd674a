/*
 * Shows the ECG recording files kept in the USB storage folder for one month, and keeps a database
 * row for each. init lists the folder and keeps the .ecg files whose names contain the month's
 * yyMM digits. For each one it either reuses the stored record, filtered by showAll and the
 * important flag, or builds, inserts and lists a new record. syn copies files that are not yet
 * present from the USB mount into that folder. A media receiver is registered only between
 * onResume and onPause.
 */
package com.meldafen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.meldafen.adapter.EcgFileInfosAdapter;
import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.EcgFileInfo;
import com.meldafen.storage.EcgDb;
import com.meldafen.utils.StringUtils;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * USB本地化存储
 */
public class OtgStorageActivity extends Activity {
	static final String logTag = "OtgStorageActivity";
	ListView fileListView;
	/**
	 * Keyed by file name, matching the f.getName() lookups in init.
	 */
	HashMap<String, EcgFileInfo> fileInfoMap;
	EcgFileInfosAdapter adapter;
	ImageButton leftButton;
	Button dateButton,imButton;
	EcgDb db;
	String ecgPath;
	int year,month;
	boolean showAll = true;
	View.OnClickListener clickListener = new OtgStorageClickListener(this);	
	DatePickerDialog.OnDateSetListener dateListener = new OtgStorageDateSetListener(this);
	AdapterView.OnItemClickListener itemClickListener = new OtgStorageItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otg_storage);
		fileListView = (ListView)findViewById(R.id.lv_files);
		imButton = (Button)findViewById(R.id.tv_im);
		dateButton = (Button)findViewById(R.id.select_date);
		adapter = new EcgFileInfosAdapter(this);
		fileListView.setAdapter(adapter);
		leftButton = (ImageButton)findViewById(R.id.ivTitleBtnLeft);
		leftButton.setOnClickListener(clickListener);
		dateButton.setOnClickListener(clickListener);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH)+1;
		
		db = UtilConstants.db;
		ecgPath = StringUtils.ECG_FILEPATH_OTG;
		init(year,month);
		
		imButton.setOnClickListener(clickListener);
	}

	/**
	 * Reloads fileInfoMap from the database on every call, so a record inserted on an earlier pass
	 * is reused rather than inserted again.
	 */
	public void init(int year,int month){
		fileInfoMap = db.queryEcgFileInfos();
		ArrayList<EcgFileInfo> list = new ArrayList<EcgFileInfo>();
		// listFiles returns null when the folder is missing or unreadable; the null check below
		// then leaves the list empty.
		File[] files = new File(ecgPath).listFiles();	
		String sYear = String.valueOf(year);
		// Takes the last two digits of the year and appends a zero-padded month; a year ending in
		// 26 with month 4 gives "2604".
		String dateTmpTime = String.valueOf(year).substring(sYear.length()-2,sYear.length());
		if(month<10){
			dateTmpTime += "0"+month;
		}else{
			dateTmpTime += month;
		}
		String dateTime = "";
		if(files != null){
		for(File f:files){
			String fName = f.getName();
			if(fName.endsWith(".ecg")){
				// Dropping ".ecg" and every underscore leaves the bare name, so "12_34.ecg"
				// becomes "1234".
				dateTime = fName.replace(".ecg", "").replaceAll("_", "");
				// contains, not startsWith, so the yyMM digits may match anywhere in the stripped
				// name.
				if(!dateTime.contains(dateTmpTime)){
					continue;
				}
    			if(fileInfoMap.containsKey(fName)){
    				// With showAll true every known file is listed; otherwise only those
    				// with flag 1.
    				if(showAll || (!showAll && fileInfoMap.get(fName).getImportantFlag()==1)){
    				    list.add(fileInfoMap.get(fName));
    				}
    			}else{
    				EcgFileInfo fileInfo = new EcgFileInfo();
    				// Integer division on the file length: a 61536-byte file gives (61536 - 1536)
    				// / 2000 = 30, and the cast on the next line yields 30.
    				long min = (f.length()-1536)/2000;
    				int sums = (int)(min + 0.5);
    				fileInfo.setSumMinis(sums);
    				fileInfo.setFileName(fName);
    				fileInfo.setFilePath(f.getAbsolutePath());
    				fileInfo.setDateTime(dateTime);
    				fileInfo.setImportantFlag(0);
    				// A file of the same name under ECG_FILEPATH, if present, is recorded as the
    				// local path.
    				File localFile = new File(StringUtils.ECG_FILEPATH+f.getName());

    				if(localFile.exists()){
    					fileInfo.setLocalFilePath(localFile.getAbsolutePath());
    				}
    				// The database id returned by the insert is set on the object before it is
    				// added to the list.
    				long id = db.insertFileInfo(fileInfo);
    				fileInfo.setId(id);
    				list.add(fileInfo);
    			}
    		}			
		}
		}
		// The adapter gets the whole filtered list, then the list view redraws.
		adapter.addEcgFileInfos(list);
		adapter.notifyDataSetChanged();

		dateButton.setText(year+"年"+month+"月");
	}
	
	/**
	 * Copies each file from /storage/usbotg/ into ECG_FILEPATH_OTG, skipping names that already exist
	 * there.
	 */
	public void syn(){
		// This dialog is dismissed on each copy failure and again after the loop ends.
		final ProgressDialog progressDialog = ProgressDialog.show(this,"","同步中...");
		progressDialog.show();
		File[] files = new File("/storage/usbotg/").listFiles();
		String filePath = "";
		File copyToFile;
		List<EcgFileInfo> list = new ArrayList<EcgFileInfo>();
		if(files != null){
			for(File f:files){
				filePath = f.getName();
				copyToFile = new File(StringUtils.ECG_FILEPATH_OTG+filePath);
				if(!copyToFile.exists()){
					try {
						FileOutputStream outStream = new FileOutputStream(copyToFile);
						FileInputStream fileInput = new FileInputStream(f);
						// Copies one byte per read until read returns -1 at end of file.
						int c = fileInput.read();
						while(c != -1){
							outStream.write(c);
							c = fileInput.read();
						}
						fileInput.close();
						outStream.flush();
						outStream.close();
						EcgFileInfo usbFileInfo = new EcgFileInfo();
						// The same minute estimate from file length that init uses.
						int sums = (int) ((f.length()-1536)/2000 + 0.5);
						usbFileInfo.setSumMinis(sums);
						usbFileInfo.setFileName(filePath);
						usbFileInfo.setDateTime(filePath.replace(".ecg", "").replaceAll("_", ""));
						list.add(usbFileInfo);
					} catch (Exception e) {
						Log.e(logTag, "", e);
						// A half-written copy would be skipped by later syncs.
						copyToFile.delete();
						progressDialog.dismiss();
					}
				}
			}
		}
		progressDialog.dismiss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.analysis, menu);
		return true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so every registration has exactly one
		// matching unregister.
		registerReceiver(mediaReceiver, buildMediaFilter());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mediaReceiver);	
	}
	
	/**
	 * 媒体挂载广播监听接收器
	 */
	private final BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);
	  
	/**
	 * 构建媒体广播接收器监听过滤器
	 */
	private static IntentFilter buildMediaFilter() {
	        final IntentFilter intentFilter = new IntentFilter(
	        		Intent.ACTION_MEDIA_MOUNTED);
	        intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
	        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
	        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
	        intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
	        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	        // Media broadcasts carry a file: data URI, and a filter with no data scheme does not
	        // match intents that carry data, so without this line none of these actions would
	        // arrive.
	        intentFilter.addDataScheme("file");
	        return intentFilter;
	}
	
}
