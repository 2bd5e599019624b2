package com.gmail.ttea.studio.p1;

import android.view.View;

// Reports a click on the RecyclerView item at the given position.
public interface OnRecyclerViewItemClickListener {
    void onItemClick(int position, View view);
}
