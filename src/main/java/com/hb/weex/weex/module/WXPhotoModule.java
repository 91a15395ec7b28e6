package com.hb.weex.weex.module;

import android.content.Context;
import android.content.Intent;

import com.hb.weex.utils.TakePhotoManager;
import com.hb.paper.util.ToastUtils;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class WXPhotoModule extends WXBaseModule {

    protected TakePhotoManager mTakePhotoManager;
    private JSCallback mSelectPhotoCallback;

    /**
     * Any exception, including a failed cast when mInstance holds another module type, ends in a
     * permission toast. A null result map or a missing callback sends nothing.
     */
    public static void  onActivityResult(Context context, int requestCode, int resultCode, Intent data){
        try {
            // selectPhoto points mInstance at the photo module that opened the picker.
            if ( mInstance != null && mIsInit) {
                HashMap<String,Object> result = (HashMap<String,Object>) ((WXPhotoModule)mInstance).mTakePhotoManager.onActivityResult(context,requestCode, resultCode, data);
                if ( result != null) {
                    if ( ((WXPhotoModule)mInstance).mSelectPhotoCallback != null) {
                        String path = (String)result.get("path");
                        if ( path != null) {
                            path = String.format("file://%s",path);

                            result.put("path",path);
                        }
                    ((WXPhotoModule)mInstance).mSelectPhotoCallback.invoke(result) ;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context,"请确认是否开放权限！");
        }
    }

    /**
     * The manager is created on first use against the current page activity and then reused.
     */
    public TakePhotoManager getTakePhotoManager() {
        if ( mTakePhotoManager == null) {
            mTakePhotoManager = new TakePhotoManager(WXPageActivity.getCurrentWxPageActivity());
        }
        return mTakePhotoManager;
    }


    @JSMethod(uiThread = true)
    public void selectPhoto(JSCallback callback) {
        mInstance = this;
        mSelectPhotoCallback = callback;
        getTakePhotoManager().showSelectPhotoDialog();
    }


}
