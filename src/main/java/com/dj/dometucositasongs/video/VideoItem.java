/*
 * One video's fields, each defaulting to an empty string.
 */
package com.dj.dometucositasongs.video;

public class VideoItem {
	public String name = "";
	public String url = "";
	public String category = "";
	public String iconUrl = "";
	
}
