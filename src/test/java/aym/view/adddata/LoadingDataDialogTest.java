/*
 * Shows the aym loading dialog on a Robolectric activity and checks the text it displays, both
 * against the literal string and against the resource that aym.util.R points to.
 */
package aym.view.adddata;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** aym's loading dialog reads its text and background through the ids that aym.util.R holds as numbers. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDataDialogTest {

  @Test
  public void showsTheLoadingTextThroughThePinnedId() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LoadingDataDialog dialog = new LoadingDataDialog(activity);
    dialog.show();

    ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
    // The content frame's first child is the dialog's layout, and that layout's second child is
    // the text view.
    TextView text = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
    assertEquals("加载中...", text.getText().toString());
    // Reading the same string through the R id proves that the id resolves to this text.
    assertEquals(activity.getString(aym.util.R.string.text_loadingdata), text.getText().toString());
  }
}
