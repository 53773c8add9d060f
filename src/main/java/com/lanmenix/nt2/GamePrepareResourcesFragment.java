/*
 * Resource-preparation fragment whose content view is the same activity_main layout that
 * MainActivity inflates.
 */
package com.lanmenix.nt2;

import com.lanmenix.RSEngine.GooglePlay.GooglePlayPrepareResourcesFragment;

public class GamePrepareResourcesFragment extends GooglePlayPrepareResourcesFragment {

    @Override
    public int getContentViewId(){
        return  R.layout.activity_main;
    }
}
