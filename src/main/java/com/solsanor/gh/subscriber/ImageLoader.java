/*
 * Wraps the universal-image-loader singleton. Each URL is loaded into its ImageView
 * asynchronously.
 */
package com.solsanor.gh.subscriber;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Loads list icons from their URL in the background, through universal-image-loader. */
public class ImageLoader {

	private com.nostra13.universalimageloader.core.ImageLoader loader;

	public ImageLoader(Context context) {
		loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// The library's loader is one shared instance per process. Only the first construction
		// initializes it with a default configuration, and later ones reuse that setup. The
		// application context is passed so that no Activity is kept alive.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		loader.displayImage(url, imageView);
	}
}
