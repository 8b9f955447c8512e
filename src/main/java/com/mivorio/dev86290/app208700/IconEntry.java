/*
 * Record tied to an IconOwner; every string starts empty and tags starts as an empty list, so none
 * is null after construction.
 */
package com.mivorio.dev86290.app208700;

import java.util.ArrayList;
import java.util.List;

final class IconEntry {
	final IconOwner owner;
	String label;
	String description;
	String className;
	String iconName;
	List<String> tags;

	IconEntry(IconOwner owner) {
		this.owner = owner;
		label = "";
		description = "";
		className = "";
		iconName = "";
		tags = new ArrayList<String>();
	}
}
