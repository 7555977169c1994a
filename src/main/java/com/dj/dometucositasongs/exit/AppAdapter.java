/*
 * Binds a list of AppItem records to rows showing each app's name, description and icon, and opens
 * the app's store page when a row is tapped. The constructor prepares the shared image loader,
 * font and inflater. getView then recycles rows through a ViewHolder stored as the row tag, fills
 * them and plays an entry animation on each one.
 */
package com.dj.dometucositasongs.exit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.dj.dometucositasongs.R;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter {
	Typeface typeface;

	public LayoutInflater inflater;
	public class ViewHolder {
		RelativeLayout mainLayout;
		RelativeLayout imageLayout;
		RelativeLayout textLayout;
		ImageView iconView;
		TextView nameText;
		TextView descText;
		ImageView ratingView;
	}

	private Context context;
	ArrayList<AppItem> items = new ArrayList<AppItem>();
	int selectedPosition = -1;
	protected d_2 imageLoader = d_2.a();
	c_2 options;

	Animation animation = null;
	AppItem currentItem;
	public AppAdapter(Context context, int resourceId,
			ArrayList<AppItem> items) {
		// Every setup step shares one try block, so an exception leaves the fields assigned after
		// it at their defaults; the trace is printed and construction still completes.
		try{
			this.context = context;
			this.imageLoader.a(e_2.a(context));
			options = new c_2.a()
			.a(R.drawable.exit_sample_loading)
			.b(R.drawable.exit_sample_loading)
			.c(R.drawable.exit_sample_loading).a(true).b(true)
			.c(true)
			.a(Bitmap.Config.RGB_565).a();
			this.items = items;
			typeface = Typeface.createFromAsset(context.getAssets(), "ROBOTO-MEDIUM.TTF");
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Delegates straight to the list, so an index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public AppItem itemAt(int i) {
		return items.get(i);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View rowview, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			// A recycled row already carries its ViewHolder from setTag below, so the findViewById
			// lookups run once per inflated row, not once per bind.
			if (rowview != null) {
				holder = (ViewHolder) rowview.getTag();
			} else {
				holder = new ViewHolder(); 

				rowview = inflater.inflate(R.layout.exit_row_item_layout, null);
				holder.mainLayout = rowview
						.findViewById(R.id.app_exitrow_main_layout);
				holder.imageLayout = rowview
						.findViewById(R.id.app_exitrow_image_layout);
				holder.textLayout = rowview
						.findViewById(R.id.app_exitrow_text_layout);
				holder.iconView = rowview
						.findViewById(R.id.app_exitrow_img_app_icon);
				holder.nameText = rowview
						.findViewById(R.id.app_exitrow_txt_app_name);
				holder.descText = rowview
						.findViewById(R.id.app_exitrow_txt_app_desc);
				holder.ratingView = rowview
						.findViewById(R.id.app_exitrow_apprating);

				rowview.setTag(holder);

			}

			// currentItem is a field overwritten on every bind, which is why the click listener
			// looks the item up again by position.
			currentItem = itemAt(position);
			// A fresh animation is loaded for each bind and played on the row after the try block,
			// then the field is cleared.
			animation = AnimationUtils.loadAnimation(this.context,
					R.anim.push_up_in);

			// AppItem fields default to "", so trim only fails if a field was set to null.
			final String iconUrl = currentItem.iconUrl.trim();
			final String title = currentItem.name.trim();
			final String description = currentItem.description.trim();

			holder.nameText.setTypeface(typeface);
			holder.descText.setTypeface(typeface);

			holder.nameText.setText(title);
			holder.descText.setText(description);

			this.imageLoader.a(iconUrl, holder.iconView);
			holder.mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Read at click time through the captured position, so the tap uses whatever
					// item sits at that index then.
					final String name = itemAt(position).name.trim();
					final String packageName = itemAt(position).packageName
							.trim();

					// The market: scheme is tried first; if no activity handles it, the web store
					// page is opened instead, e.g. package "com.example.app" gives
					// details?id=com.example.app on either URL.
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + packageName)));
					} catch (ActivityNotFoundException anfe) {
						context.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ packageName)));
					}

				}
			});
		} catch (Exception e) {
			// Binding errors are only printed; the row is still animated and returned.
			e.printStackTrace();
		}
		rowview.startAnimation(animation);
		animation = null;

		return rowview;
	}
}
