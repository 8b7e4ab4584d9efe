// Stand-in for the SearchableSpinner library (not served by any registry here):
// a Spinner whose tap opens a dialog listing its items under a search box.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public boolean performClick() {
        final List<String> names = new ArrayList<>();
        SpinnerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            names.add(String.valueOf(adapter.getItem(i)));
        }
        // positions.get(row) is the spinner position of the row shown in the list.
        final List<Integer> positions = new ArrayList<>();
        final ArrayAdapter<String> shown = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        filter(names, "", positions, shown);

        final EditText search = new EditText(getContext());
        search.setSingleLine(true);
        ListView list = new ListView(getContext());
        list.setAdapter(shown);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveButton, null)
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(names, s.toString(), positions, shown);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                setSelection(positions.get(row));
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    private static void filter(List<String> names, String query, List<Integer> positions, ArrayAdapter<String> shown) {
        String q = query.trim().toLowerCase(Locale.getDefault());
        positions.clear();
        shown.clear();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).toLowerCase(Locale.getDefault()).contains(q)) {
                positions.add(i);
                shown.add(names.get(i));
            }
        }
    }
}
