package com.hb.paper.util;

import android.content.Context;

import com.hb.common.android.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
	/**
	 * Returns the whole file with a "\n" after each line, an empty string for a directory or a
	 * missing file, and whatever was read before an IOException.
	 */
	public static String ReadTxtFile(String strFilePath){
		String content = ""; //文件内容字符串
		//打开文件
		File file = new File(strFilePath);
		//如果path是传递过来的参数，可以做一个非目录的判断
		if (file.isDirectory()){
			Logger.d("file","The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(file);
				// A successful constructor never yields null, so this check always passes.
				if (instream != null) {
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					//分行读取
					while ((line = buffreader.readLine()) != null) {
						content +=line+"\n";
					}
					// Closed only on the normal path; if readLine throws, the stream is left open.
					instream.close();
				}
			} catch (java.io.FileNotFoundException e) {
				Logger.d("file","The File doesn't not exist.");
			} catch (IOException e) {
				Logger.d("file",e.getMessage());
			}
		}
		return content;
	}
	
	/**
	 * Joins the asset's lines with no separator, so line breaks are lost; any failure gives
	 * whatever was read so far, often an empty string. The asset is closed either way.
	 */
	public static String getFromAssets(Context ctx,String fileName){    
		 String result = "";   
		 try (InputStreamReader inputReader = new InputStreamReader(ctx.getResources().getAssets().open(fileName))) {
		BufferedReader bufReader = new BufferedReader(inputReader);  
		String line = "";         
		while((line = bufReader.readLine()) != null)         
		result += line;                  
		}   catch(Exception e){         
		e.printStackTrace();     
		}     
		return result;
    }
}
