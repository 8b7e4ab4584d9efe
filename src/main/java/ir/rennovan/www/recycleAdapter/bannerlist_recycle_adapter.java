/*
 * Binds banner entries to row_banner_list rows in a RecyclerView. Each bind sets four text fields
 * from the entry and starts a background image download through getBitmapFromUrl. It also shows or
 * hides a label depending on the entry's active value. The list belongs to the caller and is
 * edited in place by addItem and deleteItem. Row taps are forwarded with the row position to a
 * single listener shared by every instance.
 */
package ir.rennovan.www.recycleAdapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.rennovan.www.R;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.bannerDetailes;
import ir.rennovan.www.other.getBitmapFromUrl;

import java.util.ArrayList;

public class bannerlist_recycle_adapter extends RecyclerView.Adapter<bannerlist_recycle_adapter
        .DataObjectHolder> {
    private static String LOG_TAG = "advertisment_recycle_adapter";
    private ArrayList<bannerDetailes> mDataset;
    /**
     * Static because DataObjectHolder is a static nested class and can reach only static members
     * of the adapter.
     */
    private static MyClickListener myClickListener;
    Context context;

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView txt_title;
        TextView txt_link;
        TextView txt_confirmation;
        TextView txt_text;
        TextView txt_disc;
        ImageView img;


        public DataObjectHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_link = (TextView) itemView.findViewById(R.id.txt_link);
            txt_text = (TextView) itemView.findViewById(R.id.txt_text);
            img = (ImageView) itemView.findViewById(R.id.img_advertisment);
            txt_confirmation = (TextView) itemView.findViewById(R.id.txt_confirm);
            txt_disc = (TextView) itemView.findViewById(R.id.txt_disc);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Fails if no listener was ever set on any instance. The position may be NO_POSITION
            // (-1) when the row's item was removed before the next layout.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        // Writes the static field, so the last call on any banner adapter decides the listener for
        // all of them.
        this.myClickListener = myClickListener;
    }

    /**
     * Stores the caller's list itself, so changes through either reference appear in both.
     */
    public bannerlist_recycle_adapter(Context Context, ArrayList<bannerDetailes> myDataset) {
        mDataset = myDataset;
        context = Context;
    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_banner_list, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {

        holder.txt_title.setText(mDataset.get(position).getTitle());
        holder.txt_link.setText(mDataset.get(position).getLink());
        holder.txt_text.setText(mDataset.get(position).getTextShowInGif());
        holder.txt_disc.setText(mDataset.get(position).getDisc());

        // A name containing .gif is fetched from allUrl.bannersImage. Any other entry uses pic1
        // under allUrl.imagesToBuildBanners instead, so the nameGif value itself is never loaded
        // in that case.
        if (mDataset.get(position).getNameGif().contains(".gif")) {
            String urlToShowImage = allUrl.bannersImage + mDataset.get(position).getNameGif();
            new getBitmapFromUrl(holder.img, urlToShowImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            String urlToShowImage = allUrl.imagesToBuildBanners + mDataset.get(position).getPic1();
            new getBitmapFromUrl(holder.img, urlToShowImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Catches a null active field. Only the exact string "false" shows the confirmation label;
        // any other value hides it, as a reused row may still show it.
        try {
            if (mDataset.get(position).getActive().equals("false")) {
                holder.txt_confirmation.setVisibility(View.VISIBLE);
            } else {
                holder.txt_confirmation.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            String exceptionsting = ex.getMessage().toString();
        }

    }


    /**
     * Finds a drawable by name in this app's package. getIdentifier returns 0 when none exists.
     */
    public static int getImageId(Context context, String imageName) {
        return context.getResources().getIdentifier("drawable/" + imageName, null,
                context.getPackageName());
    }

    public bannerDetailes getbannerDetailes(int position) {
        return mDataset.get(position);
    }

    public ArrayList<bannerDetailes> getAllLastData() {
        return mDataset;
    }

    /**
     * Sends no change notice, so the new entries appear only after the caller notifies the
     * RecyclerView.
     */
    public void addToAdapter(ArrayList<bannerDetailes> newData) {
        mDataset.addAll(newData);
    }

    public bannerDetailes getItem(int position) {
        return mDataset.get(position);
    }

    public void addItem(bannerDetailes dataObj, int index) {
        // index may range from 0 to the list size. notifyItemInserted animates only that row.
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        // index must be an existing position. notifyItemRemoved animates the removal of that row
        // alone.
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }


}
