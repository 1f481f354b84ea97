// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk;

public interface RPValueCallback<T> {
    void onSuccess(T value);

    void onError(String code, String message);
}
