/*
 * Lets the user build an advertisement search filter from collapsible sections and returns it to
 * the calling activity as string extras. onCreate binds the views and starts a background
 * JSONParse fetch whose result fills the cost-type, advertisement-type and language spinners. It
 * also fills the state spinner from local data, preselects the stored state, and wires each
 * section header to open or close its panel. Opening a panel first calls closeAlllyt, which
 * collapses any other fully visible panel and copies that panel's input into its header summary.
 * The category comes back through onActivityResult into catId. The OK button packs every field,
 * using "null" or "0" for unset values, while cancel returns only a deleteFilter flag.
 */
package ir.rennovan.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rey.material.widget.Switch;

import ir.rennovan.www.Holder.FilterHolder;
import ir.rennovan.www.ViewModel.FilterViewModel;
import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.spinnerIdNameDetailes;
import ir.rennovan.www.other.stateAndCityParameter;
import ir.rennovan.www.other.wattingPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results are always delivered with RESULT_OK, so a caller must read the deleteFilter extra to
 * tell an applied filter from a cancelled one.
 */
public class filter extends AppCompatActivity {
    /**
     * Every panel shares these two animations: slide-down plays when a panel opens and slide-up
     * when it closes. Both are loaded once in onCreate and reused.
     */
    Animation animSlideDown,animSlideUp;
    /**
     * Passed to startActivityForResult for the category picker. onActivityResult handles only
     * results carrying this code and forwards any other code to the superclass.
     */
    private static final int CATEGORY_REQUEST_CODE = 1332;

    /**
     * Created by setValueToStates and read back in onCreate to find the index of the stored state.
     * It stays null until setValueToStates runs.
     */
    stateAndCityParameter sc;
    /**
     * Replaced with a new JsonHandler on every background fetch in JSONParse.
     */
    JsonHandler obj;

    ArrayList<spinnerIdNameDetailes> dataAdapterCostTypeList = new ArrayList<spinnerIdNameDetailes>();

    /**
     * Category id returned by the picker. It keeps the value "0" when no category was chosen and
     * is always sent as the catid extra.
     */
    String catId="0";
  LinearLayout  lyt_filter_address;
   /**
    * Its selection listener rebuilds the city spinner on every change, so the city list follows
    * the chosen state.
    */
   public Spinner spinner_state;
  public   Spinner spinner_city;
   public Spinner spn_advertisementType;
   public Spinner spn_costType;
   public Spinner spn_languages;
   /**
    * Has no adapter until the gender panel is first opened, because setValueGenderSp is called
    * only from that panel's toggle.
    */
   public Spinner spn_gender;
  LinearLayout  lyt_filter_topic;
  LinearLayout  lyt_filter_cost;
  LinearLayout  lyt_filter_costType;
  LinearLayout  lyt_filter_advertisementType;
  LinearLayout  lyt_filter_gender;
  LinearLayout  lyt_filter_languages;

 /**
  * Summary labels shown on the section headers. They are written when a panel closes and by
  * initializeiFiltered, and they are for display only: btn_ok reads the inputs themselves, not
  * these labels.
  */
 TextView txt_ResualtAddress;
 TextView txt_ResualtTopic;
 TextView  txt_ResualtCost;
 TextView  txt_ResualtadvertisementType;
  TextView txt_ResualtcostType;
  TextView txt_ResualtGender;
  TextView txt_ResualtLanguage;


/**
 * Tappable section headers. Each click handler toggles its matching panel, or for the image
 * header, the image switch.
 */
LinearLayout lyt_filter_Gender_swich;
LinearLayout lyt_filter_Language_swich;
LinearLayout lyt_filter_address_swich;
LinearLayout lyt_filter_imagee_swich;
LinearLayout lyt_filter_topic_swich;
LinearLayout lyt_filter_cost_swich;
LinearLayout lyt_filter_costType_swich;
LinearLayout lyt_filter_advertisementType_swich;




EditText txt_topic;
 EditText txt_sector;
  EditText  txt_other_language;
  EditText txt_minCost;
  EditText txt_maxCost;
  TextView  txt_hasimage;
Button btn_cancel;
Button btn_ok;
Button btn_categorySelect;
/**
 * Image-only toggle whose checked state becomes the HasImage extra.
 */
Switch ch_has_image;








    /**
     * Order matters here. Views must be bound before the fetch, whose onPostExecute sets spinner
     * adapters, and the state adapter must exist before the preference loop picks an index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);


        animSlideDown = AnimationUtils.loadAnimation(this, R.anim.sliddown);
        animSlideUp = AnimationUtils.loadAnimation(this, R.anim.slidup);










        txt_ResualtAddress=(TextView) findViewById(R.id.txt_ResualtAddress);
        txt_ResualtTopic=(TextView) findViewById(R.id.txt_ResualtTopic);
        txt_ResualtCost=(TextView) findViewById(R.id.txt_ResualtCost);
        txt_ResualtadvertisementType=(TextView) findViewById(R.id.txt_ResualtadvertisementType);
        txt_ResualtcostType=(TextView) findViewById(R.id.txt_ResualtcostType);
        txt_ResualtGender=(TextView) findViewById(R.id.txt_ResualtGender);
        txt_ResualtLanguage=(TextView) findViewById(R.id.txt_ResualtLanguage);

        txt_minCost =(EditText) findViewById(R.id.txt_minCost);
        txt_maxCost =(EditText) findViewById(R.id.txt_maxCost);
        txt_other_language =(EditText) findViewById(R.id.txt_other_language);
        txt_sector =(EditText) findViewById(R.id.txt_sector);
        txt_topic =(EditText) findViewById(R.id.txt_topic);
        btn_categorySelect =(Button) findViewById(R.id.btn_categorySelect);
        txt_hasimage =(TextView)findViewById(R.id.txt_hasimage);






        btn_cancel =(Button)findViewById(R.id.btn_cancel);
        btn_ok =(Button)findViewById(R.id.btn_ok);
        spinner_state =(Spinner)findViewById(R.id.spn_state);
        spinner_city =(Spinner)findViewById(R.id.spn_city);
        spn_costType =(Spinner)findViewById(R.id.spn_costType);
        spn_advertisementType =(Spinner)findViewById(R.id.spn_advertisementType);
        spn_gender =(Spinner)findViewById(R.id.spn_gender);
        spn_languages =(Spinner)findViewById(R.id.spn_languages);



        lyt_filter_address =  (LinearLayout)findViewById(R.id.lyt_filter_address);
        lyt_filter_topic =  (LinearLayout)findViewById(R.id.lyt_filter_topic);
        lyt_filter_cost =  (LinearLayout)findViewById(R.id.lyt_filter_cost);
        lyt_filter_costType =  (LinearLayout)findViewById(R.id.lyt_filter_costType);
        lyt_filter_advertisementType =  (LinearLayout)findViewById(R.id.lyt_filter_advertisementType);
        lyt_filter_gender =  (LinearLayout)findViewById(R.id.lyt_filter_gender);
        lyt_filter_languages =  (LinearLayout)findViewById(R.id.lyt_filter_languages);




        lyt_filter_Gender_swich=  (LinearLayout)findViewById(R.id.lyt_filter_Gender_swich);
        lyt_filter_Language_swich=  (LinearLayout)findViewById(R.id.lyt_filter_Language_swich);
        lyt_filter_address_swich=  (LinearLayout)findViewById(R.id.lyt_filter_address_swich);
        lyt_filter_imagee_swich=  (LinearLayout)findViewById(R.id.lyt_filter_imagee_swich);
        lyt_filter_topic_swich=  (LinearLayout)findViewById(R.id.lyt_filter_topic_swich);
        lyt_filter_cost_swich=  (LinearLayout)findViewById(R.id.lyt_filter_cost_swich);
        lyt_filter_costType_swich=  (LinearLayout)findViewById(R.id.lyt_filter_costType_swich);
        lyt_filter_advertisementType_swich=  (LinearLayout)findViewById(R.id.lyt_filter_advertisementType_swich);



        ch_has_image =  (Switch)findViewById(R.id.ch_has_image);



        // get imformation neccesery for this page
        JSONParse parse = new JSONParse(allUrl.getrequirmentsForNewAdvertisment);
        // Runs on the thread pool instead of the default serial executor, so this fetch does not
        // queue behind other AsyncTasks. The cost-type, advertisement-type and language spinners
        // have no adapter until it completes.
        parse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

       // Must run before the loop below, which reads sc and depends on the adapter this call sets.
       setValueToStates();
        try {

            // Linear search for the state saved in preferences. The first exact match is selected,
            // so duplicate names pick the earliest one. If nothing matches, the spinner keeps
            // position 0. Any exception, such as sc still being null, is swallowed and leaves the
            // default selection.
            List<String> stateNames = sc.getAllState();

            for (int i=0;i<stateNames.size();i++)
            {

                if(stateNames.get(i).equals(perfrences.getState(filter.this)))
                {
                    spinner_state.setSelection(i);
                    break;
                }


            }
        }
        catch (Exception e)
        {

        }


        btn_categorySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker's reply returns through onActivityResult with CATEGORY_REQUEST_CODE,
                // where catId and the button label are updated.
                Intent intent=new Intent(filter.this, category_for_new_advertisment.class);
                startActivityForResult(intent, CATEGORY_REQUEST_CODE);
            }
        });


        // A GONE panel opens. Any other state takes the closing branch: VISIBLE, or INVISIBLE
        // during the 500 ms closing window.
        lyt_filter_address_swich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lyt_filter_address.getVisibility() == View.GONE) {
                    // Collapses any other open panel first and saves its summary, so opening this
                    // one leaves it as the only expanded panel.
                    closeAlllyt();
                    // The view is still GONE when the slide-down starts. It becomes VISIBLE 500 ms
                    // later through a main-thread Handler.
                    lyt_filter_address.startAnimation(animSlideDown);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_address.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                   handler = new Handler();
                    // Reloads the city list for the currently selected state each time the panel
                    // opens. The new adapter moves the city selection back to its first entry.
                    setValueTospn_cities(""+spinner_state.getSelectedItem());


                } else {
                    lyt_filter_address.startAnimation(animSlideUp);
                    // Going INVISIBLE at once keeps the panel's space while it slides up.
                    // Switching to GONE after 500 ms then collapses the layout.
                    lyt_filter_address.setVisibility(View.INVISIBLE);
                    // The address summary shows only the sector text. The chosen state and city
                    // are not copied into it.
                    txt_ResualtAddress.setText(txt_sector.getText().toString());
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_address.setVisibility(View.GONE);
                        }
                    }, 500);
                    handler = new Handler();

                }

            }
        });

        // Opening this panel does not reload the language adapter; its entries come only from the
        // network fetch.
        lyt_filter_Language_swich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lyt_filter_languages.getVisibility() == View.GONE) {
                    closeAlllyt();
                    lyt_filter_languages.startAnimation(animSlideDown);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_languages.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    handler = new Handler();


                } else {
                    lyt_filter_languages.startAnimation(animSlideUp);
                    lyt_filter_languages.setVisibility(View.INVISIBLE);
                    // The summary changes only for a real choice. The placeholder first entry, or
                    // a spinner with no adapter, leaves the previous summary text in place.
                    if(spn_languages.getSelectedItem()!=null && !spn_languages.getSelectedItem().toString().equals("انتخاب کنید"))
                    txt_ResualtLanguage.setText(spn_languages.getSelectedItem().toString());
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_languages.setVisibility(View.GONE);
                        }
                    }, 500);
                    handler = new Handler();

                }



            }
        });

        lyt_filter_Gender_swich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other spinner panels, the gender panel builds its adapter on open
                // instead of at startup.
                if (lyt_filter_gender.getVisibility() == View.GONE) {
                    closeAlllyt();
                    lyt_filter_gender.startAnimation(animSlideDown);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_gender.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    handler = new Handler();
                    // The adapter is rebuilt on every open, so any earlier gender choice is reset
                    // to the placeholder entry.
                    setValueGenderSp();

                } else {

                    lyt_filter_gender.startAnimation(animSlideUp);
                    lyt_filter_gender.setVisibility(View.INVISIBLE);
                    // The gender adapter always exists here: reaching this branch requires the
                    // panel to be non-GONE, which only the open branch causes, and that branch
                    // calls setValueGenderSp.
                    if(!spn_gender.getSelectedItem().toString().equals("انتخاب کنید"))
                    txt_ResualtGender.setText(spn_gender.getSelectedItem().toString());
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_gender.setVisibility(View.GONE);
                        }
                    }, 500);
                    handler = new Handler();

                }

            }
        });




        // The topic panel only shows or hides the text input. Nothing is loaded when it opens.
        lyt_filter_topic_swich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lyt_filter_topic.getVisibility() == View.GONE) {
                    closeAlllyt();
                    lyt_filter_topic.startAnimation(animSlideDown);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_topic.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    handler = new Handler();

                } else {

                    lyt_filter_topic.startAnimation(animSlideUp);
                    lyt_filter_topic.setVisibility(View.INVISIBLE);
                    // Copies the topic text as typed into the summary, including an empty string.
                    txt_ResualtTopic.setText(txt_topic.getText().toString());
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_topic.setVisibility(View.GONE);
                        }
                    }, 500);
                    handler = new Handler();

                }


            }
        });


        lyt_filter_cost_swich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cost inputs are free text; nothing here parses or validates them.
                if (lyt_filter_cost.getVisibility() == View.GONE) {
                    closeAlllyt();

                    lyt_filter_cost.startAnimation(animSlideDown);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_cost.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    handler = new Handler();

                } else {

                    lyt_filter_cost.startAnimation(animSlideUp);
                    lyt_filter_cost.setVisibility(View.INVISIBLE);
                    // Three mutually exclusive cases build the cost summary. When both fields are
                    // empty, none of them matches and the previous summary stays. Example: min
                    // empty and max 500 gives only the upper-bound phrase with 500.
                    if(!txt_minCost.getText().toString().equals("")& !txt_maxCost.getText().toString().equals(""))
                    txt_ResualtCost.setText("از " + txt_minCost.getText().toString() + " تا " + txt_maxCost.getText().toString());

                    if(txt_minCost.getText().toString().equals("")& !txt_maxCost.getText().toString().equals(""))
                        txt_ResualtCost.setText( " تا " + txt_maxCost.getText().toString());

                    if(!txt_minCost.getText().toString().equals("")& txt_maxCost.getText().toString().equals(""))
                        txt_ResualtCost.setText( " از " + txt_minCost.getText().toString());

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_cost.setVisibility(View.GONE);
                        }
                    }, 500);
                    handler = new Handler();

                }
            }
        });


        // Not a panel. Each tap flips the switch and writes the label that matches its new state.
        lyt_filter_imagee_swich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ch_has_image.isChecked())
                {
                    ch_has_image.setChecked(false);
                  txt_hasimage.setText("همه");
                }
                else {
                    ch_has_image.setChecked(true);
                   txt_hasimage.setText("عکس دار");
                }
            }
        });


        // Opening this panel does not reload the cost-type adapter; its entries come only from the
        // network fetch.
        lyt_filter_costType_swich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lyt_filter_costType.getVisibility() == View.GONE) {
                    closeAlllyt();
                    lyt_filter_costType.startAnimation(animSlideDown);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_costType.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    handler = new Handler();

                } else {

                    lyt_filter_costType.startAnimation(animSlideUp);
                    lyt_filter_costType.setVisibility(View.INVISIBLE);
                    // The null guard covers the case where the fetch failed or has not finished,
                    // so the spinner has no adapter.
                    if(spn_costType.getSelectedItem()!=null && !spn_costType.getSelectedItem().toString().equals("انتخاب کنید"))
                    txt_ResualtcostType.setText(spn_costType.getSelectedItem().toString());
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_costType.setVisibility(View.GONE);
                        }
                    }, 500);
                    handler = new Handler();

                }
            }
        });




        // Follows the same open and close pattern as the cost-type panel, using the
        // advertisement-type spinner filled by the fetch.
        lyt_filter_advertisementType_swich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lyt_filter_advertisementType.getVisibility() == View.GONE) {
                    closeAlllyt();
                    lyt_filter_advertisementType.startAnimation(animSlideDown);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            lyt_filter_advertisementType.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    handler = new Handler();

                } else {

                    lyt_filter_advertisementType.startAnimation(animSlideUp);
                    lyt_filter_advertisementType.setVisibility(View.INVISIBLE);
                    if(spn_advertisementType.getSelectedItem()!=null && !spn_advertisementType.getSelectedItem().toString().equals("انتخاب کنید"))
                    txt_ResualtadvertisementType.setText(spn_advertisementType.getSelectedItem().toString());
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            lyt_filter_advertisementType.setVisibility(View.GONE);
                        }
                    }, 500);
                    handler = new Handler();

                }
            }
        });


        // Any state change replaces the city adapter, which drops the previous city choice.
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                setValueTospn_cities(""+spinner_state.getSelectedItem());

            }

            // No action is taken, so the city list keeps its last contents.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Builds the result from the live inputs rather than the summaries, so edits made in a
        // panel count even if that panel was never closed.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // The value false tells the caller to apply the extras that follow.
                resultIntent.putExtra("deleteFilter", "false");

                if(ch_has_image.isChecked())
                {
                    resultIntent.putExtra("HasImage", "true");
                }
                else {
                    resultIntent.putExtra("HasImage", "false");
                }


                // Unset text fields are sent as the literal string "null", not a Java null, so a
                // receiver has to compare text.
                if((txt_topic.getText().toString()).equals(""))
                {
                    resultIntent.putExtra("Topic", "null");
                }
                else {
                    resultIntent.putExtra("Topic", txt_topic.getText().toString());
                }

                // Empty cost bounds are sent as "0". A typed value is passed through as typed,
                // without parsing.
                if((txt_minCost.getText().toString()).equals(""))
                {
                    resultIntent.putExtra("minCost", "0");
                }
                else {
                    resultIntent.putExtra("minCost", txt_minCost.getText().toString());
                }

                if((txt_maxCost.getText().toString()).equals(""))
                {
                    resultIntent.putExtra("maxCost", "0");
                }
                else {
                    resultIntent.putExtra("maxCost", txt_maxCost.getText().toString());
                }

                // No adapter means the spinner was never filled. The placeholder entry and the
                // second sentinel label also map to "null", so only a real state name is sent.
                if((spinner_state.getAdapter()==null))
                {
                    resultIntent.putExtra("State", "null");
                }else {
                    if (spinner_state.getSelectedItem().toString().equals("انتخاب کنید")) {
                        resultIntent.putExtra("State", "null");
                    } else if (spinner_state.getSelectedItem().toString().equals("همه استان ها")) {
                        resultIntent.putExtra("State", "null");
                    } else {
                        resultIntent.putExtra("State", spinner_state.getSelectedItem().toString());
                    }


                }

                // The city spinner gets its adapter when a state is selected or the address panel
                // opens. Its selected item is compared against the same two labels used for the
                // state.
                if((spinner_city.getAdapter()==null))
                {
                    resultIntent.putExtra("City", "null");
                }else {
                    if (spinner_city.getSelectedItem().toString().equals("انتخاب کنید")) {
                        resultIntent.putExtra("City", "null");
                    } else if (spinner_city.getSelectedItem().toString().equals("همه استان ها")) {
                        resultIntent.putExtra("City", "null");
                    } else {
                        resultIntent.putExtra("City", spinner_city.getSelectedItem().toString());
                    }


                }


                // Sector is free text from the address panel and follows the same empty-to-"null"
                // rule as the topic.
                if((txt_sector.getText().toString()).equals(""))
                {
                    resultIntent.putExtra("Sector", "null");
                }
                else {
                    resultIntent.putExtra("Sector", txt_sector.getText().toString());
                }


                if((spn_advertisementType.getAdapter()==null))
                {

                    resultIntent.putExtra("AdvertisementType", "null");
                }
                else {
                    // Inside this branch the adapter is non-null, so only the placeholder test
                    // decides between the item text and "null".
                    if (spn_advertisementType.getAdapter() != null && !spn_advertisementType.getSelectedItem().toString().equals("انتخاب کنید")) {
                        resultIntent.putExtra("AdvertisementType", spn_advertisementType.getSelectedItem().toString());
                    } else {
                        resultIntent.putExtra("AdvertisementType", "null");
                    }
                }


                if((spn_languages.getAdapter()==null))
                {
                    resultIntent.putExtra("Language", "null");
                }
                else {
                    if (spn_languages.getAdapter() != null && !spn_languages.getSelectedItem().toString().equals("انتخاب کنید")) {
                        resultIntent.putExtra("Language", spn_languages.getSelectedItem().toString());
                    } else {
                        resultIntent.putExtra("Language", "null");
                    }
                }



                // The free-text language is sent separately from the spinner choice, and both can
                // be set at once.
                if((txt_other_language.getText().toString()).equals(""))
                {
                    resultIntent.putExtra("otherLanguage", "null");
                }
                else {
                    resultIntent.putExtra("otherLanguage", txt_other_language.getText().toString());
                }




                // Stays "null" whenever the gender panel was never opened, because that panel is
                // the only place its adapter is set.
                if((spn_gender.getAdapter()==null))
                {
                    resultIntent.putExtra("gender", "null");
                }
                else {
                    if (spn_gender.getAdapter() != null && !spn_gender.getSelectedItem().toString().equals("انتخاب کنید")) {
                        resultIntent.putExtra("gender", spn_gender.getSelectedItem().toString());
                    } else {
                        resultIntent.putExtra("gender", "null");
                    }
                }




                if((spn_costType.getAdapter()==null))
                {
                    resultIntent.putExtra("CostType", "null");
                }
                else {
                    if (spn_costType.getAdapter() != null && !spn_costType.getSelectedItem().toString().equals("انتخاب کنید")) {
                        resultIntent.putExtra("CostType", spn_costType.getSelectedItem().toString());
                    } else {
                        resultIntent.putExtra("CostType", "null");
                    }
                }




                // Always sent, as "0" when no category was picked through the picker.
                resultIntent.putExtra("catid", catId);

                // Setting the result and calling finish returns to the caller immediately.
                setResult(RESULT_OK,resultIntent);
                finish();
            }
        });




        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also reports RESULT_OK. Only deleteFilter set to true distinguishes it,
                // and no other extras are added.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("deleteFilter", "true");

                setResult(RESULT_OK,resultIntent);
                finish();
            }
        });




       // Reads shared state held outside this activity. When a filter is active, the header
       // summaries are prefilled from it.
       boolean isfiltered = FilterHolder.isIsFiltered();

        if(isfiltered)
        {
            initializeiFiltered();
        }


    }

    /**
     * Builds a fixed four-entry list with the placeholder first and installs it as the gender
     * adapter. Any exception is swallowed and leaves the previous adapter in place.
     */
    private void setValueGenderSp() {

        try {

            ArrayList<String> genderNames = new ArrayList<String>();
            genderNames.add("انتخاب کنید");
            genderNames.add("آقایان و خانم ها");
            genderNames.add("آقایان");
            genderNames.add("خانم ها");




            // A selected item exists only when a filled adapter is already attached. In that case
            // it is cleared before the new adapter replaces it.
            if(spn_gender.getSelectedItem()!=null) {
                spn_gender.setAdapter(null);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(filter.this,
                    R.layout.simple_spinner_item, genderNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spn_gender.setAdapter(adapter);
        } catch (Exception e) {

        }


    }

    /**
     * Restores at most one summary. The else-if chain stops at the first field that is set,
     * checked in this order: advertisement type, cost type, category, max cost, min cost, sector,
     * topic. Only labels change; spinners, switch and text inputs keep their defaults, and catId
     * is not restored.
     */
    private void initializeiFiltered() {

        FilterViewModel filterViewModel = FilterHolder.getFilter();



        // String fields use the text "null" to mean unset, matching what btn_ok sends.
        if(!filterViewModel.getAdvertisementType().equals("null"))
        {
            txt_ResualtadvertisementType.setText(filterViewModel.getAdvertisementType());
        }
        else  if(!filterViewModel.getCostType().equals("null"))
        {
            txt_ResualtcostType.setText(filterViewModel.getCostType());
        }
        else if(filterViewModel.getFatherid()!=0L)
        {
            // The category is tested through its father id, while the label shown is the stored
            // category name.
            btn_categorySelect.setText(filterViewModel.getCatName());
        }
        else if(filterViewModel.getMaxCost()!=0L)
        {
            // Both costs are longs turned into strings, so they are never empty and setCost always
            // takes its both-bound form. For example, min 0 and max 500 become "0" and "500".
            setCost(""+filterViewModel.getMinCost(),""+filterViewModel.getMaxCost());
        }
        else if(filterViewModel.getMinCost()!=0L)
        {
            setCost(""+filterViewModel.getMinCost(),""+filterViewModel.getMaxCost());
        }
        else if(!filterViewModel.getSector().equals("null"))
        {
            txt_ResualtAddress.setText(filterViewModel.getSector());
        }
        else if(!filterViewModel.getTopic().equals("null"))
        {
            txt_ResualtTopic.setText(filterViewModel.getTopic());
        }






    }

    /**
     * Writes the same three-case summary as the cost panel, but from given strings. Both set gives
     * a range, only max gives the upper phrase, only min gives the lower phrase, and both empty
     * leaves the label unchanged.
     */
    public void setCost(String min,String max)
    {

        if(!min.equals("")& !max.equals(""))
            txt_ResualtCost.setText("از " + min + " تا " + max);

        if(min.equals("")& !max.equals(""))
            txt_ResualtCost.setText( " تا " + max);

        if(!min.equals("")& max.equals(""))
            txt_ResualtCost.setText( " از " + min);

    }

    /**
     * Closes only panels that are fully VISIBLE and saves each one's summary exactly as its own
     * toggle does. Panels that are GONE, or INVISIBLE mid-close, are skipped.
     */
    public void closeAlllyt()
    {
        if (lyt_filter_address.getVisibility() == View.VISIBLE) {

            lyt_filter_address.startAnimation(animSlideUp);
            lyt_filter_address.setVisibility(View.INVISIBLE);
            txt_ResualtAddress.setText(txt_sector.getText().toString());
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    lyt_filter_address.setVisibility(View.GONE);
                }
            }, 500);
            handler = new Handler();

        }

        if (lyt_filter_gender.getVisibility() == View.VISIBLE) {

            lyt_filter_gender.startAnimation(animSlideUp);
            lyt_filter_gender.setVisibility(View.INVISIBLE);
            // Null-guarded because the gender adapter may not exist yet.
            if(spn_gender.getSelectedItem()!=null && !spn_gender.getSelectedItem().toString().equals("انتخاب کنید"))
                txt_ResualtGender.setText(spn_gender.getSelectedItem().toString());
            Handler  handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    lyt_filter_gender.setVisibility(View.GONE);
                }
            }, 500);
            handler = new Handler();

        }



        if (lyt_filter_languages.getVisibility() == View.VISIBLE) {

            lyt_filter_languages.startAnimation(animSlideUp);
            lyt_filter_languages.setVisibility(View.INVISIBLE);
            if(spn_languages.getSelectedItem()!=null && !spn_languages.getSelectedItem().toString().equals("انتخاب کنید"))
                txt_ResualtLanguage.setText(spn_languages.getSelectedItem().toString());
            Handler  handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    lyt_filter_languages.setVisibility(View.GONE);
                }
            }, 500);
            handler = new Handler();

        }


        if (lyt_filter_topic.getVisibility() == View.VISIBLE) {

            lyt_filter_topic.startAnimation(animSlideUp);
            lyt_filter_topic.setVisibility(View.INVISIBLE);
            txt_ResualtTopic.setText(txt_topic.getText().toString());
            Handler  handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    lyt_filter_topic.setVisibility(View.GONE);
                }
            }, 500);
            handler = new Handler();

        }


        if (lyt_filter_cost.getVisibility() == View.VISIBLE) {

            lyt_filter_cost.startAnimation(animSlideUp);
            lyt_filter_cost.setVisibility(View.INVISIBLE);
            // The cost summary rules are the same as in the cost panel's closing branch, including
            // leaving the label untouched when both fields are empty.
            if(!txt_minCost.getText().toString().equals("")& !txt_maxCost.getText().toString().equals(""))
                txt_ResualtCost.setText("از " + txt_minCost.getText().toString() + " تا " + txt_maxCost.getText().toString());

            if(txt_minCost.getText().toString().equals("")& !txt_maxCost.getText().toString().equals(""))
                txt_ResualtCost.setText( " تا " + txt_maxCost.getText().toString());

            if(!txt_minCost.getText().toString().equals("")& txt_maxCost.getText().toString().equals(""))
                txt_ResualtCost.setText( " از " + txt_minCost.getText().toString());

            Handler  handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    lyt_filter_cost.setVisibility(View.GONE);
                }
            }, 500);
            handler = new Handler();

        }


        if (lyt_filter_costType.getVisibility() == View.VISIBLE) {

            lyt_filter_costType.startAnimation(animSlideUp);
            lyt_filter_costType.setVisibility(View.INVISIBLE);
            if(spn_costType.getSelectedItem()!=null && !spn_costType.getSelectedItem().toString().equals("انتخاب کنید"))
                txt_ResualtcostType.setText(spn_costType.getSelectedItem().toString());
            Handler  handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    lyt_filter_costType.setVisibility(View.GONE);
                }
            }, 500);
            handler = new Handler();

        }

        if (lyt_filter_advertisementType.getVisibility() == View.VISIBLE) {

            lyt_filter_advertisementType.startAnimation(animSlideUp);
            lyt_filter_advertisementType.setVisibility(View.INVISIBLE);
            if(spn_advertisementType.getSelectedItem()!=null && !spn_advertisementType.getSelectedItem().toString().equals("انتخاب کنید"))
                txt_ResualtadvertisementType.setText(spn_advertisementType.getSelectedItem().toString());
            Handler  handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    lyt_filter_advertisementType.setVisibility(View.GONE);
                }
            }, 500);
            handler = new Handler();

        }



    }

    /**
     * A null data intent skips everything, including the call to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if ((data != null) ) {
            switch (requestCode) {
                case CATEGORY_REQUEST_CODE:
                    // The picker's category name labels the button and its id replaces catId. A
                    // result other than OK keeps the previous choice.
                    if (resultCode == RESULT_OK) {

                        String categoryName = data.getStringExtra("category");
                         catId=data.getStringExtra("categoryid");
                        btn_categorySelect.setText(categoryName);


                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }


    /**
     * Background fetch of the lists used to fill spinners. A waiting page is shown before the
     * request and dismissed after it, and onPostExecute runs on the main thread, so it can set
     * adapters directly.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        /**
         * When params is set, doInBackground sends it as a request body; otherwise it does a plain
         * fetch of url. onCreate uses the url-only constructor.
         */
        JSONObject params=null;
        String url="";
        public JSONParse(String url)
        {
            this.url=url;

        }

        public JSONParse(JSONObject params,String url)
        {
            this.params=params;
            this.url=url;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Guarded so that a waiting page already on screen is not shown a second time.
            if(!wattingPage.isshow())
                wattingPage.showwaitting(filter.this);

        }
        @Override
        protected JSONObject doInBackground(String... args) {

            // Both paths create a fresh JsonHandler and store it in the outer obj field.
            if(params!=null)
            {
                obj = new JsonHandler(filter.this);
                return obj.fetchJSONWithBody(params,url);
            }
            obj = new JsonHandler(filter.this);
            return obj.fetchJSON(url);

        }

        @Override
        protected void onPostExecute(JSONObject json) {

            if(wattingPage.isshow())
                wattingPage.dismiswaitting();
            try {
                // A null result is treated as a connectivity failure: it only shows the error
                // toast, and the spinners stay without adapters.
                if (json != null) {
                    // Flattening must happen before parsing, because the list reads below expect
                    // single-level arrays.
                    json = optimizejson(json);
                    parsJsonForRequirmentsList(json);
                }
                else
                {
                    customToast.showerrorInternet(filter.this);
                }

            } catch (Exception e) {

            }
        }

        /**
         * Works on the serialized text: every "[[" becomes "[" and every "]]" becomes "]", then
         * the text is parsed again. Example: {"costTypeList":[[{"type":"a"}]]} becomes
         * {"costTypeList":[{"type":"a"}]}. The replacement also applies inside string values. If
         * parsing again fails, the original object is returned.
         */
        private JSONObject optimizejson(JSONObject json) {
            try {
                // Checked first so that a response without doubled brackets is returned as is,
                // without a second parse.
                if(json.toString().contains("[[")) {
                    String Str = json.toString().replace("[[", "[").replace("]]", "]");
                    JSONObject ob=new JSONObject(Str);
                   return ob;
                }

            }
            catch (Exception e) {}

            return  json;
        }


    }

    /**
     * Fills three spinners from three arrays, each in its own try block, so a missing or malformed
     * list leaves only that spinner unchanged. Each list starts with the placeholder entry,
     * followed by one entry per array element.
     */
    private void parsJsonForRequirmentsList(JSONObject json) {


    try {
        // Each element must carry a type field. One missing field throws and skips the whole
        // cost-type spinner.
        JSONArray jArray = json.getJSONArray("costTypeList");

        ArrayList<String> costTypeNames = new ArrayList<String>();
        costTypeNames.add("انتخاب کنید");

// get json object from string array
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject c = jArray.getJSONObject(i);
            costTypeNames.add(c.getString("type"));

        }


        if(spn_costType.getSelectedItem()!=null) {
            spn_costType.setAdapter(null);
        }

        // The app's own item layout is used for the closed spinner, and the platform dropdown
        // layout for the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(filter.this,
                R.layout.simple_spinner_item, costTypeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spn_costType.setAdapter(adapter);

    } catch (Exception e) {

    }
        try {
            // Same steps as the cost-type block, reading the type field of each element of
            // advertisementTypeList.
            JSONArray jArray = json.getJSONArray("advertisementTypeList");

            ArrayList<String> advertisementTypeNames = new ArrayList<String>();
            advertisementTypeNames.add("انتخاب کنید");

// get json object from string array
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject c = jArray.getJSONObject(i);
                advertisementTypeNames.add(c.getString("type"));

            }


            if(spn_advertisementType.getSelectedItem()!=null) {
                spn_advertisementType.setAdapter(null);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(filter.this,
                    R.layout.simple_spinner_item, advertisementTypeNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spn_advertisementType.setAdapter(adapter);

        } catch (Exception e) {

        }

        try {
            // Same steps again, but each entry is read from languageType instead of type.
            JSONArray jArray = json.getJSONArray("languageList");

            ArrayList<String> languageNames = new ArrayList<String>();
            languageNames.add("انتخاب کنید");

// get json object from string array
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject c = jArray.getJSONObject(i);
                languageNames.add(c.getString("languageType"));

            }


            if(spn_languages.getSelectedItem()!=null) {
                spn_languages.setAdapter(null);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(filter.this,
                    R.layout.simple_spinner_item, languageNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spn_languages.setAdapter(adapter);

        } catch (Exception e) {

        }


    }

    /**
     * Replaces the city adapter with the list stateAndCityParameter returns for the given state
     * name. Callers pass "" plus getSelectedItem(), so with no selection the name is the text
     * "null".
     */
    private void setValueTospn_cities(String state) {



           // Clears the old adapter only when it holds a selected item; setAdapter below replaces
           // it either way.
           if(spinner_city.getSelectedItem()!=null) {
               spinner_city.setAdapter(null);
           }
            // A new stateAndCityParameter is created on every call instead of reusing sc.
            stateAndCityParameter s= new stateAndCityParameter();
            ArrayList<String>results= s.getCityFromState(state);

             ArrayAdapter<String> adapter = new ArrayAdapter<String>(filter.this,
                     R.layout.simple_spinner_item_filter, results);
           adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           // attaching data adapter to spinner
           spinner_city.setAdapter(adapter);

      }

    /**
     * Fills the state spinner only while it has no selected item, so a call after it is filled
     * does nothing. It also creates sc, which the preselection loop in onCreate needs.
     */
    private void setValueToStates() {
        List<String>stateNames;
        if(spinner_state.getSelectedItem()==null) {
            sc = new stateAndCityParameter();
             stateNames = sc.getAllState();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(filter.this,
                    R.layout.simple_spinner_item_filter, stateNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spinner_state.setAdapter(adapter);
        }
    }




}
