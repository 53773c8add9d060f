/*
 * Configures the engine's Google Play main activity for this game. It names the downloader service
 * and notification receiver classes declared alongside it, registers resource archives with the
 * wizard, and returns the licence key. It also supplies the content layout and the
 * resource-preparation fragment.
 */
package com.lanmenix.nt2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.lanmenix.RSEngine.GooglePlay.GooglePlayMainActivity;
import com.lanmenix.RSEngine.GooglePlay.GooglePlayResourceWizard;
import com.lanmenix.RSEngine.IGameCenter;
import com.lanmenix.RSEngine.PrepareResourcesFragmentBase;

public class MainActivity extends GooglePlayMainActivity {
    private static String TAG = "MainActivity";

    @Override
    public Class<?> getGameDownloaderServiceClass() {
        return GameDownloaderServiceImpl.class;
    }

    @Override
    public Class<?> getGameNotificationAlarmReceiverClass() {
        return GameNotificationAlarmReceiver.class;
    }

    @Override
    public void setupResources(GooglePlayResourceWizard rwiz) {
        rwiz.AddBuiltInResourceArchive("init.jet",false);
        rwiz.AddDownloadableXAPK(true, 6, 494337269L, true);
    }

    @Override
    public String getGPLicenceKey() {
        // You must use the public key belonging to your publisher account
        String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
        // Returns the same literal as GameDownloaderServiceImpl.getPublicKey, so a change to one
        // should be mirrored in the other.
        return  BASE64_PUBLIC_KEY;
    }

    /**
     * Inflates the main layout as the content view.
     */
    public View getContentView() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A null root means no parent layout params are applied, so the returned view is detached
        // for the caller to attach.
        return inflater.inflate(R.layout.activity_main, null);
    }

    /**
     * No game center is used.
     */
    @Override
    public IGameCenter createGameCenter(Activity context) {
        return null;
    }

    @Override
    public PrepareResourcesFragmentBase createPrepareResourcesFragment() {

        return new GamePrepareResourcesFragment();
    }

}
