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
import com.prof.rssparser.Article;

import it.raf.lfcnews.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows one row per Article: the title, the publication date and a rounded thumbnail fetched
 * through the shared ImageLoader.
 */
public class RSSItemsAdapter extends ArrayAdapter<Article> {
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private List<Article> items;
	private Context context;
	private int resource;
	static class RSSItemHolder {
		ImageView ivThumb;
		TextView tvTitle, tvDate;
	}

	public RSSItemsAdapter(Context context, int resource, List<Article> articles){
		super(context, resource, articles);
		this.context = context;
		this.resource = resource;
		this.items = articles;
		imageLoader = ImageLoader.getInstance();
		// Loading, empty URI and failure all use the same placeholder, so a row never shows a
		// blank thumbnail. The corner radius is 1000, and images are cached in memory and on disk.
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
	public int getCount(){
		// Counts the list passed in, so rows follow changes made to that list.
		return items.size();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		RSSItemHolder currItem;
		// Only new rows are inflated and searched for views. A reused row carries its holder in
		// its tag.
		if (view == null){
			// Inflate the View from the resource
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(resource, parent, false);
			currItem = new RSSItemHolder();
			currItem.ivThumb = (ImageView)view.findViewById(R.id.ivThumb);
			currItem.tvTitle = (TextView)view.findViewById(R.id.title);
			currItem.tvDate = (TextView)view.findViewById(R.id.pub_date);
			view.setTag(currItem);
		} else {
			currItem = (RSSItemHolder) view.getTag();
		}
		
		Article item = items.get(pos);
		
		// Every field is set on every call, because a recycled row still shows the previous
		// article.
		currItem.tvTitle.setText(item.getTitle());
   		// An article with no publication date shows an empty date.
   		currItem.tvDate.setText(item.getPubDate() != null ? item.getPubDate().toLocaleString() : "");
		
      	// A null or whitespace-only image URL skips the loader and sets the placeholder directly,
      	// so a recycled row never keeps an old thumbnail.
      	if(item.getImage()!=null && !item.getImage().trim().equals(""))
      		imageLoader.displayImage(item.getImage(), currItem.ivThumb, options, animateFirstListener);
      	else
			currItem.ivThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.thumb));
		
		return view;
	}
	
	/**
	 * Fades a bitmap in only the first time its URI is displayed. The static list is shared by
	 * every adapter instance for the life of the process.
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
