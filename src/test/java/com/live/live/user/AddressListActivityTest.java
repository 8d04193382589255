/*
 * Runs the address book against the local server with a new user. One scenario adds an address
 * through the form and its region picker, edits it, checks that no further page loads, and deletes
 * it. The other checks that the form refuses to save without a region. setUp opens the list before
 * each scenario, form sets up the add or edit screen from an intent, and row returns the list's
 * first address.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.user.order.AddressListActivity;
import com.live.live.user.order.OperateAddressActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    private AddressListActivity list;

    @Before
    public void setUp() {
        Waits.server();
        Waits.newUser();
        list = Robolectric.setupActivity(AddressListActivity.class);
    }

    private OperateAddressActivity form(Intent intent) {
        return Robolectric.buildActivity(OperateAddressActivity.class, intent).setup().get();
    }

    private View row() {
        return Waits.row((RecyclerView) list.findViewById(R.id.address_rv), 0);
    }

    @Test
    public void addsEditsAndDeletesAnAddress() {
        list.findViewById(R.id.tv_right).performClick();
        // The form is built from the intent the list started, so it opens the way the list asked.
        OperateAddressActivity add = form(shadowOf(list).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.et_address)).setText("科技园1栋");
        add.findViewById(R.id.ll_city).performClick();
        // Waits until the latest dialog has no R.id.text view, and only then uses it as the region
        // picker.
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text) == null);
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Picks item 1 in the first two lists, then taps the second TextView; the region shown
        // next is what those picks yield.
        UserUi.find(picker, ListView.class, 0).performItemClick(null, 1, 1);
        UserUi.find(picker, ListView.class, 1).performItemClick(null, 1, 1);
        UserUi.find(picker, TextView.class, 1).performClick();
        assertEquals("广东省深圳市南山区", UserUi.text(add, R.id.tv_city));
        add.findViewById(R.id.tv_sure).performClick();
        Waits.until(add::isFinishing);
        // After the form finishes, the list's first row shows the region and street joined.
        Waits.until(() -> ((TextView) row().findViewById(R.id.tv_address)).getText().toString().equals("广东省深圳市南山区科技园1栋"));

        row().findViewById(R.id.tv_edit).performClick();
        OperateAddressActivity edit = form(shadowOf(list).getNextStartedActivity());
        // The edit form is prefilled from the chosen address.
        assertEquals("张三", UserUi.text(edit, R.id.et_name));
        ((EditText) edit.findViewById(R.id.et_name)).setText("李四");
        edit.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> ((TextView) row().findViewById(R.id.tv_name)).getText().toString().equals("李四"));
        SmartRefreshLayout refresh = list.findViewById(R.id.smart_rl);
        // The first call starts a load and returns true. Once loading ends with the single address
        // still listed, a second call returns false.
        assertTrue(refresh.autoLoadMore());
        Waits.until(() -> !refresh.isLoading());
        assertFalse(refresh.autoLoadMore());
        // The edit updated the row in place rather than adding a second one.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.address_rv)).getAdapter().getItemCount());

        row().findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Deleting the only address hides the list.
        Waits.until(() -> list.findViewById(R.id.address_rv).getVisibility() == View.GONE);
    }

    @Test
    public void aFormWithoutRegionIsNotSent() {
        // An empty intent opens the form with no address to edit.
        OperateAddressActivity add = form(new Intent());
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.et_address)).setText("1号");
        add.findViewById(R.id.tv_sure).performClick();
        UserUi.toast("请选择所在地区");
        // With no region the save stops: a toast names what is missing and the form stays open.
        assertFalse(add.isFinishing());
    }
}
