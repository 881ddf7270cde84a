/*
 * Binds a URL array to square ImageView cells loaded with Ion. The array is held by reference and
 * replaced as a whole through setImagesArray, which also notifies the grid. Cells are reused
 * through convertView, and only the loaded URL changes per position.
 */
package com.meldevan.rugbyargentino.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;

/**
 * Square image cells for a GridView, one per URL of the array given to setImagesArray.
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty array, so getCount is 0 and the grid is empty until setImagesArray runs.
	 */
	private String[] images = new String[0];

	public GridViewAdapter(Context context) {
		mContext = context;
	}

	public void setImagesArray(String[] images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public String getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// The cell takes its column's width as its height too.
			imageView = new ImageView(mContext) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The same drawable stands in while the image loads and when loading fails.
		Ion.with(imageView).placeholder(R.drawable.home_noticias_foto)
				.error(R.drawable.home_noticias_foto).load(images[position]);
		return imageView;
	}
}
