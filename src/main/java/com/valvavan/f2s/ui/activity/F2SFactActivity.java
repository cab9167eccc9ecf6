/*
 * Shows a list of facts read from the fact_array string resource and opens F2SFactDetailsActivity
 * for a tapped row, passing the row index as the "position" extra. onCreate sets the content view,
 * stores the activity as the context, binds the list and toolbar, then loads the strings, attaches
 * an adapter and wires the click listener. loadFacts must run before setupAdapter, because the
 * adapter is only attached when the list already holds entries. The toolbar's back arrow simply
 * finishes the activity.
 */
package com.valvavan.f2s.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class F2SFactActivity extends  AppCompatActivity {
    ListView infoListView;
    /**
     * Starts empty and is replaced by loadFacts; setupAdapter sees the replacement only because
     * initialize calls loadFacts first.
     */
    List<String> factList = new ArrayList<>();
    String []factArray;
    /**
     * Set to this in onCreate before bindViews; setupToolbar and loadFacts read resources through
     * it and would throw if it were still null.
     */
    Context activity;
    Toolbar toolbar;
    private void initialize()
    {
        loadFacts();
        setupAdapter();
        setItemClickListener();
    }

    private void bindViews()
    {
        infoListView= (ListView) findViewById(R.id.infoListView);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar.setTitleTextColor(activity.getResources().getColor(R.color.white));
        toolbar.setTitle(activity.getResources().getString(R.string.donor_fact));
        // The toolbar becomes the support action bar here, which is what lets the two
        // getSupportActionBar calls below return it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setItemClickListener() {
        infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(),F2SFactDetailsActivity.class);
                intent.putExtra("position",position);
                // Positions 0 to 9 all start the same intent; any other position starts nothing.
                // The details screen receives the index and picks its page from it.
                switch (position) {

                    case 0:
                        startActivity(intent);
                        break;
                    case 1:
                        startActivity(intent);
                        break;
                    case 2:
                        startActivity(intent);
                        break;
                    case 3:
                        startActivity(intent);
                        break;
                    case 4:
                        startActivity(intent);
                        break;
                    case 5:
                        startActivity(intent);
                        break;
                    case 6:
                        startActivity(intent);
                        break;
                    case 7:
                        startActivity(intent);
                        break;
                    case 8:
                        startActivity(intent);
                        break;
                    case 9:
                        startActivity(intent);
                        break;

                }
            }
        });
    }

    public void setupAdapter()
    {
        // With an empty fact array no adapter is set and the list stays blank.
        if(factList.size()>0)
        {
            infoListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, factList) {

                @Override
                public View getView(int position, View convertView,  ViewGroup parent)
                {
                    TextView textView = (TextView) super.getView(position, convertView, parent);
                    if (textView.getText().toString().equals(factList)){
                    }
                    // Every row is restyled to black 16sp text on each getView call, including
                    // recycled rows.
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setTextSize(16);
                    return textView;
                }

            });
        }
    }

    public void loadFacts()
    {
        factArray = activity.getResources().getStringArray(R.array.fact_array);
        // Copied into an ArrayList so the list is a separate, resizable copy rather than the
        // fixed-size view Arrays.asList returns.
        factList = new ArrayList<String>(Arrays.asList(factArray));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f2s_info_list);
        activity = this;
        bindViews();
        initialize();
    }
}
