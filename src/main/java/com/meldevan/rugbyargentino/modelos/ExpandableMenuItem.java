package com.meldevan.rugbyargentino.modelos;

/**
 * A plain child row of an ExpandableMenu.
 */
public class ExpandableMenuItem {

	/**
	 * The row carries only its title and no action of its own.
	 */
	private String title;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
