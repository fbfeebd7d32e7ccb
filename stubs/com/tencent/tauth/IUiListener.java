// Stand-in for the QQ (Tencent) login SDK: QQ is not on this machine, so a login reports an
// error and signs no one in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
