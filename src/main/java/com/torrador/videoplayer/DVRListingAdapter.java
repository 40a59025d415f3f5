/*
 * Supplies the DVR grid with one channel_dvr_item view per DVRDTO entry, showing the name, the
 * description and a logo loaded through ImageLoader. The list comes from the activity and is the
 * same object its click listener reads, so positions here match positions there. The constructor
 * and getCount both call size() on the list, so it must not be null.
 */
package com.torrador.videoplayer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrador.videoplayer.dto.DVRDTO;
import com.torrador.videoplayer.util.ImageLoader;

import java.util.ArrayList;

public class DVRListingAdapter extends BaseAdapter {

	/**
	 * Package-private list shared with the creating activity; it is read by position in getView
	 * and sized in getCount.
	 */
	ArrayList<DVRDTO> dvrList;
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * Constructor for DVRListingAdapter class. To initialize the
	 * image loader and the list of DVR items.
	 * 
	 * @param context
	 *            Context
	 * @param dvrList
	 *            ArrayList<DVRDTO>
	 */
	public DVRListingAdapter(final Context context,
			final ArrayList<DVRDTO> dvrList) {

		this.context = context;
		this.dvrList = dvrList;
		imageLoader = ImageLoader.getInstance(context);
		Log.i("DVRListingAdapter::DVRListingAdapter()", "Initializing with list of size " + dvrList.size());

	}

	/**
	 * To display the retireved items in UI using list and inflates it with the
	 * channel_dvr_item.xml.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.i("DVRListingAdapter::DVRListingAdapter()", " Called..");

		LayoutInflater mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A new row is inflated on every call, so convertView is never reused.
		View view = mInflater.inflate(R.layout.channel_dvr_item, null);
		
		DVRDTO dvr = dvrList.get(position);
		// A null entry returns the freshly inflated item unfilled instead of throwing. The grid
		// keeps one cell per list slot, so positions stay aligned with the list.
		if(dvr == null)
		{
			Log.i("DVRListingAdapter::getView():: Error null DVR Item", "for position" + position);
			return view;
		}
		
		
		Log.i("DVRListingAdapter::DVRListingAdapter()", " Name " + dvrList.get(position).getDvrName());
		TextView nameText = (TextView) view.findViewById(R.id.dvr_name);
		nameText.setText(dvrList.get(position).getDvrName());
		
		Log.i("DVRListingAdapter::DVRListingAdapter()", " Description " + dvrList.get(position).getDvrDescription());
		TextView description = (TextView) view.findViewById(R.id.dvr_description);
		description.setText(dvrList.get(position).getDvrDescription());
		
		Log.i("DVRListingAdapter::DVRListingAdapter()", " LogoURL " + dvrList.get(position).getDvrHDLogoURL());
		ImageView logo = (ImageView) view.findViewById(R.id.dvr_logo);
		

		// The logo comes from the entry's HD logo URL, handed to ImageLoader together with the
		// target ImageView.
		imageLoader.DisplayImage(dvrList.get(position).getDvrHDLogoURL(), logo);

		return view;
	}

	public int getCount() {

		Log.i("DVRListingAdapter::getCount()", " count is " + dvrList.size());
		// The count is the raw list size, null entries included, and each null entry gets the
		// blank item described above.
		return dvrList.size();
	}

	public Object getItem(int position) 
    { 
            return null; 
    } 

    public long getItemId(int position) 
    { 
            return 0; 
    } 

}
