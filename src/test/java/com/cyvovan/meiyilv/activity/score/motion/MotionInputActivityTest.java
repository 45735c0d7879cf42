/*
 * Robolectric tests drive the proposal design input screen and the suggestion screens it opens,
 * against StandInBackend. input() seeds a stylist, a client proposal and one design, starts
 * MotionInputActivity with the extras the step screen passes, and waits for that design's row.
 * Each test then clicks through and checks toasts, started activities and the rows the backend
 * stored. The proposal and input fields that input() sets are read by storedDesign() and by every
 * assertion, so input() runs first in each test.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.mine.H5Activity;
import com.cyvovan.meiyilv.activity.score.motion.input.MotionInputActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** A proposal's designs (add, delete, preview), their length/curl/colour images and text suggestions. */
public class MotionInputActivityTest extends Proposals {

    /**
     * Set by input(); storedDesign() and the later assertions look rows up by its id, so they only
     * work after input() has run.
     */
    private Map<String, Object> proposal;
    private MotionInputActivity input;

    /** The input screen as the step screen starts it, once its designs are listed. */
    private RecyclerView input(boolean complete) {
        stylist();
        proposal = client("陈静", "1", "3");
        // The flag decides whether the seeded design starts with its suggestions filled; the first
        // test needs a complete one so that its preview can succeed once the added empty design is
        // gone.
        design(proposal, complete);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotionInputActivity.class)
                .putExtra("status", "3").putExtra("proposal_id", id(proposal))
                .putExtra("record_id", String.valueOf(proposal.get("record_id"))).putExtra("motion_is_on_line", "1");
        input = Robolectric.buildActivity(MotionInputActivity.class, intent).setup().get();
        // The designs arrive asynchronously, so the wait needs both the list and exactly one row;
        // item() below would miss the design if the wait returned earlier.
        waitFor(() -> input.findViewById(R.id.rv_motion_parent) != null
                && rows((RecyclerView) input.findViewById(R.id.rv_motion_parent)) == 1);
        return (RecyclerView) input.findViewById(R.id.rv_motion_parent);
    }

    private Map<String, Object> storedDesign() {
        return StandInBackend.state().find("proposal_designs", "proposal_id", id(proposal));
    }

    @Test
    public void addsAndDeletesDesignsAndPreviewsTheCompleteProposal() {
        RecyclerView designs = input(true);
        // Adding a design both lists a second row and stores a second proposal_designs row for the
        // same proposal.
        click(item(designs, R.id.tv_design_name, "提案1").findViewById(R.id.iv_add_motion));
        waitFor(() -> rows(designs) == 2);
        assertEquals(2, StandInBackend.state().where("proposal_designs", "proposal_id", id(proposal)).size());

        // With the new, empty design present, preview is refused with a toast and no activity is
        // started.
        click(input.findViewById(R.id.tv_preview));
        assertEquals("长短/直卷/深浅建议需填写完整", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).peekNextStartedActivity());

        // Once the incomplete second design is deleted, only the complete one is left, so preview
        // opens H5Activity with the proposal page for this proposal id.
        click(item(designs, R.id.tv_design_name, "提案2").findViewById(R.id.tv_delete_motion));
        waitFor(() -> rows(designs) == 1);
        click(input.findViewById(R.id.tv_preview));
        H5Activity h5 = next(input, H5Activity.class);
        // Lets the H5 screen run its page load before the WebView's last URL is read.
        idle();
        WebView page = (WebView) h5.findViewById(R.id.search_sample_visiting);
        assertEquals(StandInBackend.BASE_URL + "/index.php?controller=app_proposal&action=proposal&proposal_id=" + id(proposal),
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void choosesAPresetLengthAndMarksTheClientsChoice() {
        RecyclerView designs = input(false);
        click(item(designs, R.id.tv_design_name, "提案1").findViewById(R.id.rl_length));
        LengthSuggestActivity length = next(input, LengthSuggestActivity.class);
        RecyclerView images = (RecyclerView) length.findViewById(R.id.rv_motion_edit);
        // Three preset length images are listed, and the row at index 1 carries the
        // client's-choice marker while index 0 does not.
        waitFor(() -> rows(images) == 3);
        idle();
        assertEquals(View.VISIBLE, images.getChildAt(1).findViewById(R.id.tv_client).getVisibility());
        assertEquals(View.GONE, images.getChildAt(0).findViewById(R.id.tv_client).getVisibility());

        // Saving before any image is picked is refused with a toast and the screen stays open.
        click(length.findViewById(R.id.tv_save_select));
        assertEquals("请选择头发长短", ShadowToast.getTextOfLatestToast());
        // Picking the image at index 2 and saving finishes the screen and stores position_1 as
        // "2".
        click(images.getChildAt(2));
        click(length.findViewById(R.id.tv_save_select));
        waitFor(length::isFinishing);
        assertEquals("2", storedDesign().get("position_1"));
    }

    @Test
    public void uploadsAnOwnColourPhotoAndDeletesIt() throws Exception {
        input(false);
        // Opened directly with motion_key "3", the colour variant of the same screen; it lists
        // four images and its upload lands in photo_3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LengthSuggestActivity.class)
                .putExtra("motion_key", "3").putExtra("motion_name", "发色深浅建议")
                .putExtra("design_id", id(storedDesign()));
        LengthSuggestActivity colour = Robolectric.buildActivity(LengthSuggestActivity.class, intent).setup().get();
        RecyclerView images = (RecyclerView) colour.findViewById(R.id.rv_motion_edit);
        waitFor(() -> rows(images) == 4);

        pickPhoto(colour, colour.findViewById(R.id.tv_upLoad));
        View uploaded = colour.findViewById(R.id.ll_tv_already_upload);
        waitFor(() -> uploaded.getVisibility() == View.VISIBLE);
        // The upload goes to photo_set with is_upload "1" over a secure request, and the stored
        // value is a URL under the backend's uploads path.
        assertEquals("1", StandInBackend.lastRequest("app_proposal/photo_set").param("is_upload"));
        assertTrue(StandInBackend.lastRequest("app_proposal/photo_set").secure);
        assertTrue(String.valueOf(storedDesign().get("photo_3")).startsWith(StandInBackend.BASE_URL + "/uploads/"));

        // Tapping an image once an own photo is uploaded shows a hint dialog, which is dismissed
        // so the delete button can be clicked.
        click(images.getChildAt(0));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.dismiss();
        click(colour.findViewById(R.id.tv_delete));
        waitFor(() -> uploaded.getVisibility() == View.GONE);
        // Deleting clears photo_3 to an empty string rather than removing the field.
        assertEquals("", storedDesign().get("photo_3"));
    }

    @Test
    public void savesTheStyleSuggestionButNotAnEmptyOne() {
        input(false);
        click(input.findViewById(R.id.rl_style_input));
        SuggestInputActivity suggest = next(input, SuggestInputActivity.class);
        EditText text = (EditText) suggest.findViewById(R.id.et_input);

        // An empty suggestion shows a toast and sends no add_suggest request at all.
        click(suggest.findViewById(R.id.tv_save));
        assertEquals("请输入对客户的建议", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_proposal/add_suggest"));

        // The surrounding spaces are trimmed before saving, as the stored value shows.
        text.setText("  短发更显精神  ");
        click(suggest.findViewById(R.id.tv_save));
        waitFor(suggest::isFinishing);
        // The style suggestion belongs to the proposal, not to a design, so proposal_design_id
        // goes out empty and the text is stored on the proposal row.
        assertEquals("", StandInBackend.lastRequest("app_proposal/add_suggest").param("proposal_design_id"));
        assertEquals("短发更显精神", stored(proposal).get("style_suggest"));
    }
}
