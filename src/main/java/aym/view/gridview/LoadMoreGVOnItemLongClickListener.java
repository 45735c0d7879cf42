/*
 * Callback that receives a long-pressed item's view and its flat item index.
 */
package aym.view.gridview;

import android.view.View;

public interface LoadMoreGVOnItemLongClickListener {
    public void onItemLongClick(View v, int position);

}
