package com.mivorio.dev86290.app208700;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
	PauseClickListener(Podcast2504_Episode episode) {
	}

	@Override
	public void onClick(View view) { throw new UnsupportedOperationException("placeholder"); }
}
