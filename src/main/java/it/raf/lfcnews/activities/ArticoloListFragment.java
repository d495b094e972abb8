package it.raf.lfcnews.activities;

import android.content.Context;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * The list of a feed's articles. A tapped row is reported to the hosting activity, which must
 * implement {@link Callbacks}.
 */
public class ArticoloListFragment extends ListFragment {

	public interface Callbacks {
		void onItemSelected(long position);
	}

	private Callbacks mCallbacks;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mCallbacks = (Callbacks) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		mCallbacks.onItemSelected(position);
	}

	/**
	 * Turns on single choice mode, so a tapped row stays activated, or turns it off.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(activateOnItemClick
				? ListView.CHOICE_MODE_SINGLE
				: ListView.CHOICE_MODE_NONE);
	}
}
