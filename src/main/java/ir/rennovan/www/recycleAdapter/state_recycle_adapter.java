/*
 * Binds a list of state names to rows inflated from row_state, setting each name as the text of
 * txt_stateName. A tap goes from the holder, which listens on its own row, to the single static
 * MyClickListener with the row's adapter position. getStateDetailes turns that position back into
 * the name.
 */
package ir.rennovan.www.recycleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.rennovan.www.R;

import java.util.ArrayList;

/**
 * Adapter for state rows; each row shows the state's name.
 */
public class state_recycle_adapter extends RecyclerView.Adapter<state_recycle_adapter
        .DataObjectHolder> {
    /**
     * This is the caller's list itself, not a copy. Each string is both what its row shows and
     * what getStateDetailes returns for that position.
     */
    private ArrayList<String> mDataset;
    /**
     * Static, so every instance of this adapter shares one listener and the last
     * setOnItemClickListener call wins.
     */
    private static MyClickListener myClickListener;
    Context context;

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView txt_name;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_stateName);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is taken at tap time, so it stays right after items move.
            // setOnItemClickListener must have been called before any row can be tapped.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public state_recycle_adapter(Context Context, ArrayList<String> myDataset) {
        mDataset = myDataset;
        context = Context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // attachToRoot is false, so the row gets the parent's layout params while the RecyclerView
        // does the attaching.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_state, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.txt_name.setText(mDataset.get(position));
    }

    /**
     * A position outside 0..size-1 throws IndexOutOfBoundsException from the list.
     */
    public String getStateDetailes(int position) {
        return mDataset.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
