/*
 * Shows the list of states, minus its first entry, and returns the tapped state's name to the
 * caller under the extra state with RESULT_OK. When started with the extra type equal to main, the
 * back button is disabled, so the screen can only be left by choosing a state.
 */
package ir.rennovan.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.rennovan.www.other.stateAndCityParameter;
import ir.rennovan.www.recycleAdapter.state_recycle_adapter;

public class choose_state extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * False only when the caller passes type main; otherwise back works normally.
     */
    boolean backPressAvailbel = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_state);
        Bundle bundle=getIntent().getExtras();
        if(null!=bundle)
        {
            try {
                // A missing type extra makes getString return null, and the resulting exception is
                // swallowed, keeping back enabled.
                if (bundle.getString("type").equals("main")) {
                    backPressAvailbel=false;
                }
            }catch (Exception ex)
            {

            }
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.rcl_states);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(5000);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


        stateAndCityParameter stateAndCityParameter=new stateAndCityParameter();
        // Drops the entry at index 0 of the list getAllState returns before the adapter is built.
        stateAndCityParameter.getAllState().remove(0);
        mAdapter = new state_recycle_adapter(this, stateAndCityParameter.getAllState());
        mRecyclerView.setAdapter(mAdapter);
        ((state_recycle_adapter) mAdapter).setOnItemClickListener(new state_recycle_adapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                String stateName = ((state_recycle_adapter) mAdapter).getStateDetailes(position);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("state",stateName);
                setResult(Activity.RESULT_OK,returnIntent);
                choose_state.this.finish();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // When disabled, the press is ignored and the activity stays open.
        if(backPressAvailbel) {
        super.onBackPressed();
      }
    }
}
