/*
 * Builds a view holding the engine's rendering surface and forwards each fragment lifecycle
 * callback to NativeInterface with the hosting activity. The surface is created over the same
 * folder DefaultResourceWizard unpacks archives into, so the engine reads the unpacked resources
 * from there. On start and resume, the plain callback is sent first, then the "Checked" variant,
 * but only when the host reports an active window.
 */
package com.lanmenix.RSEngine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

//------------------------------------------------------------------------------
public class GameViewFragment extends Fragment {
	private static String TAG = GameViewFragment.class.getSimpleName();

	//----------------
	public static String FRAGMENT_TAG = GameViewFragment.class.getName() + "-FRAGMENT_TAG";
	public static String LAYOUT_TAG = GameViewFragment.class.getName() + "-LAYOUT_TAG";

	//----------------
	private static int LAYOUT_ID = RSEngineUtilities.generateViewId();

	//----------------
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Create the layout programmatically
		RelativeLayout layout = new RelativeLayout( getActivity());
		layout.setTag( LAYOUT_TAG );
		// LAYOUT_ID is generated once when the class loads, so every instance of this fragment
		// gives its layout the same id.
		layout.setId( LAYOUT_ID );
		String dataDir = DefaultResourceWizard.getUnpackedDataPath(getActivity());
		RSEngineSurface glView = new RSEngineSurface(getActivity(), dataDir);
		// Keeps the display awake for as long as the surface is shown.
		glView.setKeepScreenOn(true);
		layout.addView(glView);
		return layout;
	}

	//----------------
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so the native side is created once the
		// surface already exists.
		NativeInterface.onCreate(getActivity());
	}

	//----------------
	@Override
	public void onStart() {
		super.onStart();
		NativeInterface.onStart(getActivity());
		tryToStart();
	}

	//----------------
	@Override
	public void onStop() {
		super.onStop();
		NativeInterface.onStop(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		NativeInterface.onPause(getActivity());
	}

	//----------------
	@Override
	public void onResume() {
		super.onResume();
		NativeInterface.onResume(getActivity());
		tryToResume();
	}

	//----------------
	private boolean isWindowActive() {
		// Check we use the updated MainActivityBase
		boolean bWindowActive;
		// Any exception here, such as a host that is not a MainActivityBase, makes the method
		// return true, so the checked callbacks still run.
		try {
			MainActivityBase a = (MainActivityBase) getActivity();
			bWindowActive = a.isWindowActive();
		} catch (Exception ex) {
			Log.w( TAG, "Failed to query MainActivityBase.isWindowActive(). Assuming YES." );
			bWindowActive = true; // let's run anyway
		}
		return bWindowActive;
	}

	//----------------
	public void tryToResume() {
		// When the window is not active, only the plain onResume has been sent.
		if (isWindowActive()) {
			NativeInterface.onResumeChecked(getActivity());
		}
	}

	//----------------
	public void tryToStart() {
		if (isWindowActive()) {
			NativeInterface.onStartChecked(getActivity());
		}
	}

	//----------------
	@Override
	public void onDestroy() {
		super.onDestroy();
		NativeInterface.onDestroy(getActivity());
	}


}
//------------------------------------------------------------------------------
