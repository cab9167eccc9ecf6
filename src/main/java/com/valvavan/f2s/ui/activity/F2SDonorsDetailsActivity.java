/*
 * onCreate reads five filter ids from the intent, builds a CommonService2 over a new WebService,
 * installs the list click handler and starts SearchTask. SearchTask shows the progress bar, runs
 * searchBlood with those ids on a background thread, and then, on the main thread, either toasts
 * an error or replaces donors and rebuilds the list adapter. The donors field is shared by the
 * adapter and the click handler. The handler reads the donor at the tapped position and passes its
 * name, phone, availability and the chosen blood group to F2SSmsActivity.
 */
package com.valvavan.f2s.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.f2s.service.CommonService2;
import com.valvavan.f2s.soap.WebService;
import com.valvavan.f2s.soap.model.Donor;
import com.valvavan.f2s.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the donors that match the filters chosen on F2SDonorsMainActivity (blood group, country,
 * state, district and city ids; "0" is all districts or cities). Tapping a donor opens
 * F2SSmsActivity to text them.
 */
public class F2SDonorsDetailsActivity extends AppCompatActivity {

    /**
     * An extra missing from the intent stays null and is passed to searchBlood as null.
     */
    String selectedBloodGroup, selectedCountryId, selectedStateId, selectedDistrictId, selectedCityId;
    /**
     * Starts empty with no adapter, so there are no rows to tap until a search succeeds;
     * onPostExecute replaces this reference rather than filling the list.
     */
    List<Donor> donors = new ArrayList<>();
    ListView donorList;
    TextView noDonorsView;
    ProgressBar progressBar;
    CommonService2 searchService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f2s_donor_details);
        setTitle(R.string.donor_heading);
        donorList = (ListView) findViewById(R.id.donorList);
        noDonorsView = (TextView) findViewById(R.id.noDonorsTv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Intent intent = getIntent();
        selectedBloodGroup = intent.getStringExtra("selectedBloodGroup");
        selectedCountryId = intent.getStringExtra("selectedCountryId");
        selectedStateId = intent.getStringExtra("selectedStateId");
        selectedDistrictId = intent.getStringExtra("selectedDistrictId");
        selectedCityId = intent.getStringExtra("selectedCityId");
        searchService = new CommonService2();
        searchService.setWebService(new WebService());
        // Installed once; the listener reads donors at tap time, so it sees whatever list the
        // latest search stored.
        setupListClick();
        // Every onCreate starts a fresh search, including when the activity is recreated.
        new SearchTask().execute();
    }

    private void setupListClick() {
        donorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes donors directly. This holds because showDonors builds the
                // adapter over this same list object.
                Donor donor = donors.get(position);
                Intent intent = new Intent(F2SDonorsDetailsActivity.this, F2SSmsActivity.class);
                intent.putExtra("name", donor.getFullName());
                intent.putExtra("phone", donor.getMobileNumber());
                intent.putExtra("available", donor.getAvailability());
                intent.putExtra("bloodGroup", selectedBloodGroup);
                startActivity(intent);
            }
        });
    }

    /** Shows each donor's name with the mobile number below it. */
    private void showDonors() {
        // An empty but non-null result shows the no-donors text and still sets an empty adapter.
        noDonorsView.setVisibility(donors.isEmpty() ? View.VISIBLE : View.GONE);
        donorList.setAdapter(new ArrayAdapter<Donor>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, donors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and puts the donor's
                // toString() in text1; both texts are overwritten next.
                View row = super.getView(position, convertView, parent);
                Donor donor = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(donor.getFullName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(donor.getMobileNumber());
                return row;
            }
        });
    }

    /** Runs the SOAP search off the main thread; a failed call (null) is reported as a connection error. */
    public class SearchTask extends AsyncTask<Void, Void, List<Donor>> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Donor> doInBackground(Void... params) {
            return searchService.searchBlood(selectedBloodGroup, selectedCountryId,
                    selectedStateId, selectedDistrictId, selectedCityId);
        }

        @Override
        protected void onPostExecute(List<Donor> found) {
            // Hidden for both outcomes, before the result is checked.
            progressBar.setVisibility(View.GONE);
            // Only null counts as failure. On failure, donors and the existing adapter stay as
            // they were; an empty list is a valid answer and is shown.
            if (found == null) {
                AppUtils.showToast(F2SDonorsDetailsActivity.this, getResources().getString(
                        R.string.connection_error), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                // Replacing the field before showDonors makes the new adapter and the click
                // handler read the same list.
                donors = found;
                showDonors();
            }
        }
    }
}
