/*
 * Static helpers that send course requests to the server and return the parsed reply. Each method
 * puts its fields into a HashMap, wraps that map in a RequestObject, and passes the request's
 * string form to an HttpUtil call for a path on AppSession's current server host. It then parses
 * the reply string with fastjson into a ResultObject. The methods share no state, and each one
 * returns only after HttpUtil returns. Any exception raised inside the try block is logged and
 * turns into a null return, so callers must check for null; exceptions raised while the fields are
 * being built reach the caller.
 */
package com.hb.weex.net.interfaces.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.log.Logger;
import com.hb.weex.AppSession;
import com.hb.weex.net.http.HttpUtil;
import com.hb.cas.net.model.RequestObject;
import com.hb.cas.net.model.ResultObject;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;

import java.util.HashMap;

public class CousreNetwork {

	/**
	 * Sends only courseId and courseWareId, and is the only method here that goes through
	 * getRquestUrl_hb rather than postRequestPortal_hb. It returns null if the call or the parse
	 * fails.
	 */
	public static ResultObject coursePlayRecord(String courseId,String courseWareId){
		ResultObject result =  null;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("courseId", courseId);
		data.put("courseWareId", courseWareId);
		
		RequestObject req = new RequestObject();
		req.setData(data);
		try
		{		
			String resultStr = HttpUtil.getRquestUrl_hb(AppSession.getInstance().getServerHost(),"user/play/coursePlayRecord",req.toString());			
			result = JSON.parseObject(resultStr, ResultObject.class);
		}
		catch (Exception e)
		{
			Logger.e("network", "coursePlayRecord  error:",e);
		}
		return result;
	}
	
	/**
	 * An empty parentId sends objectType "-1" and objectValue "-1". Any other value goes as
	 * objectValue with objectType "1", and that includes null, because "".equals(null) is false.
	 * Example: ("c1", "p9") sends {courseId c1, objectType 1, objectValue p9}.
	 */
	public static ResultObject getCourseChapterList(String courseId,String parentId){
		ResultObject result =  null;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("courseId", courseId);
		
		if("".equals(parentId)){
			data.put("objectType", "-1");
			data.put("objectValue", "-1");
		}else{
			data.put("objectType", "1");
			data.put("objectValue", parentId);
		}
		
		RequestObject req = new RequestObject();
		req.setData(data);
		try
		{		
			String resultStr = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),"user/course/getChapterList",req.toString());
			result = JSON.parseObject(resultStr, ResultObject.class);
		}
		catch (Exception e)
		{
			Logger.e("network", "getCourseChapterList error:",e);
		}
		return result;
	}
	
	/**
	 * flag matters only when parentId is not empty. "0" sends objectType "-1" but still sends
	 * parentId as objectValue, and any other flag sends "1". flag is read outside the try, so a
	 * null flag with a non-empty parentId throws NullPointerException to the caller instead of
	 * returning null.
	 */
	public static ResultObject getCourseChapterList(String courseId,String parentId,String flag){
		ResultObject result =  null;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("courseId", courseId);
		
		if("".equals(parentId)){
			data.put("objectType", "-1");
			data.put("objectValue", "-1");
		}else{
			if(flag.equals("0")){
				data.put("objectType", "-1");
			} else {
				data.put("objectType", "1");
			}
			
			data.put("objectValue", parentId);
		}
		
		RequestObject req = new RequestObject();
		req.setData(data);
		try
		{		
			String resultStr = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),"user/course/getChapterList",req.toString());
			result = JSON.parseObject(resultStr, ResultObject.class);
		}
		catch (Exception e)
		{
			Logger.e("network", "getCourseChapterList error:",e);
		}
		return result;
	}
	
	/**
	 * Builds the same fields as the two-argument getCourseChapterList but posts them to
	 * user/course/getCourseById.
	 */
	public static ResultObject getCourseDetail(String courseId,String parentId){
		ResultObject result =  null;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("courseId", courseId);
		
		if("".equals(parentId)){
			data.put("objectType", "-1");
			data.put("objectValue", "-1");
		}else{
			data.put("objectType", "1");
			data.put("objectValue", parentId);
		}
		
		RequestObject req = new RequestObject();
		req.setData(data);
		try
		{		
			String resultStr = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),"user/course/getCourseById",req.toString());
			result = JSON.parseObject(resultStr, ResultObject.class);
		}
		catch (Exception e)
		{
			Logger.e("network", "getCourseDetail error:",e);
		}
		return result;
	}
	
	/**
	 * Uses the same flag rule as the three-argument getCourseChapterList, posted to
	 * user/course/getCourseById. A null flag with a non-empty parentId also reaches the caller as
	 * an exception.
	 */
	public static ResultObject getCourseDetail(String courseId,String parentId,String flag){
		ResultObject result =  null;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("courseId", courseId);
		
		if("".equals(parentId)){
			data.put("objectType", "-1");
			data.put("objectValue", "-1");
		}else{
			if(flag.equals("0")){
				data.put("objectType", "-1");
			} else {
				data.put("objectType", "1");
			}
			data.put("objectValue", parentId);
		}
		
		RequestObject req = new RequestObject();
		req.setData(data);
		try
		{		
			String resultStr = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),"user/course/getCourseById",req.toString());
			result = JSON.parseObject(resultStr, ResultObject.class);
		}
		catch (Exception e)
		{
			Logger.e("network", "getCourseDetail error:",e);
		}
		return result;
	}
	
	/**
	 * playType is sent as its own field and also picks objectType when coursewareId is not empty:
	 * 1 gives "-1" and anything else gives "1". Example: ("c1", "w5", 2) sends objectType "1",
	 * objectValue "w5", playType 2.
	 */
	public static ResultObject getCourseResourceInfo(String courseId,String coursewareId,Integer playType){
		ResultObject result =  null;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("courseId", courseId);
		data.put("playType", playType);
		if("".equals(coursewareId)){
			data.put("objectType", "-1");
			data.put("objectValue", "-1");
		}else{
			// playType is unboxed here, outside the try, so a null playType with a non-empty
			// coursewareId throws NullPointerException to the caller. With an empty coursewareId
			// the first unboxing happens inside the try, where the exception is logged and null is
			// returned.
			if(playType == 1){
				data.put("objectType", "-1");
			}else{
				data.put("objectType", "1");	
			}
			
			data.put("objectValue", coursewareId);
		}
		RequestObject req = new RequestObject();
		req.setData(data);
		try
		{		
			String resultStr = null;
			if(playType == 2){
				resultStr = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),"user/course/getCoursePlay",req.toString());
			}else{
				resultStr = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),"user/course/getCoursePlay",req.toString());
			}
			
			result = JSON.parseObject(resultStr, ResultObject.class);
			if (result != null)
			{
				// The typed object is written back with setData, so on success the caller receives
				// a GetCourseResourceInfoResultData with its test flag already set. If getData
				// yields null, the parsed data is left unchanged.
				GetCourseResourceInfoResultData resourceInfo = ResultObject.getData(result, GetCourseResourceInfoResultData.class);
				if(resourceInfo != null){				
					// every play type except 2 is marked as test playback
					if(playType == 2){
						resourceInfo.setTest(false);
					}else{
						resourceInfo.setTest(true);
					}
					result.setData(resourceInfo);
				}
			}
		}
		catch (Exception e)
		{
			Log.e("network", "getCourseResourceInfo  error:",e);
		}
		return result;
	}
	
	/**
	 * type must be a decimal integer string. Integer.valueOf runs before the try, so "abc" or null
	 * throws NumberFormatException to the caller. The parsed number chooses objectType in the same
	 * way as getCourseResourceInfo and is also sent as playType.
	 */
	public static ResultObject getPopQuestionConfig(String courseId,String value,String type){
		ResultObject result =  null;
		int playType = Integer.valueOf(type).intValue();
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("courseId", courseId);
		
		if("".equals(value)){
			data.put("objectType", "-1");
			data.put("objectValue", "-1");
		}else{
			if(playType == 1){
				data.put("objectType", "-1");
			}else{
				data.put("objectType", "1");	
			}
			data.put("objectValue", value);
		}
		data.put("playType", playType);
		
		RequestObject req = new RequestObject();
		req.setData(data);
		try
		{		
			String resultStr = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),"user/course/getPopConfig",req.toString());
			result = JSON.parseObject(resultStr, ResultObject.class);
		}
		catch (Exception e)
		{
			Logger.e("network", "getPopQuestionConfig  error:",e);
		}
		return result;
	}
}
