/*
 * Lists the names of the .mp4 files in a fixed folder and opens the tapped one in whatever app
 * handles video/mp4. onCreate fills fileNames once and hands that same list to the adapter. The
 * click handler then indexes it by the row position.
 */
package com.dj.dometucositasongs;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongViewCast")
public class DownloadList extends ListActivity {
	private List<String> fileNames;
	private InterstitialAd interstitialAd = null;
	static final String videoDir = "/sdcard/VideoStatus/";
	private int index = 0;
	 /**
	  * Matching uses String.endsWith, so it is case-sensitive and a name ending in ".MP4" is not
	  * listed.
	  */
	 class Mp4FileFilter implements FilenameFilter{
	      @Override
	      public boolean accept(File dir, String name) {
	    	  return name.endsWith(".mp4");
	      }
	   }
	 
	public DownloadList() {
		fileNames = new ArrayList<String>();
	}
	
	 /**
	  * Appends to fileNames without clearing it first, so calling it a second time would list
	  * every file twice.
	  */
	 public void loadFileNames(){
		 File fileDir = new File(videoDir);
		 // listFiles returns null when the folder does not exist
		 File[] videoFiles = fileDir.listFiles(new Mp4FileFilter());
		 // A missing or empty folder leaves the list empty, and the screen shows no rows.
		 if(videoFiles != null && videoFiles.length > 0){
		 for (File file : videoFiles) {
				fileNames.add(file.getName());
			}}}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_main);
		loadFileNames();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileNames));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The row position indexes fileNames directly, because the adapter was built on that same
		// list. ACTION_VIEW with the video/mp4 type lets the system choose the player.
		intent.setDataAndType(Uri.fromFile(new File(videoDir, fileNames.get(position))), "video/mp4");
		startActivity(intent);
	}

}
