package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class AudioListAdapter extends BaseAdapter {
	AudioListAdapter(Context context, Playlist playlist, AudioCacheService cacheService) {
	}

	void setPlaylist(Playlist playlist) { throw new UnsupportedOperationException("placeholder"); }
	void setCacheService(AudioCacheService cacheService) { throw new UnsupportedOperationException("placeholder"); }
	void setListener(ListItemListener listener) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public int getCount() { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public AudioItem getItem(int position) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public long getItemId(int position) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { throw new UnsupportedOperationException("placeholder"); }
}
