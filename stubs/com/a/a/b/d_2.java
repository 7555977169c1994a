// Stand-in under the app's shrunk name: the image loader, handed on to Universal Image Loader 1.9.5.
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
	private static final d_2 instance = new d_2();

	public static d_2 a() {
		return instance;
	}

	/** Initialises the loader; later calls are ignored by the loader itself. */
	public void a(e_2 configuration) {
		ImageLoader.getInstance().init(configuration.configuration);
	}

	public void a(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
