/*
 * Drives a fixed navigation drawer whose rows are described by three parallel arrays indexed by
 * list position: the row kind, its label string and its left icon. getView picks a layout per row
 * kind, reuses recycled rows through a ViewHolder tag, and then binds the label and icon. Extra
 * rules apply to the extend-app row, to highlighted item rows and to the special row, which is
 * hidden once ads are removed. setMarginBottom, changeType and refreshLeftMenu each invalidate the
 * list, so visible rows are rebuilt from the current fields.
 */
package com.map.measure.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.map.measure.MainActivity;
import com.map.measure.Providers.MeasureType;
import com.map.measure.R;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.MySharedPreferences;

public class DrawerListAdapter extends BaseAdapter {
    //text : 0, divider : 1, item : 2, smallitem : 3, empty : 4, unit : 5, special item : 6, extend app : 7, setting : 8
    private static final int ID_EDITTEXT = 0;
    private static final int ID_DIVIDER = 1;
    private static final int ID_ITEM = 2;
    private static final int ID_SMALL_ITEM = 3;
    private static final int ID_EMPTY = 4;
    private static final int ID_UNIT_CONFIG = 5;
    private static final int ID_ITEM_SPECIAL = 6;
    private static final int ID_EXTEND_APP = 7;
    private static final int ID_ITEM_SETTING = 8;
    private static final int TOTAL = 9;
    /**
     * getCount returns the length of TYPE_AT_POSITION, so STRING_AT_POSITION and ICON_AT_POSITION
     * must keep the same 18 entries in the same order; their entries for divider and empty rows
     * are never read. For example, position 3 is an ID_ITEM showing R.string.units with ic_metric.
     */
    private static final int[] TYPE_AT_POSITION = new int[]{ID_DIVIDER, ID_ITEM, ID_DIVIDER, ID_ITEM, ID_ITEM, ID_ITEM, ID_DIVIDER, ID_ITEM, ID_EXTEND_APP, ID_DIVIDER, ID_ITEM_SETTING, ID_DIVIDER, ID_ITEM_SPECIAL, ID_SMALL_ITEM, ID_SMALL_ITEM, ID_SMALL_ITEM, ID_SMALL_ITEM, ID_EMPTY};
    private static final int[] STRING_AT_POSITION = new int[]{R.string.section_measure, R.string.map_type, 0, R.string.units, R.string.measure_distance, R.string.measure_area, 0,
            R.string.circle_view, R.string.compass_coordinate, 0, R.string.setting, R.string.about, R.string.remove_ad_title,
            R.string.send_feedback, R.string.moreapps, R.string.annotation, R.string.about, 0};
    private static final int[] ICON_AT_POSITION = new int[]{0, R.drawable.ic_map_setting, 0, R.drawable.ic_metric,
            R.drawable.ic_distance, R.drawable.ic_area, 0, R.drawable.ic_compa_2, R.drawable.ic_compass_map, 0,
            R.drawable.ic_setting, 0, R.drawable.ic_flower, R.drawable.ic_email_2, R.drawable.ic_store, R.drawable.ic_annotation, R.drawable.ic_gift, 0};
    private final String TAG = "DrawerListAdapter";
    private final LayoutInflater mInflater;
    private final MainActivity map;
    /**
     * Height in pixels given to the trailing empty row.
     */
    private int marginBottom;
    /**
     * List positions of the item rows drawn as selected; both start at 0, which is a divider, so
     * no item row is highlighted at first.
     */
    private int selected_type;
    private int selected_view;

    public DrawerListAdapter(MainActivity _map) {

        this.map = _map;
        mInflater = (LayoutInflater) map.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setMarginBottom(int px) {
        marginBottom = px;
        notifyDataSetInvalidated();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value in TYPE_AT_POSITION, since the list keeps one recycler pool per
        // view type.
        return TOTAL;
    }

    @Override
    public int getCount() {
        return TYPE_AT_POSITION.length;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_AT_POSITION[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        ViewHolder holder;

        // Unit-config rows are inflated anew on each call and get no binding.
        if (type == ID_UNIT_CONFIG)
            view = mInflater.inflate(R.layout.listitem_checkbox, parent, false);
        else if (type == ID_EMPTY) {
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.listitem_empty, parent, false);
                holder.titleText = view.findViewById(R.id.empty);
                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();
            // The empty row serves as bottom spacing, so its height is reapplied on every bind to
            // follow the latest setMarginBottom value.
            holder.titleText.setHeight(marginBottom);
        } else if (type == ID_DIVIDER) {
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.listitem_divider, parent, false);
                holder.icon = view.findViewById(R.id.divider_img);
                view.setTag(holder);
            } else//noinspection UnusedAssignment
            holder = (ViewHolder) view.getTag();
        } else {
            // A recycled view only comes back for the same view type, so its tag holds a holder
            // built for this layout. Special rows get their pro text colour once at inflation, and
            // that colour stays because only special rows reuse that view.
            if (view == null) {
                holder = new ViewHolder();
                switch (type) {
                    case ID_ITEM:
                        view = mInflater.inflate(R.layout.list_item, parent, false);
                        holder.titleText = view.findViewById(R.id.item_text);
                        break;
                    case ID_ITEM_SPECIAL:
                        view = mInflater.inflate(R.layout.list_item, parent, false);
                        holder.titleText = view.findViewById(R.id.item_text);
                        holder.titleText.setTextColor(ContextCompat.getColor(this.map, R.color.pro_text));
                        break;
                    case ID_SMALL_ITEM:
                        view = mInflater.inflate(R.layout.list_small_item, parent, false);
                        holder.titleText = view.findViewById(R.id.smallitem);
                        break;
                    case ID_ITEM_SETTING:
                        view = mInflater.inflate(R.layout.list_setting_item, parent, false);
                        holder.titleText = view.findViewById(R.id.item_text);
                        break;
                    case ID_EXTEND_APP:
                        view = mInflater.inflate(R.layout.list_item, parent, false);
                        holder.titleText = view.findViewById(R.id.item_text);
                        break;
                }
                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();

            // Label and icon come from the per-position arrays; an icon id of 0 clears any
            // drawable left by the row that used this view before.
            holder.titleText.setText(STRING_AT_POSITION[position]);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(ICON_AT_POSITION[position], 0, 0, 0);

            // The extend-app row keeps its array label when the compass map pro package is
            // installed, or when map coordinate is absent but compass map is installed; otherwise
            // it is relabelled as map coordinate with that app's icon.
            if (type == ID_EXTEND_APP) {
                if (!(Utilitys.appInstalledOrNot(map, map.myAppPackage_compass_map_pro))) {
                    if (Utilitys.appInstalledOrNot(map, map.myAppPackage_map_coordinate)) {
                        holder.titleText.setText(R.string.map_coordinate);
                        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_coordinate, 0, 0, 0);
                    } else if (!(Utilitys.appInstalledOrNot(map, map.myAppPackage_compass_map))) {
                        holder.titleText.setText(R.string.map_coordinate);
                        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_coordinate, 0, 0, 0);
                    }
                }
            }

            // The row whose position equals selected_type or selected_view gets the selected
            // background, and every other item row is reset to normal, so recycled rows lose stale
            // highlights.
            if (type == ID_ITEM) {
                holder.titleText.setBackgroundResource(((selected_type == position || selected_view == position) ? R.drawable.background_selected : R.drawable.background_normal));
            }

            if (ID_ITEM_SPECIAL == type && MySharedPreferences.getInstance(map).getRemoveAd()) {
                view.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public void changeType(MeasureType type) {
        switch (type) {
            case DISTANCE:
                // Values are list positions: 4 and 5 are the distance and area item rows, and
                // ELEVATION maps to 6; enum values without a case keep the previous selection.
                selected_type = 4;
                break;
            case AREA:
                selected_type = 5;
                break;
            case ELEVATION:
                selected_type = 6;
                break;
        }
        notifyDataSetInvalidated();
    }

    public void refreshLeftMenu() {
        notifyDataSetInvalidated();
    }

    /**
     * Shared by every row kind: divider rows fill only icon, and other bound rows fill only
     * titleText.
     */
    public static class ViewHolder {
        public ImageView icon;

        public TextView titleText;
    }
}
