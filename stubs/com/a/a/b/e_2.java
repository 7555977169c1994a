// Stand-in under the app's shrunk name: the loader's configuration, handed on to Universal Image Loader 1.9.5.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
	final ImageLoaderConfiguration configuration;

	private e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static e_2 a(Context context) {
		return new e_2(ImageLoaderConfiguration.createDefault(context));
	}
}
