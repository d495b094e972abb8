package it.raf.lfcnews.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.raf.lfcnews.R;
import it.raf.lfcnews.model.SitoWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows one row per site: its name, its link and its icon.
 */
public class SitesArrayAdapter extends ArrayAdapter<SitoWeb> {
	private int resource;
	private List<SitoWeb> listaSiti = new ArrayList<SitoWeb>();
	private Context context;
	static class SitoHolder {
		ImageView ivSito;
		TextView tvNomeSito, tvUrl;
	}
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * The list passed in is both the ArrayAdapter's backing list and the one read in getView, so
	 * counts and rows stay aligned.
	 */
	public SitesArrayAdapter(Context context,int resource,List<SitoWeb> objects){
		super(context, resource,objects);
		this.resource = resource;
		this.context = context;
		this.listaSiti = objects;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thumb)
				.showImageForEmptyUri(R.drawable.thumb)
				.showImageOnFail(R.drawable.thumb)
				.displayer(new RoundedBitmapDisplayer(1000))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
    }
 
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	View rowView = convertView;
		SitoHolder currSito;
		// Only new rows are inflated and searched for views. A reused row carries its holder in
		// its tag. The context must be an Activity for the cast.
		if(rowView ==null){
			LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
			rowView = layoutInflater.inflate(resource, parent,false);
			currSito = new SitoHolder();
            currSito.ivSito = (ImageView) rowView.findViewById(R.id.ivIcon);
            currSito.tvNomeSito = (TextView)rowView.findViewById(R.id.tvNomeSito);
            currSito.tvUrl = (TextView)rowView.findViewById(R.id.link);
            rowView.setTag(currSito);
		}
		else {
			currSito = (SitoHolder) rowView.getTag();
		}
			// All three fields are set on every call, because a recycled row still shows the
			// previous site.
			SitoWeb sito = listaSiti.get(position);
			currSito.tvNomeSito.setText(sito.getTitle());
			currSito.tvUrl.setText(sito.getLink());
			// A null or empty icon URL is left to the loader, which shows the placeholder through
			// showImageForEmptyUri.
			imageLoader.displayImage(sito.getIcon(), currSito.ivSito, options, animateFirstListener);
		return rowView;
}
	
	/**
	 * Fades an icon in only the first time its URI is displayed. The static set of seen URIs is
	 * shared across instances.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	
}
