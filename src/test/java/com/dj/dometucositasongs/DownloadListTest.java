/*
 * Puts two .mp4 files and one .txt file into DownloadList.videoDir. It then checks that only the
 * .mp4 names are listed and that a tap sends ACTION_VIEW for that file with type video/mp4. A
 * second case checks that a missing folder gives an empty list.
 */
package com.dj.dometucositasongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
	private final File folder = new File(DownloadList.videoDir);
	private final File[] made = {new File(folder, "list test one.mp4"), new File(folder, "list test two.mp4"),
			new File(folder, "list test notes.txt")};

	/**
	 * Deletes the files first and then the folder. File.delete on a folder that is absent or not
	 * empty just returns false.
	 */
	@After
	public void removeFiles() {
		for (File file : made) {
			file.delete();
		}
		folder.delete();
	}

	@Test
	public void listsTheMp4FilesAndOpensTheTappedOne() throws Exception {
		folder.mkdirs();
		for (File file : made) {
			file.createNewFile();
		}
		DownloadList activity = Robolectric.setupActivity(DownloadList.class);
		ListAdapter adapter = activity.getListAdapter();
		assertEquals(2, adapter.getCount());
		// Compared as sets, since the order of the two names is not asserted.
		assertEquals(new HashSet<Object>(Arrays.asList("list test one.mp4", "list test two.mp4")),
				new HashSet<Object>(Arrays.asList(adapter.getItem(0), adapter.getItem(1))));

		shadowOf(activity.getListView()).performItemClick(1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The expected URI is built from the adapter's item at the clicked position, so the check
		// holds whichever order the names are listed in.
		assertEquals(Uri.fromFile(new File(folder, (String) adapter.getItem(1))), view.getData());
		assertEquals("video/mp4", view.getType());
	}

	@Test
	public void aMissingFolderGivesAnEmptyList() {
		// Called directly so the folder is gone even if an earlier run left it behind.
		removeFiles();
		assertFalse(folder.exists());
		assertEquals(0, Robolectric.setupActivity(DownloadList.class).getListAdapter().getCount());
	}
}
