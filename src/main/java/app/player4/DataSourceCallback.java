/*
 * Callback for the current player data source, which may be null, and for the full source list.
 */
package app.player4;

import androidx.annotation.Nullable;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;

import java.util.List;

public interface DataSourceCallback {

    void setCurrentDataSource(@Nullable XLPlayerDataSource currentDataSource);

    void updateDataSources(List<XLPlayerDataSource> dataSources);
}
