/*
 * Builds multipart/form-data POST bodies by hand, sends them over HttpURLConnection and returns
 * the response body as one string with its line breaks removed. The four-argument upload sends
 * fixed uName, uPwd and uLkey fields plus a file at a full path to upLoadEcgUrl. uploadToInstit
 * maps an InstitBean to text fields and passes them to the three-argument upload, which sends any
 * field map plus a file found under StringUtils.ECG_FILEPATH. Both share one layout: field parts,
 * a file part header, the raw file bytes, then the closing boundary, with Content-Length summed
 * from those pieces before anything is sent.
 */
package com.meldafen.utils;

import android.util.Log;

import com.meldafen.entity.InstitBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * an HTTP file upload utility. The HttpURLConnection is used to submit the
 * multipart/form-data.
 * 
 */
public class UpLoadFile {
	
	public static final String upLoadEcgUrl = "https://interface.cardioservice.example/Mobile/ECG";
	public static final String upLoadInstitUrl = " https://open.cardioservice.example/Instit/AnalysisEcg";
	public static final String upLoadToDoctorUrl = "https://open.cardioservice.example/His/ApplyDrByEcg";
	public static final String upLoadFileUrl = "https://open.cardioservice.example/Mobile/UploadFile"; 
	static final String CHARSET = "UTF-8";

	/**
	 * upload file
	 * 
	 * @param uName
	 * @param uPwd
	 * @param uLkey
	 * @param filePath
	 * @throws Exception
	 */
	public static String upload(String uName,String uPwd,String uLkey,String filePath) throws Exception{
		
		File uploadFile = new File(filePath);
        // The boundary must not occur inside any field value or inside the file bytes. Every part
        // starts with "--" plus this value, and the body ends with it followed by "--".
        String BOUNDARY = "---------------------------7db1c523809b2"; //boundary就是request头和上传文件内容的分隔符
        
        URL url = new URL(upLoadEcgUrl);
        String linesep = "\r\n";
       //设置格式+文件1  
        StringBuilder sb1 = new StringBuilder();
        sb1.append("--");  
        sb1.append(BOUNDARY);  
        sb1.append("\r\n");  
        sb1.append("Content-Disposition: form-data; name=\"uName\"\r\n\r\n");  
        // Each field part is a boundary line, a Content-Disposition header, an empty line, the
        // value and then CRLF; that CRLF ends the value before the next boundary line.
        sb1.append(uName+ linesep);  
        //设置格式+文件２  
        StringBuilder sb2 = new StringBuilder();
        sb2.append("--");  
        sb2.append(BOUNDARY);  
        sb2.append("\r\n");  
        sb2.append("Content-Disposition: form-data; name=\"uPwd\"\r\n\r\n");  
        sb2.append(uPwd+ linesep);  
        
        //设置格式+文件3  
        StringBuilder sb3 = new StringBuilder();
        sb3.append("--");  
        sb3.append(BOUNDARY);  
        sb3.append("\r\n");  
        sb3.append("Content-Disposition: form-data; name=\"uLkey\"\r\n\r\n");  
        sb3.append(uLkey+ linesep);

        //设置文件4         
        StringBuilder sb4 = new StringBuilder();
        sb4.append("--");  
        sb4.append(BOUNDARY);  
        sb4.append("\r\n");  
        // filename carries the whole filePath as given, not just its last path segment.
        sb4.append("Content-Disposition: form-data; name=\"ecgData\"; filename=\""+filePath+"\""+ linesep); 
        sb4.append("Content-Type: application/octet-stream"+"\r\n\r\n");  
       
        // The parts are encoded to bytes before connecting so that their exact lengths can feed
        // the Content-Length header.
        byte[] file1 = sb1.toString().getBytes("UTF-8");
        byte[] file2 = sb2.toString().getBytes("UTF-8");
        byte[] file3 = sb3.toString().getBytes("UTF-8");
        byte[] file4 = sb4.toString().getBytes("UTF-8");
        
        // The leading CRLF ends the file data, since the raw file bytes are written with no
        // trailing line break.
        byte[] endData = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(CHARSET);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // The declared length must equal the bytes actually written. For example, field parts of
        // 100+100+100+150 bytes, a 1000-byte file and a 49-byte end marker give 1499.
        conn.setRequestProperty("Content-Length", String.valueOf(file1.length + file2.length
        		+ file3.length + file4.length + uploadFile.length() +endData.length ));
        conn.setDoOutput(true);
        conn.setDoInput(true);  //允许输入输出流        
        // Getting the output stream starts the request, so every header above must already be set
        // by this point.
        OutputStream os = conn.getOutputStream();
        FileInputStream fis = new FileInputStream(uploadFile);
        try {
        os.write(file1);
        os.write(file2);
        os.write(file3);
        os.write(file4);
         byte[] buffer = new byte[5120];
        int len = 0;
        // Copies the file in 5120-byte chunks; the last read may fill only part of the buffer, so
        // only len bytes are written.
        while ((len = fis.read(buffer)) != -1) {
            os.write(buffer, 0, len);
         }
         os.write(endData);
         
         // Reading the input stream completes the request. An error status (400 or above) makes
         // getInputStream throw, and the finally block still closes everything before the
         // exception reaches the caller.
         InputStream inputStream =  conn.getInputStream();
                 InputStreamReader isr = new InputStreamReader(inputStream);
                 BufferedReader br = new BufferedReader(isr);//缓存类
                 String line = null;
               //通过循环一行一行读取jsonstr存在line中              
                 String result="";
                 // readLine drops line terminators, so a multi-line response is joined with no
                 // separators.
                 while ((line = br.readLine()) != null) {
                  result+=line;  
                 }
         Log.e("fromServer", "result=" + result);//读到的内容
         inputStream.close();
		return result;		
        } finally {
         fis.close();
         os.close();
         conn.disconnect();
        }
	}
	/**
	 * upload file
	 * 
	 * @param institBean
	 * @param fileName
	 * @throws Exception
	 */
	public static String uploadToInstit(InstitBean institBean,String fileName) throws Exception{
				
		// A HashMap gives the fields no fixed order, so their parts may appear in any order in the
		// body.
		Map<String, String> map = new HashMap<String, String>();

		Log.e("", "+++++++++++++++++="+institBean.toString());
		map.put("InstitID", institBean.getMechanismNumber());
		map.put("InstitKey",institBean.getMechanismPassword());//机构密码再次接收并传到服务器
		map.put("UserID", institBean.getUserID());//平台编号
		map.put("UserName", institBean.getUserName());//用户名
		map.put("UserAge", institBean.getUserAge()+"");//年龄
		map.put("UserSex", institBean.getUserSex()+"");//性别
		map.put("Platform", "42");//设备类型
		Log.e("", map.keySet().toString());
		return upload(upLoadInstitUrl,map,fileName);		
	}
	/**
	 * 上传波形文件和一些参数信息
	 * @param actionUrl
	 * @param params
	 * @param fileName
	 * @throws Exception
	 */
	public static String upload(String actionUrl, Map<String, String> params, String fileName) throws Exception{
	
		// fileName is joined straight onto StringUtils.ECG_FILEPATH, so that path must end with a
		// separator. A missing file returns an empty string without any network call.
		File file = new File(StringUtils.ECG_FILEPATH+fileName);
		if(!file .exists()){
			return "";
		}
        String BOUNDARY = "---------------------------7db1c523809b2"; //boundary就是request头和上传文件内容的分隔符
        URL url = new URL(actionUrl);
        String linesep = "\r\n";

        
       //设置格式+参数  
        StringBuilder sb1 = new StringBuilder();
        // Writes one part per map entry, laid out the same way as the field parts in the
        // four-argument upload.
        Iterator<String> it = params.keySet().iterator();
        while(it.hasNext()){
			String key = it.next();
			String val = params.get(key);
			
			sb1.append("--");  
            sb1.append(BOUNDARY);
            sb1.append(linesep);  
	        sb1.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n"); 
    	    sb1.append("\r\n"); 
        	sb1.append( val + linesep);
		}
        
        Log.e("", "==============="+params.keySet());
        
        //设置格式+文件4         
        StringBuilder sb4 = new StringBuilder();
        sb4.append("--");  
        sb4.append(BOUNDARY);  
        sb4.append(linesep);  
        // Here filename is only the bare fileName, and the file field is named FileData.
        sb4.append("Content-Disposition: form-data; name=\"FileData\"; filename=\""+fileName+"\""+linesep); 
        sb4.append("Content-Type: application/octet-stream"+linesep);  
        sb4.append(linesep);
       
        byte[] file1 = sb1.toString().getBytes("UTF-8");
        byte[] file4 = sb4.toString().getBytes("UTF-8");
        
        byte[] endData = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(CHARSET);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // Same length rule as the other upload: the field block, the file header, the file size
        // and the end boundary are summed.
        conn.setRequestProperty("Content-Length", String.valueOf(file1.length + file4.length + file.length() +endData.length ));
        conn.setDoOutput(true);
        conn.setDoInput(true);  //允许输入输出流        
        OutputStream os = conn.getOutputStream();
        FileInputStream fis = new FileInputStream(file);
        try {
        os.write(file1);
        os.write(file4);
         byte[] buffer = new byte[5120];
        int len = 0;
        while ((len = fis.read(buffer)) != -1) {
            os.write(buffer, 0, len);
         }
         os.write(endData);
         
         InputStream inputStream =  conn.getInputStream();
                 InputStreamReader isr = new InputStreamReader(inputStream);
                 BufferedReader br = new BufferedReader(isr);//缓存类
                 String line = null;
               //通过循环一行一行读取jsonstr存在line中              
                 String result="";
                 while ((line = br.readLine()) != null) {
                  result+=line;  
                 }
         Log.e("fromServer", "result=" + result);//读到的内容
         if(conn.getResponseCode()==200){
         }
         inputStream.close();
		return result;
        } finally {
         fis.close();
         os.close();
         conn.disconnect();
        }
	}
}
