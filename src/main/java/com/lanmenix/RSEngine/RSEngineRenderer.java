/*
 * Forwards GLSurfaceView rendering callbacks to the native RSEngine library. On surface creation
 * it initializes the engine with the APK path and sets up resource containers. Resizes and frames
 * are passed on unchanged. The constructor loads the library and keeps the context, path and
 * instance in static fields, so the most recently built renderer is the shared one.
 */
package com.lanmenix.RSEngine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RSEngineRenderer implements GLSurfaceView.Renderer {

	private static Context context;
	private static String TAG = "RSEngineRenderer";
	
	static String apkPath = null;
	public static RSEngineRenderer shareRenderer = null;
	
	public RSEngineRenderer(Context appContext, String apkFilePath) {
		//Save Application-wide context
		context = appContext;
		shareRenderer = this;
		apkPath = apkFilePath;
		
		//Load native library
		System.loadLibrary("RSEngine");
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		//Call rendering function in native library
		NativeInterface.nativeRender();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		//Call screen configuration changes function in native library
		NativeInterface.nativeResize(width, height);
	}

	// handle keep screen
	private Handler handler = new Handler() {
	    // Applies a pending keep-screen-on change on the handler's thread. Clearing the flag makes
	    // each request apply only once.
	    @Override public void handleMessage(Message msg) {
	    	if (isSetKeepScreen) {
	    		isSetKeepScreen = false;
	    		RSEngineSurface.shareGLSurface.setKeepScreenOn(newKeepScreenValue);
	    	}
	    }
	};
	private boolean isSetKeepScreen = false;
	private boolean newKeepScreenValue = false;
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		//Call initialization function in native library
		NativeInterface.nativeInit(apkPath);

		NativeInterface.setupResourceContainers();
	}

}
