/*
 * Immutable entry for a level list: number, title, description, lock and completion state, plus id
 * and version.
 */
package com.dordezo.manicmechanics.info;

public class LevelListingInfo {
	public final int number;
	public final String title;
	public final String description;
	public final boolean unlocked;
	public final boolean complete;
	public final int version;
	public final int id;

	/**
	 * Defaults to unlocked and not complete; id and version are -1, as in the five-argument form.
	 */
	public LevelListingInfo(String title, String description,
			int levelNumber) {
		this.title = title;
		this.description = description;
		this.number = levelNumber;
		this.unlocked = true;
		this.complete = false;
		version = -1;
		id = -1;
	}

	public LevelListingInfo(String title, String description,
			int levelNumber, boolean unlocked, boolean complete) {
		this.title = title;
		this.description = description;
		this.number = levelNumber;
		this.unlocked = unlocked;
		this.complete = complete;
		version = -1;
		id = -1;
	}

	/**
	 * Only this form sets id and version, and id comes before version in its arguments.
	 */
	public LevelListingInfo(String title, String description, int levelNumber, boolean unlocked, boolean complete,
			int id, int version) {
		this.title = title;
		this.description = description;
		this.number = levelNumber;
		this.unlocked = unlocked;
		this.complete = complete;
		this.version = version;
		this.id = id;
	}

}
