/*
 * Builds a bare RelativeLayout as the whole screen and adds a single Promo20Fragment to it. The
 * fragment reads the LANGUAGE_EXTRA and GAME_IDENTIFIER_EXTRA strings from this activity's intent.
 */
package com.lanmenix.RSUtils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

public class Promo20Activity extends FragmentActivity {
	
	public static String LANGUAGE_EXTRA = "LANGUAGE_EXTRA";
	public static String GAME_IDENTIFIER_EXTRA = "GAME_IDENTIFIER_EXTRA";
	
	private final int CONTENT_CONTAINER_ID = 105105;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		RelativeLayout content = new RelativeLayout(this);
		content.setId(CONTENT_CONTAINER_ID);
		setContentView(content);
		
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = new Promo20Fragment();
		
		FragmentTransaction t = fm.beginTransaction();
		// The container id passed here must be the same one set on the layout above, or the
		// fragment has no view to attach to.
		t.add(CONTENT_CONTAINER_ID, fragment, Promo20Fragment.FRAGMENT_TAG);
		t.commit();
	}
	
}
