/*
 * Declares two hooks: show a loading state for an endpoint, then hide it.
 */
package com.zensatix.retrofit;

public interface BaseInterface {
    void onShowLoading(String endPoint);

    void onHideLoading();
}
