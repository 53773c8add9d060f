package com.lanmenix.RSEngine.GooglePlay;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The service that downloads the expansion files. The game gives its licence key, salt and
 * alarm receiver.
 */
public abstract class GooglePlayDownloaderServiceImpl extends DownloaderService {

    @Override
    public abstract String getPublicKey();

    @Override
    public abstract byte[] getSALT();

    @Override
    public abstract String getAlarmReceiverClassName();
}
