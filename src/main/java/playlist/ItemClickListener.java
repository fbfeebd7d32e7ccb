package playlist;

import android.view.View;

import com.wellenix.downloadproviderplayer.ui.selectvideo.SelectVideoAdapter;

/** A tap on a playlist row plays that row's video. */
public class ItemClickListener implements View.OnClickListener {

    public final SelectVideoAdapter adapter;
    public final int position;
    public final int index;

    public ItemClickListener(SelectVideoAdapter adapter, int position, int index) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        adapter.playItem(position);
    }
}
