/*
 * Receives a tap or a long press on a view at a given position.
 */
package com.service.svpayservice.Model;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
