/*
 * Callback that receives a clicked item's view and its flat item index.
 */
package aym.view.gridview;

import android.view.View;

public interface LoadMoreGVOnItemClickListener {

    public void onItemClick(View v, int position);

}
