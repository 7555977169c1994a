/*
 * One listed app's fields, each defaulting to an empty string.
 */
package com.dj.dometucositasongs.exit;

public class AppItem {
	public String name = "";
	public String description = "";
	public String packageName = "";
	public String iconUrl = "";
	
}
