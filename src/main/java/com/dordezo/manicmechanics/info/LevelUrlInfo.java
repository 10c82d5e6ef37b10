/*
 * Plain record of a level's title, description and local URL string.
 */
package com.dordezo.manicmechanics.info;

public class LevelUrlInfo {
	public String description;
	public String title;
	public String localUrl;
}
