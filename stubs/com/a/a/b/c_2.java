// Stand-in under the app's shrunk name: display options of Universal Image Loader 1.9.5, handed on to it.
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	/** The options builder: a/b/c(int) loading, empty and failed image; a/b/c(boolean) memory cache, disk cache, exif. */
	public static class a {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public a a(int imageRes) {
			builder.showImageOnLoading(imageRes);
			return this;
		}

		public a b(int imageRes) {
			builder.showImageForEmptyUri(imageRes);
			return this;
		}

		public a c(int imageRes) {
			builder.showImageOnFail(imageRes);
			return this;
		}

		public a a(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		public a b(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		public a c(boolean considerExifParams) {
			builder.considerExifParams(considerExifParams);
			return this;
		}

		public a a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}
