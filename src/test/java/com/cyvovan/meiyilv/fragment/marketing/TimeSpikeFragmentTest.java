/*
 * Drives the flash-sale screen through Robolectric against the in-memory marketing table of
 * StandInBackend. Each test seeds rows, opens TimeSpikeFragment with open(), acts through the
 * shared helpers, and checks both the rendered views and the rows or requests the backend
 * recorded. Creating a sale goes formWithCombo, price and count fields, pickDay, pickTime, then
 * publish; the validation test shows the form checks these fields in that order. After each test
 * every marketing row whose active_id is not "1" is dropped, so rows made by one test never reach
 * another.
 */
package com.cyvovan.meiyilv.fragment.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static standin.State.row;
import static standin.State.str;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.OlderScreenTest;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoggedRequest;
import standin.StandInBackend;
import standin.State;

/** Flash sales (定时秒杀): the sale on and the history, deleting it, and creating one (创建秒杀 → 秒杀套餐). */
public class TimeSpikeFragmentTest extends OlderScreenTest {

    /**
     * Root view of the opened TimeSpikeFragment. open() sets it and every helper reads it, so
     * open() must run before any of them.
     */
    private View list;

    @Before
    public void setUp() {
        host();
    }

    @After
    public void removeTheSalesOfTheTest() {
        State state = StandInBackend.state();
        // The filter runs under the state's lock, so it cannot interleave with other code that
        // synchronizes on the same lock while it edits the table.
        synchronized (state.lock()) {
            // Rows from saleOn take a fresh id from nextId and rows made through the form get
            // their own ids, so both kinds fail this test and are removed.
            state.table("marketing").removeIf(s -> !"1".equals(str(s.get("active_id"))));
        }
    }

    private void open() {
        list = show(new TimeSpikeFragment()).getView();
        // The adapter of the history ListView is set only once the first load has come back. Tests
        // that read counts right after open() depend on this wait.
        waitFor(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter() != null);
    }

    /**
     * Adds a running sale (status "on") for STYLIST_ID, goods 3102, pool 41, sale price 99, 10
     * offered and 4 sold. One fresh id serves as both id and active_id. Tests read or change the
     * row's status through the returned map, as the refused-delete test does.
     */
    private static Map<String, Object> saleOn(String start) {
        String id = StandInBackend.state().nextId("marketing");
        return StandInBackend.state().add("marketing", row("id", id, "active_id", id, "hid", STYLIST_ID, "goods_id", "3102",
                "pool_id", "41", "name", "烫染护理套餐", "cut_price", "99", "cut_num", "10", "sales_num", "4",
                "start_time", start, "end_time", "", "status", "on"));
    }

    private View historyRow(int position) {
        ListView history = (ListView) list.findViewById(R.id.listview);
        // The row is built straight from the adapter with no convertView, so it can be checked
        // even if the ListView has not laid it out yet.
        return history.getAdapter().getView(position, null, history);
    }

    /** 创建秒杀 → the form; 秒杀套餐 → the stylist's packages, of which one is picked. */
    private View formWithCombo() {
        click(list.findViewById(R.id.create_skill_button));
        return chooseCombo(pushed(NewSeckillFragment.class));
    }

    /**
     * Expects exactly two packages, clicks the second one (position 1), and checks that the form's
     * package label now shows that package's name. It returns the same form so callers can chain.
     */
    private View chooseCombo(View form) {
        click(form.findViewById(R.id.taocan_rl));
        ListView combos = (ListView) pushed(NewSpikeComboInfo.class).findViewById(R.id.mListView);
        waitFor(() -> combos.getAdapter() != null);
        assertEquals(2, combos.getAdapter().getCount());
        combos.performItemClick(combos.getAdapter().getView(1, null, combos), 1, 1);
        // Lets the pop back to the form run before its label is read.
        idle();
        assertEquals("烫染护理套餐", text(form, R.id.taocan_info));
        return form;
    }

    private void pickDay(View form) {
        click(form.findViewById(R.id.date_rl));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month in updateDate is zero-based, so 0 is the first month. The form later shows it
        // as "01", which the create test checks.
        date.updateDate(2099, 0, 15);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void pickTime(View form) {
        click(form.findViewById(R.id.time_Rl));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // This uses 24-hour values, so the form shows "10:30".
        time.updateTime(10, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void publish() {
        // The publish action is the host activity's right bar item, not a view inside the form.
        click(activity.rightBarItem);
    }

    /**
     * A seeded running sale shows in the top area, with one finished sale in the history below it.
     * Confirming the delete moves the sale into the history, marked deleted, and brings back the
     * create area.
     */
    @Test
    public void theSaleOnShowsAboveTheHistoryAndDeletingItMovesItThere() {
        Map<String, Object> sale = saleOn("2026-01-01 10:00");
        open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.search_time_spike_rl).getVisibility());
        assertEquals("烫染护理套餐", text(list, R.id.name));
        assertEquals("99", text(list, R.id.price));
        assertEquals("已抢购 4单", text(list, R.id.tag));
        assertEquals("开始时间：2026-01-01 10:00", text(list, R.id.start_time));
        assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("精剪洗吹", text(historyRow(0), R.id.name));
        assertEquals("已抢完", text(historyRow(0), R.id.tag));

        click(list.findViewById(R.id.delete_button));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否结束该秒杀活动？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The history reloads asynchronously; a count of 2 means the deleted sale has joined the
        // one finished sale.
        waitFor(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() == 2);

        // The backend keeps the row and sets its status to "deleted" instead of removing it.
        assertEquals("deleted", sale.get("status"));
        assertEquals(View.GONE, list.findViewById(R.id.search_time_spike_rl).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.new_time_spike_rl).getVisibility());
        assertEquals("烫染护理套餐", text(historyRow(0), R.id.name));
        // The history tag has no space before the count ("已抢购4单"), while the top area writes "已抢购
        // 4单".
        assertEquals("已抢购4单", text(historyRow(0), R.id.tag));
        assertEquals("已删除", text(historyRow(0), R.id.TagImageView));
    }

    @Test
    public void aRefusedDeleteClosesTheProgress() {
        Map<String, Object> sale = saleOn("2026-01-01 10:00");
        open();
        sale.put("status", "over");   // it ended while the screen was open
        // Clears the log so the request count covers only this delete.
        StandInBackend.clearRequests();
        click(list.findViewById(R.id.delete_button));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // The progress dialog is the last one shown, after the confirmation.
        android.app.Dialog progress = shown.get(shown.size() - 1);   // shown after the confirmation
        waitFor(() -> !progress.isShowing());
        assertEquals(1, StandInBackend.requests("app_marketing/del_marketing").size());
    }

    @Test
    public void aSaleIsCreatedFromAPackagePriceCountDayAndTime() {
        open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.new_time_spike_rl).getVisibility());
        View form = formWithCombo();
        ((EditText) form.findViewById(R.id.price_info)).setText("99");
        ((EditText) form.findViewById(R.id.count_info)).setText("10");
        pickDay(form);
        pickTime(form);
        assertEquals("2099-01-15", text(form, R.id.date_info));
        assertEquals("10:30", text(form, R.id.time_info));
        publish();
        waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));

        LoggedRequest request = StandInBackend.lastRequest("app_marketing/add_marketing");
        assertEquals(STYLIST_ID, request.param("hid"));
        assertEquals("3102", request.param("goods_id"));
        assertEquals("41", request.param("pool_id"));
        assertEquals("99", request.param("cut_price"));
        assertEquals("10", request.param("cut_num"));
        // start_time is the picked day and the picked time joined by one space.
        assertEquals("2099-01-15 10:30", request.param("start_time"));
        // The top area shows again only after the list reloads following the success toast.
        waitFor(() -> list.findViewById(R.id.search_time_spike_rl).getVisibility() == View.VISIBLE);
        assertEquals("烫染护理套餐", text(list, R.id.name));
        assertEquals("未开始", text(list, R.id.tag));
        assertEquals("开始时间：2099-01-15 10:30", text(list, R.id.start_time));

        click(list.findViewById(R.id.search_time_spike_rl));
        WebView page = (WebView) pushed(MarketingWebFragment.class).findViewById(R.id.marketing_web);
        // The page address uses the active_id of the status "on" row, which is the sale just
        // created, because the earlier tests' rows have been removed.
        String activeId = StandInBackend.state().find("marketing", "status", "on").get("active_id").toString();
        assertEquals(StandInBackend.BASE_URL + "/h5/marketing/" + activeId + ".html", shadowOf(page).getLastLoadedUrl());
    }

    /** Puts in MYLApplication the chosen package that a fresh process holds (its class as first loaded). */
    private static void freshProcess() throws Exception {
        // Loading through the system class loader gives a copy of MYLApplication separate from the
        // one the test runs against. Because initialization is requested, the copy's static
        // initializers have run, so its fields hold a new process's starting values.
        Class<?> fresh = Class.forName(MYLApplication.class.getName(), true, ClassLoader.getSystemClassLoader());
        for (String name : new String[]{"mComboNameInfo", "mComboPoolIdInfo", "mComboGoodIdInfo"}) {
            Field first = fresh.getDeclaredField(name);
            Field now = MYLApplication.class.getDeclaredField(name);
            first.setAccessible(true);
            now.setAccessible(true);
            // The fields are static, so null stands for the instance. Copying them over clears any
            // package picked in an earlier test.
            now.set(null, first.get(null));
        }
    }

    @Test
    public void theFormNamesWhatIsMissingAndSendsNothing() throws Exception {
        // Must run before open(). Otherwise a package picked in an earlier test, which the app
        // keeps statically, would already fill the label.
        freshProcess();
        open();
        click(list.findViewById(R.id.create_skill_button));
        View form = pushed(NewSeckillFragment.class);
        click(form.findViewById(R.id.taocan_rl));   // the package list, left without a choice
        ListView combos = (ListView) pushed(NewSpikeComboInfo.class).findViewById(R.id.mListView);
        waitFor(() -> combos.getAdapter() != null);
        // Leaving the package list without a choice must keep the label empty.
        activity.popFragment();
        idle();
        assertEquals("", text(form, R.id.taocan_info));
        publish();
        assertEquals("秒杀套餐不能为空", ShadowToast.getTextOfLatestToast());

        chooseCombo(form);
        publish();
        assertEquals("秒杀价格不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.price_info)).setText("99");
        publish();
        assertEquals("秒杀数量不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.count_info)).setText("10");
        publish();
        assertEquals("秒杀日期不能为空", ShadowToast.getTextOfLatestToast());
        pickDay(form);
        publish();
        assertEquals("秒杀时间不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_marketing/add_marketing"));
    }

    @Test
    public void aSecondSaleWhileOneIsOnIsRefused() {
        saleOn("2026-01-01 10:00");
        open();
        View form = formWithCombo();
        ((EditText) form.findViewById(R.id.price_info)).setText("88");
        ((EditText) form.findViewById(R.id.count_info)).setText("5");
        pickDay(form);
        pickTime(form);
        publish();
        waitFor(() -> "已有进行中的秒杀活动".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StandInBackend.state().filter("marketing", s -> "on".equals(s.get("status"))).size());
    }
}
