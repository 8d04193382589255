// Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework), which is not served: a bottom
// dialog with a province, a city and a county column; a tapped row narrows the columns after it,
// and 确定 reports the three picked areas.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * AndroidPicker's AddressPicker picks by scrolling wheels; this one uses three tappable ListViews
 * in a plain Dialog, so settings meant for wheels, such as the divider color, land on list
 * dividers instead.
 */
public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private final ListView[] columns = new ListView[3];
    private final int[] selected = new int[3];
    private final float[] weights = {1, 1, 1};
    private int textColor = Color.BLACK, dividerColor = Color.LTGRAY, cancelColor = Color.GRAY, submitColor = Color.BLACK;
    private int topLineColor = Color.LTGRAY, topBackgroundColor = Color.WHITE, animationStyle, height = ViewGroup.LayoutParams.WRAP_CONTENT, offset;
    private boolean hideProvince, hideCounty;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setTextColor(int color) { textColor = color; }

    public void setDividerColor(int color) { dividerColor = color; }

    public void setAnimationStyle(int style) { animationStyle = style; }

    public void setCancelTextColor(int color) { cancelColor = color; }

    public void setSubmitTextColor(int color) { submitColor = color; }

    public void setTopLineColor(int color) { topLineColor = color; }

    public void setTopBackgroundColor(int color) { topBackgroundColor = color; }

    public void setHeight(int px) { height = px; }

    /** Rows kept visible above the picked one when the columns open. */
    public void setOffset(int rows) { offset = rows; }

    public void setHideProvince(boolean hide) { hideProvince = hide; }

    public void setHideCounty(boolean hide) { hideCounty = hide; }

    public void setColumnWeight(float province, float city, float county) {
        weights[0] = province;
        weights[1] = city;
        weights[2] = county;
    }

    /** Names not found leave the first row picked. */
    public void setSelectedItem(String province, String city, String county) {
        selected[0] = indexOf(provinces, province);
        selected[1] = indexOf(items(1), city);
        selected[2] = indexOf(items(2), county);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) { this.listener = listener; }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        top.addView(button("取消", cancelColor, v -> dialog.dismiss()), new LinearLayout.LayoutParams(0, -2, 1));
        top.addView(button("确定", submitColor, v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onAddressPicked(provinces.get(selected[0]), (City) items(1).get(selected[1]), (County) items(2).get(selected[2]));
            }
        }), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(top);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, -1, 1);
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            columns[i] = new ListView(activity);
            columns[i].setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            columns[i].setDivider(new ColorDrawable(dividerColor));
            columns[i].setDividerHeight(1);
            // A tap stands in for the wheel scroll: it resets the later columns to their first row
            // and refills from this column on, so a new province puts city and county back to row
            // 0.
            columns[i].setOnItemClickListener((parent, view, position, id) -> {
                selected[column] = position;
                for (int next = column + 1; next < 3; next++) selected[next] = 0;
                fill(column);
            });
            boolean hidden = (i == 0 && hideProvince) || (i == 2 && hideCounty);
            columns[i].setVisibility(hidden ? View.GONE : View.VISIBLE);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, height, weights[i]));
        }
        root.addView(row);
        fill(0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != 0) window.setWindowAnimations(animationStyle);
        dialog.show();
    }

    /** Refills the columns from `from` on with the rows under the current picks. */
    private void fill(int from) {
        for (int i = from; i < 3; i++) {
            columns[i].setAdapter(new ArrayAdapter<Area>(activity, android.R.layout.simple_list_item_activated_1, new ArrayList<Area>(items(i))) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTextColor(textColor);
                    view.setGravity(Gravity.CENTER);
                    return view;
                }
            });
            columns[i].setItemChecked(selected[i], true);
            // Each offset row counts as 48 px here, whatever the real row height, so an offset of
            // 2 keeps the picked row 96 px below the top.
            columns[i].setSelectionFromTop(selected[i], offset * 48);
        }
    }

    private List<? extends Area> items(int column) {
        if (column == 0) return provinces;
        Province province = provinces.get(selected[0]);
        return column == 1 ? province.getCities() : province.getCities().get(selected[1]).getCounties();
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 24, 0, 24);
        button.setOnClickListener(listener);
        return button;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().equals(name)) return i;
        }
        return 0;
    }
}
