package app.inject2;

import com.solvetia.mobile.transport.download.sub.SubTaskViewModel;
import com.wellenix.download.TorrentParser;

import java.util.Arrays;

/**
 * Hands a parsed torrent's files to the sub-task list, which shows the files that have no sub-task
 * yet as placeholders, and refreshes it.
 */
public final class TorrentParseCallback implements TorrentParser.OnTorrentParserListener {
    public final SubTaskViewModel viewModel;

    public TorrentParseCallback(SubTaskViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onTorrentParseBegin() {
    }

    @Override
    public void onTorrentParseCompleted(TorrentParser.ParseResult result) {
        if (result.code == TorrentParser.ParseResult.Code.NO_ERROR && result.torrentInfo.mSubFileInfo != null) {
            viewModel.setTorrentFiles(Arrays.asList(result.torrentInfo.mSubFileInfo));
            viewModel.refreshTaskState(viewModel.getTaskId());
        }
    }
}
