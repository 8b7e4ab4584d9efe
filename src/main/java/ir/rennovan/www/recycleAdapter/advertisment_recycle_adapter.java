/*
 * Binds ad entries to row_activity rows in a RecyclerView. For each row, the bind step sets the
 * title and either a price or the cost type. It starts a background thumbnail download through
 * getBitmapFromUrl, shows a relative time from timeOfSent with the sector, and toggles a label for
 * unconfirmed ads. The list belongs to the caller and is changed in place by addItem and
 * deleteItem. Row taps pass through DataObjectHolder to the listener set with
 * setOnItemClickListener.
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
import ir.rennovan.www.other.advertismentDetailes;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.getBitmapFromUrl;
import ir.rennovan.www.other.timeOfSent;

import java.util.ArrayList;

public class advertisment_recycle_adapter extends RecyclerView.Adapter<advertisment_recycle_adapter
        .DataObjectHolder> {
    private static String LOG_TAG = "advertisment_recycle_adapter";
    private ArrayList<advertismentDetailes> mDataset;
    /**
     * Each adapter keeps its own listener, so an adapter of a closed screen does not keep that screen.
     */
    private MyClickListener myClickListener;
    Context context;

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView title;
        TextView paySatus;
        TextView txt_confirmation;
        TextView txt_noImage;
        TextView timeToSend;
        ImageView img;


        public DataObjectHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            paySatus = (TextView) itemView.findViewById(R.id.txt_payStatus);
            timeToSend = (TextView) itemView.findViewById(R.id.txt_name);
            img = (ImageView) itemView.findViewById(R.id.img_advertisment);
            txt_confirmation = (TextView) itemView.findViewById(R.id.txt_confirm);
            txt_noImage = (TextView) itemView.findViewById(R.id.txt_noImage);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A listener must already be set, because the field is used directly.
            // getAdapterPosition may give NO_POSITION (-1) when the row's item was removed before
            // the next layout.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Stores the caller's list itself rather than a copy, so edits through either reference appear
     * in both.
     */
    public advertisment_recycle_adapter(Context Context, ArrayList<advertismentDetailes> myDataset) {
        mDataset = myDataset;
        context = Context;
    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_activity, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {

        holder.title.setText(mDataset.get(position).topic);

        // Only the exact texts 0.0 and 0 are treated as free and show the cost type. Every other
        // cost must be numeric text for the parse below.
        if (mDataset.get(position).cost.equals("0.0") || mDataset.get(position).cost.equals("0")) {
            holder.paySatus.setText(mDataset.get(position).costType);
        } else {
            double costValue = Double.parseDouble(mDataset.get(position).cost);
            // With comma grouping, 250000 formats as 250,000.00, and removing the last three
            // characters leaves 250,000.
            String formattedCost = String.format("%,.2f", costValue);
            // drop the two decimals and the separator
            formattedCost = formattedCost.substring(0, formattedCost.length() - 3);
            holder.paySatus.setText(formattedCost + " تومان");
        }

        if (mDataset.get(position).hasImage.equals("true")) {
            String url = allUrl.adImageThumb + mDataset.get(position).pic1;
            // Uses the shared thread pool instead of the serial executor, so thumbnails for
            // several rows can download in parallel.
            new getBitmapFromUrl(holder.img, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            holder.txt_noImage.setVisibility(View.GONE);
        } else {
            // A reused row may still show another ad's thumbnail.
            holder.img.setImageDrawable(null);
            holder.txt_noImage.setVisibility(View.VISIBLE);
        }


        // Converts only once: the phrase is written back into the entry, and every non-empty
        // timeOfSent result contains this word, so later binds skip the parse. A parse failure
        // stores an empty string, which is parsed again on every bind.
        if (!mDataset.get(position).publishDateTime.contains("پیش")) {
            timeOfSent timeOfSent = new timeOfSent(mDataset.get(position).publishDateTime);
            mDataset.get(position).publishDateTime = timeOfSent.getResualt();
        }
        // With no sector the time is shown alone; otherwise the sector follows a joining word.
        if (mDataset.get(position).sector.equals("")) {
            holder.timeToSend.setText(mDataset.get(position).publishDateTime );
        } else {
            holder.timeToSend.setText(mDataset.get(position).publishDateTime +" در "+ mDataset.get(position).sector);
        }


        // A null confirmation throws and is caught, which leaves both labels as the reused row
        // last had them. The exact text false shows the label and makes the no-image label
        // invisible while keeping its space.
        try {
            if (mDataset.get(position).confirmation.equals("false")) {
                holder.txt_confirmation.setVisibility(View.VISIBLE);
                holder.txt_noImage.setVisibility(View.INVISIBLE);
            } else {
                holder.txt_confirmation.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            String exceptionsting = ex.getMessage().toString();
        }

    }


    /**
     * Finds a drawable by name in this app's package. getIdentifier returns 0 if no such resource
     * exists.
     */
    public static int getImageId(Context context, String imageName) {
        return context.getResources().getIdentifier("drawable/" + imageName, null,
                context.getPackageName());
    }

    public advertismentDetailes getAdvertismentDetailes(int position) {
        return mDataset.get(position);
    }

    public ArrayList<advertismentDetailes> getAllLastData() {
        return mDataset;
    }

    /**
     * Adds entries without notifying the RecyclerView, so they appear only after the caller
     * signals the change.
     */
    public void addToAdapter(ArrayList<advertismentDetailes> newData) {
        mDataset.addAll(newData);
    }

    public advertismentDetailes getItem(int position) {
        return mDataset.get(position);
    }

    public void addItem(advertismentDetailes dataObj, int index) {
        // index may range from 0 to the list size. notifyItemInserted animates just that row.
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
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
