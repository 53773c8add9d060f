package com.lanmenix.RSEngine;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface the engine draws on, through an RSEngineRenderer.
 */
public class RSEngineSurface extends GLSurfaceView {

    public static RSEngineSurface shareGLSurface = null;

    public RSEngineSurface(Context context, String dataPath) {
        super(context);
        shareGLSurface = this;
        setRenderer(new RSEngineRenderer(context, dataPath));
    }
}
