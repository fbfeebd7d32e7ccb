// Stand-in for the statistics SDK's loader (com.wellenix.android.xlstat), which no registry
// serves: it keeps what it was made with and sends nothing.
package com.wellenix.android.xlstat;

import android.content.Context;

public class XLStatLoader {
    public final Context context;
    public final String statKey;

    public XLStatLoader(Context context) {
        this.context = context;
        this.statKey = null;
    }

    public XLStatLoader(String statKey) {
        this.context = null;
        this.statKey = statKey;
    }
}
