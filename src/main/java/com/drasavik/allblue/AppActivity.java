/*
 * Hosts the Cocos2d-x game: it loads the native library, keeps the screen on in full-screen
 * immersive mode, starts game analytics and reports pause and resume to it. It also exposes static
 * methods that native code calls through JNI. Those methods reach the Activity only through
 * m_activity, so they need onCreate to have run first. Ad calls are posted with runOnUiThread so
 * that the ad objects are touched on the UI thread.
 */
package com.drasavik.allblue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drasavik.ad.GuangDianTongAD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    static {
        // Runs when the class loads, so the native methods declared below are bound before any of
        // them can be called.
        System.loadLibrary("cocos2dcpp");
    }
 
    /**
     * Static handle that every JNI entry point uses; it is null until onCreate runs, and each new
     * instance overwrites it.
     */
    public static AppActivity m_activity = null;//单例模式
	public static String TAG = "AllBlue";
  
    /**
     * Declared native, so the bodies come from the loaded cocos2dcpp library.
     */
    static  public native void jniCcPayFalied(String message);//支付结果回调方法
    static  public native void jniCcPaySuccess(int item);//支付结果回调方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//不能忘了启动父类
        m_activity = this;
		// Keeps the display awake only while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//隐藏虚拟按键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // hide navigation bar when change systemUi
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-applies the full-screen flags whenever the bars become visible, so a swipe
                // that reveals them does not leave them showing.
                setHideVirtualKey(getWindow());
            }
        });
		
		//初始化统计SDK
        UMGameAgent.init(m_activity);
        //设置玩家等级
        UMGameAgent.setPlayerLevel(1);
        //设置场景类型
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
		
    }
    //隐藏虚拟按键，并且全屏
    public void setHideVirtualKey(Window window) {
        //保持布局状态，隐藏导航栏和状态栏
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

        //沉浸模式，旧系统使用低调模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later, sticky immersive mode shows swiped-in bars only briefly and
            // then hides them again; older systems fall back to dimming them.
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Must pair with the onPause call so the analytics session covers only the time in the
        // foreground.
        UMGameAgent.onResume(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        UMGameAgent.onPause(this);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
//item为17时播放视频广告
	public static void jniCjOpenPayView(String uuid,int item,int amount,String productName,String sOrder)
	{
         
		Log.i(TAG, "message:" + uuid + item + amount + productName + sOrder);
		
		// Only item 17 does anything; for example, item 17 shows a video ad and passes 17 along,
		// while item 5 is only logged.
		m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch(item){
						case 17: GuangDianTongAD.getInstance().showVideoAd(item); break;
						default: break;
					}
				}
			});		
                
         
	}
	
	static public void jinCjInitAD(int type_ad)
	{
		// type_ad is ignored, and the ad singleton is initialised with the Activity.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GuangDianTongAD.getInstance().init(m_activity); 
			}
		});
	}
	
	//显示横幅广告
	static public void jinCjShowBanner(int type_ad)
	{
		
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GuangDianTongAD.getInstance().showBannerAd();
			}
		});
	}
	
	static public void jinCjCloseBanner(int type_ad)
	{
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GuangDianTongAD.getInstance().closeBannerAd();
			}
		});
	}
	
	static public void jinCjShowIntersitial(int type_ad)
	{
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GuangDianTongAD.getInstance().showIntersitialAd();
			}
		});
	}
	
	static public String jniCjPlatformName()
	{
		Log.i(TAG, "jniCjPlatformName");   
		ApplicationInfo appInfo = null;
		try {
			appInfo = m_activity.getPackageManager()
						.getApplicationInfo(m_activity.getPackageName(),
						PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns the UMENG_CHANNEL manifest meta-data value, or "error" when the package lookup
		// throws.
		return appInfo!=null?appInfo.metaData.getString("UMENG_CHANNEL"):"error";
	}
	
	static public String jniCjPlatformVersion()
	{
		Log.i(TAG, "jniCjPlatformVersion");
		
		PackageManager packageManager = m_activity.getPackageManager();
		
		PackageInfo packInfo = null;
		try {
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			packInfo = packageManager.getPackageInfo(m_activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to "1.0.0" when the package lookup fails.
		if (packInfo != null) return packInfo.versionName;
        return "1.0.0";
	}
}
