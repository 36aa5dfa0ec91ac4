/*
 * Holds the shared state of an editing session and creates the native editing engine on demand,
 * configuring it with data paths, limits and three callback objects defined as inner classes.
 * init() must run first: it creates the output settings, and until then getOutputSettings returns
 * null and setOutputSettings does nothing. unInit() destroys the engine. getmVEEngine() builds the
 * engine on its first call and returns null if loading the native library or creating the engine
 * fails. The template adapter resolves template IDs and paths through TemplateMgr and records
 * unusable templates in the shared error model, while the font finder maps a numeric font id to a
 * file under the app's fonts folder.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.LoadLibraryMgr;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.UpgradeManager;
import com.dordeno.jallarix.videoeditor.model.ErrorInfoModel;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;
import jallarix.engine.base.IQTextTransformer;
import jallarix.utils.QPoint;

public class AppContext {

    private QEngine mVEEngine;
    private boolean mInited = false;
    private int mType;
    private int mFocusIndex = 0;
    private int mFirstIndex = -1;
    private int mLaunchMode = 3;
    private ErrorInfoModel mErrorInfoModel;
    private boolean mProjectModified = false;
    private boolean mPrjModifiedByApp = false;
    /**
     * Used in two places: as an engine property in createEngine, and as the replacement for the
     * listed built-in ids in getTemplateFile.
     */
    private static final Long mDefaultTemplateId = 504403158265495639L;
    public boolean mbIntentWatermarkVisible = true;
    public MyQTemplateAdapter mTemplaterAdapter = new MyQTemplateAdapter();
    public MyQHWCodecQuery mHWCodecQuery = new MyQHWCodecQuery();
    public MyQFontFinder mFontFinder = new MyQFontFinder();

    private VEOutputSettings mOutputSettings = null;
    /**
     * Repeated calls keep the existing output settings object. The method always returns 0.
     */
    public int init() {
        if (!mInited) {
            mOutputSettings = new VEOutputSettings();
            mInited = true;
        }
        return 0;
    }

    /**
     * Does nothing unless init() has run. After this call, getOutputSettings returns null until
     * init() is called again.
     */
    public void unInit() {
        if (mInited) {
            releaseEngine();
            mInited = false;
        }
    }

    @SuppressLint("UseValueOf")
	private int createEngine() {
    	int iRet = 0;
        if (mVEEngine == null) {
            JallaRixApp app = JallaRixApp.getInstance();
            // The contexts are set before the library load below. If there is no app instance, the
            // load still goes ahead without them.
            if (app != null) {
                UpgradeManager.setContext(app.getApplicationContext());
                LoadLibraryMgr.setContext(app.getApplicationContext());
            }
            try {
                LoadLibraryMgr.loadLibrary(23);
                mVEEngine = new QEngine();
                if (mVEEngine.create() != 0) {
                    return 3;
                }

            } catch (Throwable e) {
                e.printStackTrace();
                return 1;
            }

			// Properties are applied only after create() succeeds. Keys 25, 28 and 33 register
			// this object's inner-class callbacks, so the engine calls back into the shared error
			// model and TemplateMgr.
			mVEEngine.setProperty(26, UpgradeManager.HW_DECODE_PATH);
			mVEEngine.setProperty(27, UpgradeManager.HW_ENCODE_PATH);
			mVEEngine.setProperty(7, false);
			mVEEngine.setProperty(6, 100);
			mVEEngine.setProperty(2, 2);
			mVEEngine.setProperty(3, 4);
			mVEEngine.setProperty(4, 2);
			mVEEngine.setProperty(5, 65537);
			mVEEngine.setProperty(1, CommonConfigure.APP_DATA_PATH_INNER);
			mVEEngine.setProperty(9, new QPoint(2560, 1440));
			mVEEngine.setProperty(19, 10 * 1000);
			mVEEngine.setProperty(25, mTemplaterAdapter);
			mVEEngine.setProperty(28, mHWCodecQuery);
			mVEEngine.setProperty(33, mFontFinder);
			mVEEngine.setProperty(20, 0);

			mVEEngine.setProperty(30, mDefaultTemplateId);

            // The transformer is registered only if init() has already run, because
            // regTxtTranlateListener checks mInited.
            regTxtTranlateListener(new TxtTransformer());

        } 
        return iRet;
    }

    public void regTxtTranlateListener(IQTextTransformer transformer){
        // Does nothing if the engine has not been created yet or init() has not run.
        if(mVEEngine!=null&&mInited)
            mVEEngine.setProperty(34, transformer);
    }
    
    private void releaseEngine() {
        // Any throwable raised by the native teardown is ignored.
        try {
            if (mVEEngine != null) {
                mVEEngine.destory();
                mVEEngine = null;
            }
        } catch (Throwable e) {

        }
    }
    
    public QEngine getmVEEngine() {
        // If creation fails, any engine created along the way is released and null is returned, so
        // callers must check for null. A later call tries to create the engine again.
        if(mVEEngine == null && createEngine() != 0) {
            releaseEngine();
        	return null;
        }
        
        return mVEEngine;
    }

    public boolean isProjectModified() {
        return mProjectModified;
    }

    public void setProjectModified(boolean mProjectModified) {
        this.mProjectModified = mProjectModified;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
    
    public int getmLauchMode() {
        return mLaunchMode;
    }

    public void setmLauchMode(int mLaunchMode) {
        this.mLaunchMode = mLaunchMode;
    }

    public int getmFocusIndex() {
        return mFocusIndex;
    }

    public void setmFocusIndex(int mFocusIndex) {
        this.mFocusIndex = mFocusIndex;
    }

    public void setOutputSettings(VEOutputSettings settings){
    	// The values are copied into the existing settings object instead of replacing it, so
    	// anyone holding the result of getOutputSettings() sees the change. Before init(), the
    	// call has no effect.
    	if(mInited){
    		getOutputSettings().copy(settings);
    	}
    }
    
    public VEOutputSettings getOutputSettings(){
    	return mInited? mOutputSettings:null;
    }

    public int getmFIrstIndex() {
        return mFirstIndex;
    }

    public void setmFIrstIndex(int mFIrstIndex) {
        this.mFirstIndex = mFIrstIndex;
    }

    public boolean isPrjModifiedByApp() {
        return mPrjModifiedByApp;
    }

    public void setPrjModifiedByApp(boolean mPrjModifiedByApp) {
        this.mPrjModifiedByApp = mPrjModifiedByApp;
    }

    public ErrorInfoModel getmErrorInfoModel() {
        return mErrorInfoModel;
    }

    public void setmErrorInfoModel(ErrorInfoModel mErrorInfoModel) {
        this.mErrorInfoModel = mErrorInfoModel;
    }


    public class MyQTemplateAdapter implements IQTemplateAdapter {

        @Override
        public long getTemplateID(String sTemplatePath) {
            long iTemplateId = TemplateMgr.getInstance().getTemplateID(sTemplatePath);
  
            TemplateItemData item = TemplateMgr.getInstance().getTemplateItemData(iTemplateId);              
            if(item == null) {
                if(mErrorInfoModel == null) {
                    mErrorInfoModel = new ErrorInfoModel();
                }
                mErrorInfoModel.setmTemplatePath(sTemplatePath);
                mErrorInfoModel.setbNeedDownload(false);
                iTemplateId = -1; 
            } else if(item.shouldOnlineDownload()) {
                if(mErrorInfoModel == null) {
                    mErrorInfoModel = new ErrorInfoModel();
                }
                mErrorInfoModel.setmTemplatePath(sTemplatePath);
                mErrorInfoModel.setbNeedDownload(true);
                iTemplateId = -1;
            }   

            return iTemplateId;
        }

        @Override
        public String getTemplateExternalFile(long iTemplateId, int iMissionId, int iObjectId) {
            return TemplateMgr.getInstance().getTemplateExternalFile(iTemplateId, iMissionId, iObjectId);
        }

        /**
         * 根据templateId获取模版路径
         * @param iTemplateId
         * @return
         *  返回null，表示该模版不存在或不可用
         *  返回路径，表示有效模版
         */
        @Override
        public String getTemplateFile(long iTemplateId) {
            // The id may first be swapped for the default id, and is then mapped with
            // getTemplateMapID before the lookup. A path is returned only if the item exists, its
            // path is non-empty and it does not need an online download.
            String strRet = null;
            TemplateMgr mgr = TemplateMgr.getInstance();	
            if(mgr != null) {

            	    // these built-in template ids are resolved through the default template
            	    if(iTemplateId == 504403158265495562L 
                	|| iTemplateId == 504403158265495554L
                	|| iTemplateId == 504403158265495555L
                	|| iTemplateId == 504403158265495556L
                	|| iTemplateId == 504403158265495558L
                	|| iTemplateId == 504403158265495561L) {
                	iTemplateId = mDefaultTemplateId; 
                }
  
                long templateMapId = mgr.getTemplateMapID(iTemplateId);
                TemplateItemData item = mgr.getTemplateItemData(templateMapId);
                if(item != null) { 
                    if( !TextUtils.isEmpty(item.strPath)  ) {
                        if(!item.shouldOnlineDownload()) {  
                            strRet = item.strPath;
                        }                         
                    }
                }
            }           
            
            return strRet;
        }
    }

    public class MyQFontFinder implements IQFontFinder{

		@Override
		public String FindFont(int iFontId) {
			LogUtils.i("yqg", "FindFont i=" + iFontId);
			// Two separate conversions are needed, because append changes the returned builder.
			String sFontName = convertIntToHexStr(iFontId).append(".ttf").toString();
			String sOTFFontName = convertIntToHexStr(iFontId).append(".otf").toString();
			String sPath = CommonConfigure.APP_DATA_PATH + "fonts" + File.separator + sOTFFontName;
			File file = new File(sPath);
			if (file.exists()) {
				LogUtils.i("yqg", "FindFont path =" + sPath);
				LogUtils.i("yqg", "FindFont path exist =" + file.exists());
			} else {
				sPath = CommonConfigure.APP_DATA_PATH + "fonts" + File.separator + sFontName;
				file = new File(sPath);
				if (file.exists()) {
					LogUtils.i("yqg", "FindFont path =" + sPath);
					LogUtils.i("yqg", "FindFont path exist =" + file.exists());
				} else {
                LogUtils.i("yqg", "No FindFont path =" + sPath);
                sPath = null;
				}
			}
			return sPath;
		}

		/**
		 * Pads the hex digits with zeros to eight characters after "0x". For example, 255 gives
		 * "ff", which replaces positions 8 to 10 and produces "0x000000ff". Integer.toHexString
		 * gives at most eight digits, so the replace never reaches into "0x". A negative id such
		 * as -1 fills all eight places, giving "0xffffffff".
		 */
		public StringBuilder convertIntToHexStr(int iNum){
	        String sTemp = Integer.toHexString(iNum);
	        // A new builder is made on each call, so callers can append to the result freely.
	        StringBuilder builder1 = new StringBuilder("0x00000000");
	        builder1.replace(10-sTemp.length(), 10, sTemp);
	        return builder1;
		}

    }
    
}
