package com.lanmenix.RSEngine.GooglePlay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.lanmenix.RSEngine.DefaultResourceWizard;
import com.lanmenix.RSEngine.ResourceWizardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GooglePlayResourceWizard extends DefaultResourceWizard implements IDownloaderClient {		
	
	class XAPKFile
	{
		private String TAG = "ResourceWizard.XAPKFile";
		
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

		XAPKFile(boolean isMain, int fileVersion, long fileSize)
		{
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
		
		/**
		 * Check whenether the XAPK file is present on device, AND it's length it exact
		 * @return true if the XAPK file is present, false if it is not delivered or delivered only chunk of the file
		 */
		public boolean Delivered(Context ctx)
		{
			String fileName = getXAPKFileName(ctx);
			boolean result = false;
			if (mFileSize < 0) {
				// size unknown - only check that the file exists
				File fileForNewFile = new File(Helpers.generateSaveFileName(ctx, fileName));
				result = fileForNewFile.exists();
			} else {
				Log.i(TAG, "Delivered? FileName=" + fileName);
				result = Helpers.doesFileExist(ctx, fileName, mFileSize, false);
			}
			return result;
		}
		
		public String getXAPKFileName(Context ctx) {
			return Helpers.getExpansionAPKFileName(
					ctx,
					mIsMain, mFileVersion);
		}
	}
	
	private String TAG = GooglePlayResourceWizard.class.getSimpleName();
	
	private List<XAPKFile> XAPKS = null;
	/**Adds the description of the XAPK file, that needs to be downloaded
	 *  
	 * @param isMain <code>true</code> - if the XAPK file is main APK
	 * @param fileVersion
	 * @param fileSize
	 */
	public void AddDownloadableXAPK(boolean isMain, int fileVersion, long fileSize, boolean isResourcePack)
	{
		if (XAPKS == null)
			XAPKS = new ArrayList<XAPKFile>();
		
		XAPKFile fd = new XAPKFile(isMain, fileVersion, fileSize);
		XAPKS.add(fd);
		String name = fd.getXAPKFileName(mApplicationContext);
		AddExtensionResourceArchive(name, isResourcePack);
	}
	
	protected boolean ResourcesDelivered(Context ctx)
	{
		boolean result = true;
		
		if (XAPKS != null) {
			for (XAPKFile xpkf:XAPKS) {
				if (!xpkf.Delivered(ctx)) {
					//set to false, break the loop, and return the result
					result = false;
					break;
				}
			}
		}
		
		return result;
	}
	
	private Class<?> DownloaderServiceClass = null;
	public void init(Class<?> ClsDownloaderService)
	{
		DownloaderServiceClass = ClsDownloaderService;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		 *  setup this as the wizard for the activity 
		 */
		GooglePlayMainActivity realFragmentActivity = (GooglePlayMainActivity)getActivity();
		realFragmentActivity.setupResources(this);
	}
	
	@Override
	public void PrepareResources()
	{
		if (!isWorking()) {
			
			/**
			 * First check if all XAPK files are available on device
			 */
			if (ResourcesDelivered(mApplicationContext)) {
				/**
				 * If they are - call the base class to do the resource copying
				 */
				super.PrepareResources();
			} else {
				/**
				 * XAPK files are not delivered. Download required
				 */
				Activity ourActivity = getActivity();
				if (ourActivity != null) {
					startWorking();
					Intent notifierIntent = new Intent(ourActivity, ourActivity.getClass());
					notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
					PendingIntent pendingIntent = PendingIntent.getActivity(
						ourActivity,
						0,
						notifierIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
					try {
						int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(
								ourActivity,
								pendingIntent,
								DownloaderServiceClass);
						if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
							Log.i(TAG, "Download is to be started");
							mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, DownloaderServiceClass);
						} else {
							/**
							 * NO_DOWNLOAD_REQUIRED can be returned not only at the first activity call
							 * Here just recall that the download is not required and go on
							 */
							if (ResourcesDelivered(mApplicationContext)) {
								Log.i(TAG, "No download required - trying again to PrepareResources");
								(new ResourceWizardHelper(ourActivity)).finishStage().send();
							} else {
								Log.i(TAG, "No download required - but resources are not delivered? WTF??");
								String message = "No download required - but resources are not delivered!";
								(new ResourceWizardHelper(ourActivity)).finishWithError(message).send();
							}
						}
					} catch (Exception ex) {
						/** This means we've received some exception, like, the download function
						 * was not supplied from activity, or we cannot make the downloader stub for the provided class
						 */
						Log.i(TAG, "No download service class found! WTF??");
						ex.printStackTrace();
						String error = "No download service class: " + ex.getLocalizedMessage();
						(new ResourceWizardHelper(ourActivity)).finishWithError(error).send();
					}
				}
			}
		}
	}
	
	
	/**
	 * Service
	 */
	private IStub mDownloaderClientStub;
	
	@Override
	public void onStart() {
		super.onStart();
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.connect(getActivity());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.disconnect(getActivity());
		}
	}
	
	public Messenger getMessengerForDownloadSerice()
	{
		Messenger res = null;
		if (mDownloaderClientStub != null)
			res = mDownloaderClientStub.getMessenger();
		return res;
	}
	
	IDownloaderService mRemoteService;
		
	 
    @Override
    public void onServiceConnected(Messenger m) {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(getMessengerForDownloadSerice());
        
        /**
         * Send a notification - that download started
         */
        (new GooglePlayPrepareResourcesHelper(mApplicationContext)).setDownloadStarted().send();
        
    }

    int prevState = -1;
	@Override
	public void onDownloadStateChanged(int newState) {
		if (prevState != newState) {
		    String stringState = null;
			
			if (newState == IDownloaderClient.STATE_COMPLETED) {
				Log.i(TAG, String.format("onDownloadStateChanged==IDownloaderClient.STATE_COMPLETED (%d)", newState));
				onFinishedDownload(true, null);
			} else {
				/** 
			     * These states are not finished, but can cause some messages to be displayed to the user
			     */ 
		    
				try {
					int stringID = Helpers.getDownloaderStringResourceIDFromState(newState);
					Resources res = mApplicationContext.getResources();
					stringState = res.getString(stringID);
				} catch (Exception ex) {
					/** In case a string ID was either not found for the state, 
					 * or the resource with such ID was not found
					 */
					Log.w(TAG, String.format("State string was not found for state: %d", newState));
				}
				
		       if (newState == IDownloaderClient.STATE_FAILED) {
		    	   Log.i(TAG, "onDownloadStateChanged==IDownloaderClient.STATE_FAILED");
		    	   if (stringState == null) {
		    		   stringState = "STATE_FAILED";
		    	   }
		    	   onFinishedDownload(false, stringState);
		       }  else if (newState == IDownloaderClient.STATE_FAILED_CANCELED) {
		    	   Log.i(TAG, "onDownloadStateChanged==IDownloaderClient.STATE_FAILED_CANCELED");
		    	   if (stringState == null) {
		    		   stringState = "STATE_FAILED_CANCELED";
		    	   }
		    	   onFinishedDownload(false, stringState);
		       } else if (newState == IDownloaderClient.STATE_FAILED_FETCHING_URL) {
		    	   Log.i(TAG, "onDownloadStateChanged==IDownloaderClient.STATE_FAILED_FETCHING_URL");
		    	   if (stringState == null) {
		    		   stringState = "STATE_FAILED_FETCHING_URL";
		    	   }
		    	   onFinishedDownload(false, stringState);
		       } else if (newState == IDownloaderClient.STATE_FAILED_SDCARD_FULL) {
		    	   Log.i(TAG, "onDownloadStateChanged==IDownloaderClient.STATE_FAILED_SDCARD_FULL");
		    	   if (stringState == null) {
		    		   stringState = "STATE_FAILED_SDCARD_FULL";
		    	   }
		    	   onFinishedDownload(false, stringState);
		       } else if (newState == IDownloaderClient.STATE_FAILED_UNLICENSED) {
		    	   Log.i(TAG, "onDownloadStateChanged==IDownloaderClient.STATE_FAILED_UNLICENSED");
		    	   if (stringState == null) {
		    		   stringState = "STATE_FAILED_UNLICENSED";
		    	   }
		    	   onFinishedDownload(false, stringState);
		       } else {
		    	   /**
		    	    * Any other state is only reported as a new download state
		    	    */
		    	    (new GooglePlayPrepareResourcesHelper(mApplicationContext)).
		    	    	setNewDownloadState(newState).send();
		       } 
			}
		}
		prevState = newState;
	}
	
	
	
	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		float fraction = ((float)progress.mOverallProgress)/progress.mOverallTotal;
		(new GooglePlayPrepareResourcesHelper(mApplicationContext)).
			setDownloadProgress(
					(int)(progress.mOverallProgress / 1024 / 1024),
					(int)(progress.mOverallTotal / 1024 / 1024),
					fraction).
			send();
	}
	
	public void onFinishedDownload(boolean status, String errorString) {
		if (status) {
			Log.i(TAG, "Download has finished!");
			(new ResourceWizardHelper(mApplicationContext)).finishStage().send();
		} else {
			Log.i(TAG, "Download has failed!");
			/**
			 * Release downloading of files - so that it goes in normal tracks
			 */
			try {
				mRemoteService.requestAbortDownload();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String error = "Download has failed";
			if (errorString != null) {
				error = errorString;
			}
			(new ResourceWizardHelper(mApplicationContext)).finishWithError(error).send();
		}
	}
}
