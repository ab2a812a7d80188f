// Stand-in for the QQ open SDK's IUiListener: the app's callback for a QQ share (on the main thread).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
