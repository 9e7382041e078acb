/*
 * Binds a list of Coordinate entries to rows that show a 1-based order number and the position
 * formatted by Utilitys.getFormattedLocationInDegree, along with edit, done and delete buttons.
 * Button taps are not handled here. Each tap is replayed as an item click on the parent
 * AbsListView, passing the button view, the row position and the button's id, so one item-click
 * listener on the list decides what to do. A coordinate's editing flag swaps the edit button for
 * the done button and shows the name field.
 */
package com.map.measure.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.map.measure.R;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.Coordinate;

import java.util.List;

public class CoordinateListAdapter extends BaseAdapter {
    private Context context;
    private List<Coordinate> dataList;

    public CoordinateListAdapter(Context context, List<Coordinate> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id and must use the
        // position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
        // hands it back, so findViewById runs once per inflated row.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_coordinate_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        Coordinate data = dataList.get(position);
        holder.numericalOrderText.setText((position +1) + " ");
        holder.coordinateText.setText(Utilitys.getFormattedLocationInDegree(context, data.getPosition(), false, 7));

        // The position is re-tagged on every bind because a recycled button still carries the
        // position of the row it last showed, and the listener reads the tag only at click time.
        // The click needs the parent to be an AbsListView, or the cast throws.
        holder.editBtn.setTag(position);
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsListView) parent).performItemClick(v, (int) v.getTag(), v.getId());
            }
        });

        holder.doneBtn.setTag(position);
        holder.doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsListView) parent).performItemClick(v, (int) v.getTag(), v.getId());
            }
        });

        holder.deleteBtn.setTag(position);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsListView) parent).performItemClick(v, (int) v.getTag(), v.getId());
            }
        });

        holder.editBtn.setVisibility(data.isEditing() ? View.GONE : View.VISIBLE);
        holder.doneBtn.setVisibility(data.isEditing() ? View.VISIBLE : View.GONE);
        holder.nameText.setVisibility(data.isEditing() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        private ImageView deleteBtn;
        private Button editBtn;
        private TextView doneBtn;

        private TextView nameText;
        private TextView numericalOrderText;
        private TextView coordinateText;

        public ViewHolder(View view) {
            deleteBtn = view.findViewById(R.id.coordinate_delete_btn);
            editBtn = view.findViewById(R.id.coordinate_edit_btn);
            doneBtn = view.findViewById(R.id.coordinate_done_btn);

            nameText = view.findViewById(R.id.name_text);
            numericalOrderText = view.findViewById(R.id.numerical_order_text);
            coordinateText = view.findViewById(R.id.coordinate_text);
        }
    }
}
