/*
 * Renders the rows of the sliding side menu. The row at the position given to setSelection is
 * highlighted in green. Items with id -1 get a fixed back icon, and every other item loads its
 * icon from a URL with Ion. Text colour depends on whether the item has a parent, and a tap
 * forwards the item's id to the activity's selectItem.
 */
package com.meldevan.rugbyargentino.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.BaseSlideMenuActivity;
import com.meldevan.rugbyargentino.modelos.ExpandableMenu;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<ExpandableMenu>{
	
	private BaseSlideMenuActivity activity;
	private ArrayList<ExpandableMenu> items;
	int resource;
	/**
	 * Selected row position; it defaults to 0, so the first row is highlighted until setSelection
	 * is called.
	 */
	int laPos;
	boolean shouldShowOrange;
	
	public MenuAdapter(BaseSlideMenuActivity activity, int resource,
			ArrayList<ExpandableMenu> objects, boolean shouldShowOrange) {
		super(activity, resource, objects);
        this.resource = resource;
        this.activity = activity;
        this.shouldShowOrange = shouldShowOrange;
        items = objects;
    }

	/**
	 * Does not refresh the list, so the highlight moves only when rows are next bound.
	 */
	public void setSelection( int pos ){
		laPos = pos;
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		View v = convertView;
        final ViewHolder viewHolder;
        // Rows are recycled: a new view is inflated only when there is none to reuse, and its
        // looked-up children are cached in the tag.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(resource, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) v.findViewById(R.id.textView1);
            viewHolder.ll = (LinearLayout) v.findViewById(R.id.llgroup);
            viewHolder.icono = (ImageView) v.findViewById(R.id.icono);
            
            v.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) v.getTag();
        }
        
        // Both branches set a colour because a recycled row keeps the background from its previous
        // position.
        if (laPos == pos) {
			viewHolder.ll.setBackgroundColor( activity.getResources().getColor( R.color.verde_rugby ) );
		} else{
			viewHolder.ll.setBackgroundColor( activity.getResources().getColor( android.R.color.transparent ) );
		}
        

        if (items.get(pos).getId() == -1) {
        	viewHolder.icono.setImageDrawable( getContext().getResources().getDrawable( R.drawable.menu_icon_volver ) );
		} else{
			// Ion loads the icon into the ImageView asynchronously from the item's URL.
			Ion.with( viewHolder.icono )
		      .load( items.get(pos).getIconURL() );
		}
        
        viewHolder.text.setText(items.get(pos).getTitle());
        
        try {
        	// Child rows (idPadre not -1) are white when selected and green otherwise, but only
        	// when shouldShowOrange is set. Top-level rows are always white. An exception here
        	// leaves the row's current colours in place.
        	if( shouldShowOrange && items.get(pos).getIdPadre() != -1 ){
        		
        		if (laPos == pos) {
        			viewHolder.text.setTextColor( activity.getResources().getColor( R.color.blanco ) );
				} else{
					viewHolder.text.setTextColor( activity.getResources().getColor( R.color.verde_rugby ) );
				}
        		
    		}
        	
        	if( items.get(pos).getIdPadre() == -1 ){
        		viewHolder.text.setTextColor( activity.getResources().getColor( R.color.blanco ) );
    		}
        	
			
		} catch ( Exception e ) {
			
		}
        
        // The listener is replaced on every bind, so a recycled row acts on its current pos.
        v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean hasChilds;
				// The "/zona" entry is always sent as having no children, even when its item
				// reports a submenu.
				if ( items.get(pos).getAction().equals("/zona") ) {
					hasChilds = false;
				} else{
					hasChilds = items.get(pos).isHasSubMenu();
				}
				activity.selectItem( hasChilds, items.get(pos).getId() );
			}
		});
        
        return v;
	}
	
	static class ViewHolder {
		LinearLayout ll;
		TextView text;
		ImageView icono;
    }
}
