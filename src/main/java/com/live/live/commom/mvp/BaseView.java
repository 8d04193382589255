/*
 * Supplies the Context that MvpPresent.attach stores next to the view.
 */
package com.live.live.commom.mvp;

import android.content.Context;

public interface BaseView {

    Context getMContext();

}
