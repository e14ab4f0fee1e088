/*
 * Supplies the home screen grid, one cell per grid_array entry, each with that label and the
 * drawable at the same index of grid_image_array. getItem and getItemId return placeholders, so
 * callers such as HomeActivity work from the click position alone.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pritevo.pole.star.school.ram.nagar.madhubani.bihar.R;

public class HomeGridAdapter extends BaseAdapter {

    private Context context;
    TypedArray gridImage;
    String[] gridName;

    public HomeGridAdapter(Context context) {

        this.context = context;
        gridName = context.getResources().getStringArray(R.array.grid_array);
        // grid_image_array needs at least as many entries as grid_array, because getView reads a
        // drawable at every label position.
        gridImage = context.getResources().obtainTypedArray(R.array.grid_image_array);

    }

    @Override
    public int getCount() {
        return gridName.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;
        MyViewHolder holder;

        // A row is inflated only when none is recycled; recycled rows carry their MyViewHolder in
        // the tag, so findViewById runs once per inflated row.
        if (convertView == null) {

            row = layoutInflater.inflate(R.layout.adapter_grid_home_layout, parent, false);
            holder = new MyViewHolder(row);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (MyViewHolder) row.getTag();
        }


        holder.textViewName.setText(gridName[position]);
        holder.imageView.setImageDrawable(gridImage.getDrawable(position));
        return row;
    }

    private class MyViewHolder {
        TextView textViewName;
        ImageView imageView;

        public MyViewHolder(View v) {
            textViewName = v.findViewById(R.id.grid_textView);
            imageView = v.findViewById(R.id.grid_imageview);
        }
    }
}
