/*
 * Declares one callback-style entry point for opening an XFile within a Context.
 */
package app.cytebex;

import android.content.Context;

import com.wellenix.xpan.bean.XFile;

// 文件打开
public interface FileOpener {
    void open(Context context, XFile file, boolean b, OpenCallback callback);
    public interface OpenCallback {}
}
