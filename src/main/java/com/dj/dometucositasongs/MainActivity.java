/*
 * Fullscreen screen that downloads a JSON list of videos in the background and shows it in a
 * ListView, and also loads an interstitial ad that is shown as soon as it arrives. onCreate reads
 * the category extra, and initViews sets up the views and starts LoadVideosTask only if a network
 * is available. The task clears and refills the shared videos list from the "data" array, then
 * posts a numeric code to the handler. On the UI thread the handler builds the adapter for code 1,
 * starts a new task for code 0 and ignores code 2. Pressing back opens StartupActivity and
 * finishes this screen.
 */
package com.dj.dometucositasongs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.dj.dometucositasongs.video.ApiRequest;
import com.dj.dometucositasongs.video.VideoAdapter;
import com.dj.dometucositasongs.video.VideoItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	/**
	 * Used when category is 0, and dailyVideoUrl when it is 1.
	 */
	public static String videoUrl = "https://videos.example/videostatus/musicvideo.php";
	public static String dailyVideoUrl = "https://videos.example/videostatus/musicvideo_daily.php";
	
	/**
	 * Static, so the background task reads whatever value the latest onCreate stored.
	 */
	public static int category;
     c_2 displayOptions;
	 TextView moreAppsText;
	 ImageView exitImage;
	 ImageView cancelImage;
	 ListView videoList;
	 VideoItem currentVideo;
	 VideoAdapter adapter;
	 AdRequest adRequest;
     private InterstitialAd interstitialAd ;
	 public static  Typeface typeface;
	 String logTag = "ExitListActivity";
	 boolean interstitialAdLoaded = false;
	 /**
	  * Static, so it keeps its value across instances of this activity; it becomes true only when
	  * a non-empty list is shown.
	  */
	 static Boolean videosLoaded = false;
	 protected d_2 imageLoader = d_2.a();
	 /**
	  * Shared between threads: the background task clears and fills it, then the handler wraps it
	  * in the adapter after message 1.
	  */
	 ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	 LoadVideosTask loadTask;
	 ApiRequest fetcher;
	 Context context;
	 private void loadAds(){
		    //load interstitial ad
			try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(AdIds.admobInterstitialUnitId);
			adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			// Shows the ad immediately once it finishes loading; a failed load is silently
			// ignored.
			interstitialAd.setAdListener(new AdListener() {
				 @Override
				public void onAdLoaded() {
					 if (interstitialAd.isLoaded()) {
	                      interstitialAd.show();
	                 } 
				}
            	@Override 
            	public void onAdFailedToLoad(int errorCode) {
				}});
				}
			catch (Exception e) {
				e.printStackTrace();
			}
	}
	private void initViews(){
		  try{
			  setContentView(R.layout.activity_main_video);
			  context =  this;
			  imageLoader.a(e_2.a(getApplicationContext()));
	          displayOptions = new c_2.a()
		        .a(R.drawable.exit_sample_loading)
		        .b(R.drawable.exit_sample_loading)
		        .c(R.drawable.exit_sample_loading)
		        .a(true).b(true).c(true)
		        .a(Bitmap.Config.RGB_565).a();
	        
			  // Public and static, so other classes can read the typeface after this activity has
			  // created it.
			  typeface = Typeface.createFromAsset(getAssets(), "ROBOTO-MEDIUM.TTF");
			  moreAppsText = findViewById(R.id.app_exit_txt_more_apps);
			  exitImage = findViewById(R.id.app_img_exit);
			  cancelImage = findViewById(R.id.app_exit_img_cancel);
			  videoList = findViewById(R.id.app_exit_applist);
			  // Without a connection only a toast appears; no task runs and the list stays empty.
			  if (isNetworkAvailable()) {
					loadTask = new LoadVideosTask();
					// execute receives this String[] as its varargs array, which is why
					// doInBackground can cast params back to String[].
					loadTask.execute(new String[0]);
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Make sure Internet Connection",
							Toast.LENGTH_LONG).show();
				}
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// The network counts as available only when there is an active network that reports both
		// available and connected.
		if (networkInfo != null
				&& networkInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; StartupActivity is then started with a
		// custom transition.
		super.onBackPressed();
		startActivity(new Intent(MainActivity.this, StartupActivity.class));
		MainActivity.this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
		finish();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView in initViews, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The extra key must match the sender's key exactly; a missing extra gives category 0.
		category = getIntent().getIntExtra("catagory",0);
		initViews();
		loadAds();
	}
	
	 public class LoadVideosTask extends AsyncTask {

	        public String fetchVideos(String... arg0) {
	            try {  
	             	// The previous results are dropped before each fetch, so a refetch does not
	             	// append duplicates.
	             	videos.clear();
	             	// A category other than 0 or 1 creates no new request and reuses whatever
	             	// fetcher is already stored.
	             	if(category == 0){
	             		fetcher = new ApiRequest(videoUrl);
	             	}else if(category == 1){
	             		fetcher = new ApiRequest(dailyVideoUrl);
	             	}
	               
	                fetcher.send(0);
	                String jsonString = fetcher.getResponse();
	                Log.e(logTag,jsonString);
	                JSONObject jObj = null;
	                try {
	         			jObj = new JSONObject(jsonString);
	         		} catch (Exception e) {
	         			Log.e("JSON", e.toString());
	         		}
	                // Code 2 reports that the response could not be parsed; the handler takes no
	                // action for it.
	                if (jObj == null){
	                	 handler.sendMessage(handler.obtainMessage(2));
	                }  
	                
	                  JSONArray videoArray = jObj.optJSONArray("data");
	                  if(videoArray == null)
		                  { 
		                 // report the failure to the handler
		                	 handler.sendMessage(handler.obtainMessage(2)); 
	                  
		                  }
	                  int length = videoArray.length();
	               	 for (int i = 0; i < length; i++)
	                 {
	                   // Server fields map as app_name to name, video_link to url, package_name to
	                   // category and app_icon to iconUrl; optString gives "" for a missing key.
	                   JSONObject video = videoArray.optJSONObject(i);
	                         currentVideo = new  VideoItem();
	                         currentVideo.name = video.optString("app_name");
	                         currentVideo.url = video.optString("video_link");
	                         currentVideo.category = video.optString("package_name");
	                         currentVideo.iconUrl = video.optString("app_icon");
	                         videos.add(currentVideo);
	                 }            
	               	 // Posted only after the whole array is copied, so the handler never sees a
	               	 // half-filled list.
	               	 handler.sendMessage(handler.obtainMessage(1)); 
	            }
	            catch (Exception ex) {
	                ex.printStackTrace();
	            }
	            // This is the method's single return, so onPostExecute receives null and results
	            // reach the UI only through the handler.
	            return null;
	        }

	        protected void onResult(String result) {}

	      @Override
	    	public Object doInBackground(Object[] params) {
	    		return fetchVideos((String[]) params);
	    	}

	    	@Override
	    	protected void onPostExecute(Object result) {
	    		// fetchVideos always returns null, so results arrive through the handler instead.
	    		onResult((String) result);
	    	}

	    	@Override
	    	protected void onPreExecute() {}

	    }
	 
	 /**
	  * Created together with the activity on the main thread, so handleMessage runs on the UI
	  * thread and may touch views.
	  */
	 private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case 1: {
	               	 Log.e(logTag, "All Download Succeeed...");
	                    // An empty result keeps the previous adapter and leaves videosLoaded
	                    // unchanged.
	                    if(videos.size() > 0)
	                    {  videosLoaded  = true;
	                       // The adapter wraps the same videos list instance that the background
	                       // task fills.
	                       adapter = new VideoAdapter(MainActivity.this,R.layout.main_listview_listitem, videos);
	                       videoList.setAdapter(adapter);
	                    }
	                   break;
	                }
	                case 0: { 
	                	Log.e(logTag, "Static Download Succeeed...");	                	 
	                	 // Starts a fresh instance, because an AsyncTask object can be executed
	                	 // only once.
	                	 loadTask = new LoadVideosTask();
	      				loadTask.execute(new String[0]);
	                    
	                    break;
	                }
	                case 2: {
	                	break;
	                }
	                }
	            }
	        };
}
