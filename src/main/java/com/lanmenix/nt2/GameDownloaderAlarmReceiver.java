/*
 * Supplies the inherited Google Play download alarm receiver with GameDownloaderServiceImpl as its
 * downloader service class.
 */
package com.lanmenix.nt2;

import com.lanmenix.RSEngine.GooglePlay.GooglePlayDownloaderAlarmReceiver;

public class GameDownloaderAlarmReceiver extends GooglePlayDownloaderAlarmReceiver {
    @Override
    public Class<?> getGameDownloaderServiceClass(){
        return GameDownloaderServiceImpl.class;
    }
}
