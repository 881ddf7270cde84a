package com.meldevan.rugbyargentino.modelos;

import java.util.ArrayList;

/**
 * An entry of the slide menu. action is the menu row's URL (for example "/clubes/x"),
 * pagerPosition its viewpager_page. icon, subMenu and menuItems stay 0 / null unless set.
 */
public class ExpandableMenu {

	private int id;
	private String title;
	private int idPadre;
	private String action;
	private String iconURL;
	private boolean hasSubMenu;
	private int pagerPosition;
	private int icon;
	/**
	 * This list and menuItems stay null unless set, so check them before iterating. hasSubMenu is
	 * a separate flag and is not derived from this list.
	 */
	private ArrayList<ExpandableMenu> subMenu;
	private ArrayList<ExpandableMenuItem> menuItems;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public int getIdPadre() { return idPadre; }
	public void setIdPadre(int idPadre) { this.idPadre = idPadre; }

	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }

	public String getIconURL() { return iconURL; }
	public void setIconURL(String iconURL) { this.iconURL = iconURL; }

	public boolean isHasSubMenu() { return hasSubMenu; }
	public void setHasSubMenu(boolean hasSubMenu) { this.hasSubMenu = hasSubMenu; }

	/**
	 * pagerPosition holds the page index this entry opens, as the class comment says.
	 */
	public int getPagerPosition() { return pagerPosition; }
	public void setPagerPosition(int pagerPosition) { this.pagerPosition = pagerPosition; }

	/** Drawable resource id of the entry's icon, 0 when none. */
	public int getIcon() { return icon; }
	public void setIcon(int icon) { this.icon = icon; }

	public ArrayList<ExpandableMenu> getSubMenu() { return subMenu; }
	public void setSubMenu(ArrayList<ExpandableMenu> subMenu) { this.subMenu = subMenu; }

	public ArrayList<ExpandableMenuItem> getMenuItems() { return menuItems; }
	public void setMenuItems(ArrayList<ExpandableMenuItem> menuItems) { this.menuItems = menuItems; }
}
