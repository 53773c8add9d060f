package com.lanmenix.nt2;

import com.lanmenix.RSEngine.GooglePlay.GooglePlayDownloaderServiceImpl;

public class GameDownloaderServiceImpl extends GooglePlayDownloaderServiceImpl{

    // You must use the public key belonging to your publisher account
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    // You should also modify this salt
    private static final byte[] SALT = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        // Returns the shared array itself, so any caller that writes into it changes the salt for
        // every later call.
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        // Taken from the class, so renaming it updates this string.
        return GameDownloaderAlarmReceiver.class.getName();
    }
}
