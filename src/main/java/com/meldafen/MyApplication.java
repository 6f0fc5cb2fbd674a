/*
 * Sets up app-wide state before any activity runs. It records the main thread, creates the ECG
 * storage folders, and loads saved user settings and a new database into the static UtilConstants
 * fields. Static accessors hand out the instance and the application context, and runOnUiThread
 * lets background code run work on the main thread.
 */
package com.meldafen;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.meldafen.constants.UtilConstants;
import com.meldafen.storage.EcgDb;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.StringUtils;

import java.io.File;

/**
 * 初始化应用参数
 */
public class MyApplication extends Application {
	Thread mainThread;  
	String tag = "MyApplication";
	/**
	 * Created during construction, which happens on the main thread, so tasks posted to it run
	 * there.
	 */
	Handler handler = new Handler();        
    private static MyApplication instance;  
    private static Context appContext;  
      
     public MyApplication(){  
    	 // Set in the constructor, so instance() already returns this object before onCreate runs.
    	 instance = this;
     }  
      
     @Override  
     public void onCreate() {  
      super.onCreate();  
      mainThread = Thread.currentThread(); 
      appContext = getApplicationContext();
      //创建文件路径
      File file =new File(Environment.getExternalStorageDirectory()+File.separator+"ecg");      
      // mkdir creates only the last folder in the path, so its parent must already exist.
      if(!file.exists()){
    	  file.mkdir();
      }
      File file2 =new File(StringUtils.ECG_FILEPATH_OTG);      
      if(!file2.exists()){
    	  file2.mkdir();
      }
   
      UtilConstants.isAutoLogin = SharePreferUtil.getParamValue(this, "isAutoLogin");
      
      UtilConstants.db = new EcgDb(this);
      UtilConstants.uName = SharePreferUtil.getUserName(this);
      UtilConstants.uPwd = SharePreferUtil.getPassWord(this);
      UtilConstants.uCode = SharePreferUtil.getParamValue(this, "uCode");
      UtilConstants.deviceMac = SharePreferUtil.getParamValue(this, "device");

     }  
     
     public static Context getAppContext(){  
      return appContext;  
     }  
     
     public static MyApplication instance(){  
         return instance;  
     }  

     public final void runOnUiThread(Runnable task)
     {
       // Off the main thread the task is posted and runs later. On the main thread it runs
       // immediately, before this call returns.
       if (Thread.currentThread() != this.mainThread){
         handler.post(task);
       } else {
         task.run();
       }
     }
     
}
