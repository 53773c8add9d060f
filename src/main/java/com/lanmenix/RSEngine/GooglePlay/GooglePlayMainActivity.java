/*
 * Links the Google Play pieces to the base activity. createResourceWizard builds a
 * GooglePlayResourceWizard and inits it with the subclass's downloader service class.
 * createInAppPurchases builds a GooglePlayInAppPurchase from getGPLicenceKey.
 */
package com.lanmenix.RSEngine.GooglePlay;

import android.app.Activity;

import com.lanmenix.RSEngine.IInAppPurchase;
import com.lanmenix.RSEngine.MainActivityBase;
import com.lanmenix.RSEngine.ResourceWizardBase;

/**
 * The main activity of a game delivered through Google Play: expansion files and in-app
 * purchases.
 */
public abstract class GooglePlayMainActivity extends MainActivityBase {

    public abstract Class<?> getGameDownloaderServiceClass();
    public abstract void setupResources(GooglePlayResourceWizard rwiz);
    public abstract String getGPLicenceKey();

    @Override
    public ResourceWizardBase createResourceWizard(Activity activity) {
        GooglePlayResourceWizard rwiz = new GooglePlayResourceWizard();
        rwiz.init(getGameDownloaderServiceClass());
        return rwiz;
    }

    @Override
    public IInAppPurchase createInAppPurchases(Activity activity) {
        // A new purchase object on each call, each with its own pending product.
        return new GooglePlayInAppPurchase(activity, getGPLicenceKey());
    }
}
