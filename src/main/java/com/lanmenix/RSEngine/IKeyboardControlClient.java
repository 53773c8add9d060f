package com.lanmenix.RSEngine;

import android.view.View;

/**
 * Gives the view that the soft keyboard types into.
 */
public interface IKeyboardControlClient {
    View getGameView();
}
