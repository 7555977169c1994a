/*
 * Binds VideoItem records to rows showing a title and icon, and opens VideoPlay when a row is
 * tapped. The constructor prepares the image loader, font and inflater. getView recycles rows
 * through a ViewHolder stored as the row tag, fills them and plays an entry animation.
 */
package com.dj.dometucositasongs.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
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
import com.dj.dometucositasongs.MainActivity;
import com.dj.dometucositasongs.R;
import com.dj.dometucositasongs.VideoPlay;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
	Typeface typeface;

	public LayoutInflater inflater;
	public class ViewHolder {
		RelativeLayout container;
		ImageView icon;
		TextView title;
	}

	private Context context;
	ArrayList<VideoItem> items = new ArrayList<VideoItem>();
	int selectedPosition = -1;
	protected d_2 imageLoader = d_2.a();
	c_2 options;

	Animation animation = null;
	VideoItem currentItem;
	public VideoAdapter(Context context, int resourceId,
			ArrayList<VideoItem> items) {
		// One try block covers every step, so an exception leaves later fields at their defaults;
		// the trace is only printed.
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
	 * Delegates to the list, so an index outside 0..size-1 throws.
	 */
	public VideoItem itemAt(int i) {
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
			// Recycled rows reuse the holder set below, so views are looked up once per inflated
			// row.
			if (rowview != null) {
				holder = (ViewHolder) rowview.getTag();
			} else {
				holder = new ViewHolder();
				rowview = inflater.inflate(R.layout.main_listview_listitem,
						null);

				holder.container = rowview
						.findViewById(R.id.relativevideo_main);
				holder.icon = rowview.findViewById(R.id.Videoicon);
				holder.title = rowview
						.findViewById(R.id.videoname_text);

				rowview.setTag(holder);

			}

			// Overwritten on every bind; the click listener looks the item up again by position
			// instead.
			currentItem = itemAt(position);
			animation = AnimationUtils.loadAnimation(this.context,
					R.anim.push_up_in);

			final String iconUrl = currentItem.iconUrl.trim();
			final String title = currentItem.name.trim();
			currentItem.url.trim();

			holder.title.setTypeface(typeface);
			holder.title.setText(title);

			this.imageLoader.a(iconUrl, holder.icon);
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Read at click time through the captured position, so the tap uses whatever
					// item sits at that index then.
					String name =itemAt(position).name.trim();
					final String category=itemAt(position).category.trim();

					final String url = itemAt(position).url.trim();
					
					Log.d("TAG", "The interstitial wasn't loaded yet.");
					// The receiving activity must look up these exact key spellings, "videonanme"
					// and "catagory" included.
					Intent i = new Intent(context, VideoPlay.class);
					i.putExtra("videourl", url);
					i.putExtra("videonanme", name);
					i.putExtra("position", position);
					 // Carries the static MainActivity.category, not this item's category field.
					 i.putExtra("catagory",   MainActivity.category);
					
					context.startActivity(i);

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
