/*
 * Feeds an ExpandableListView slide menu from ExpandableMenu groups whose children are either
 * sub-menus or menu items. The highlight state lives in three fields. They are set by a child's
 * click listener, or from outside through setLastGroupPos. getGroupView and getChildView read them
 * on the next redraw. A child click also asks the hosting BaseSlideMenuActivity to select the
 * group when that group has a sub-menu, and shows a toast with the child's title.
 */
package com.meldevan.rugbyargentino.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.BaseSlideMenuActivity;
import com.meldevan.rugbyargentino.modelos.ExpandableMenu;
import com.meldevan.rugbyargentino.modelos.ExpandableMenuItem;

import java.util.ArrayList;

/**
 * Adapter for the slide menu. A single lastPosClicked index drives highlighting for both groups
 * and children; isLastGroup tells which of the two it is, and lastGroupClicked a child's group.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	public Activity activity;
	private final ArrayList<ExpandableMenu> groups;
	public LayoutInflater inflater;
	private boolean isLastGroup=true;
	/**
	 * Starting at 0 with isLastGroup true, group 0 is highlighted before any click or
	 * setLastGroupPos call.
	 */
	private int lastPosClicked=0;
	private int lastGroupClicked=0;

	public MyExpandableListAdapter(Activity act, ArrayList<ExpandableMenu> groups) {
		activity = act;
		this.groups = groups;
		inflater = act.getLayoutInflater();
	}

	/**
	 * A submenu takes precedence over menu items, as in getChildrenCount.
	 */
	public Object getChild(int groupPosition, int childPosition) {

		System.out.println("la pos: " + groupPosition);
		System.out.println("el pi: " + childPosition);
		System.out.println(groups.get(groupPosition).getTitle());
		if (groups.get(groupPosition).getSubMenu() != null)
			return groups.get(groupPosition).getSubMenu().get(childPosition);
		else if (groups.get(groupPosition).getMenuItems() != null)
			return groups.get(groupPosition).getMenuItems().get(childPosition);

		// Reached only for a group with neither list, for which getChildrenCount returns 0, so the
		// list does not ask for its children.
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		System.out.println("LPM");
		return 0;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		final String children ;
		// A child that is not an ExpandableMenu is cast to ExpandableMenuItem, so children must be
		// one of these two types.
		if(getChild(groupPosition, childPosition) instanceof ExpandableMenu){
			children = ((ExpandableMenu) getChild(groupPosition, childPosition)).getTitle();

		}else{
			
			children = ((ExpandableMenuItem) getChild(groupPosition, childPosition)).getTitle();

		}
		
		System.out.println("el hijo: " + children);
		if (convertView == null) {
			// Inflated without a parent, so the layout params of the row's root come from the list
			// rather than the XML.
			convertView = inflater.inflate(R.layout.listrow_details, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textView1);
		text.setText(children);
		// A child is highlighted only after a child click has set isLastGroup to false, and only
		// under the group it was clicked in.
		if(!isLastGroup&&lastPosClicked==childPosition&&lastGroupClicked==groupPosition){
			convertView.setBackgroundColor(activity.getResources()
					.getColor(R.color.naranja));
			text.setTextColor(activity.getResources().getColor(R.color.blanco));
			
		}else{
			convertView.setBackgroundColor(activity.getResources()
					.getColor(android.R.color.transparent));
			text.setTextColor(activity.getResources().getColor(R.color.naranja));
		}
		
		// The listener is set on every bind so it captures this row's positions.
		// notifyDataSetChanged redraws every visible row, clearing the old highlight and drawing
		// the new one. The cast requires the hosting Activity to be a BaseSlideMenuActivity.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isLastGroup=false;
				lastPosClicked=childPosition;
				lastGroupClicked=groupPosition;
				notifyDataSetChanged();
				if(((ExpandableMenu) getGroup(groupPosition)).isHasSubMenu()){
					((BaseSlideMenuActivity)activity).selectItem(false,groupPosition);
				}
				Toast.makeText(activity, children,
						Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}

	/**
	 * Uses the same precedence as getChild: the sub-menu size if present, else the menu-item size,
	 * else 0.
	 */
	public int getChildrenCount(int groupPosition) {
		System.out.println("LPM1");
		System.out.println(groupPosition);
		if (groups.get(groupPosition).getSubMenu() != null) {
			return groups.get(groupPosition).getSubMenu().size();
		} else if (groups.get(groupPosition).getMenuItems() != null) {
			System.out.println(groups.get(groupPosition).getMenuItems().size());
			return groups.get(groupPosition).getMenuItems().size();
		} else {
			System.out.println("sin hijos");
			return 0;
		}
	}

	public Object getGroup(int groupPosition) {
		System.out.println("getGroup " + groupPosition);
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);

	}

	public void onGroupExpanded(int groupPosition) {
		System.out.println("LPM3");
		super.onGroupExpanded(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.listrow_group, null);
		}
		ExpandableMenu group = (ExpandableMenu) getGroup(groupPosition);
		if (group != null) {
			((TextView) convertView).setText(group.getTitle());
			((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(	group.getIcon(), 0, 0, 0);
			// E.g. after setLastGroupPos(true, 2) only group 2 is orange; after any child click
			// isLastGroup is false and no group is.
			if(isLastGroup&&lastPosClicked==groupPosition){
			convertView.setBackgroundColor(activity.getResources()
					.getColor(R.color.naranja));
			System.out.println("naranja");
			}else{			
				convertView.setBackgroundColor(activity.getResources()
						.getColor(android.R.color.transparent));
				System.out.println("transparente  "+groupPosition);
				System.out.println("lastpo "+lastPosClicked);
				
			}
		}
			
		return convertView;
		
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false leaves click handling to the listener that getChildView sets on each
		// row.
		return false;
	}

	/**
	 * Does not call notifyDataSetChanged and leaves lastGroupClicked as it was, so the new
	 * highlight appears on the next redraw.
	 */
	public void setLastGroupPos(boolean isGroup, int pos) {
		isLastGroup=isGroup;
		lastPosClicked=pos;
		
	}

}
