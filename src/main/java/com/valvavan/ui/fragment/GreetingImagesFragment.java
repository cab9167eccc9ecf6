/*
 * A dialog fragment that shows greeting card templates in a grid and lets the user add their own
 * image. onCreateView binds the views, then setupViews puts the screen into a loading state and
 * setupListeners wires the add button, which asks GreetingsActivity to pick with target 2. The
 * list arrives through showTemplates or displayTemplates, which either install a
 * GreetingImageAdapter or show the no-greetings message, hiding the progress bar in both cases.
 * The host must implement OnFragmentInteractionListener and be an AppCompatActivity.
 */
package com.valvavan.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvavan.R;
import com.valvavan.ui.adapters.GreetingImageAdapter;
import com.valvavan.ui.activity.GreetingsActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.WishTemplateUI;

import java.util.List;

public class GreetingImagesFragment extends DialogFragment {
    private static final String TAG = GreetingImagesFragment.class.getSimpleName();
    /**
     * Set only by the one-argument constructor. When it is null, picking and logging are skipped
     * and the adapter is given null.
     */
    GreetingsActivity greetingsActivity;
    Activity activity;
    GreetingImageAdapter adapter;
    ProgressDialog progressDialog;
    Dialog dialog;
    private OnFragmentInteractionListener listener;
    private Menu menu;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.addButton)
    FloatingActionButton addButton;
    @BindView(R.id.greetingImagesView)
    RecyclerView greetingImagesView;
    @BindView(R.id.messageView)
    TextView messageView;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;

    public GreetingImagesFragment() {
        // Required empty public constructor
    }

    @SuppressLint("ValidFragment")
    public GreetingImagesFragment(GreetingsActivity gArg) {
        greetingsActivity = gArg;
    }

    /**
     * Only addButton is wired, so only its case exists.
     */
    private void attachClickListener(View anyView) {
        anyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.addButton:
                        if (greetingsActivity != null) {
                            // Target 2 is passed here, whereas the compose screen passes 1 for its
                            // user photo.
                            greetingsActivity.setPickTarget(2);
                            greetingsActivity.checkPermissionsAndPick();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Must run after ButterKnife.bind. It ends by putting the screen into the loading state, which
     * lasts until displayTemplates is called.
     */
    private void setupViews() {
        messageView.setText(getString(R.string.pleaseWait));
        addButton.setVisibility(View.VISIBLE);
        // The column count comes from the integer resource R.integer.grid, so it can differ
        // between configurations.
        greetingImagesView.setLayoutManager(new GridLayoutManager(activity, getResources().getInteger(R.integer.grid)));
        greetingImagesView.setHasFixedSize(true);
        dialog = getDialog();
        activity = getActivity();

        setupToolbar();
        showLoading();

        if (greetingsActivity != null) {
            greetingsActivity.getCommonService().saveAppLog(UiHelper.createAppLogEntry(greetingsActivity.getUserId(), "GREETING_CARD_PAGE_N"));
        }
    }

    private void setupListeners() {
        attachClickListener(addButton);
    }

    private void setupToolbar() {
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.cancel_arrow);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        appCompatActivity.getSupportActionBar().setHomeAsUpIndicator(upArrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        toolbar.setTitle(getString(R.string.select_image));
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * A public entry point that only forwards to displayTemplates.
     */
    public void showTemplates(List<WishTemplateUI> greetImagesList) {
        displayTemplates(greetImagesList);
    }

    /**
     * Resets the text and shows the progress bar, but does not make messageView visible again;
     * after a successful display it stays hidden.
     */
    public void showLoading() {
        messageView.setText(getString(R.string.pleaseWait));
        progressBar2.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty list shows the no_greetings text and hides the grid. Otherwise, each call
     * builds a new adapter that replaces the previous one; for example, a list of 3 shows the grid
     * and hides the message. The progress bar is hidden either way.
     */
    public void displayTemplates(List<WishTemplateUI> greetImagesList) {

        if (greetImagesList != null && greetImagesList.size() > 0) {
            adapter = new GreetingImageAdapter(greetingsActivity, greetImagesList);
            greetingImagesView.setAdapter(adapter);
            messageView.setVisibility(View.GONE);
            greetingImagesView.setVisibility(View.VISIBLE);

            progressBar2.setVisibility(View.GONE);
        } else {
            messageView.setText(getString(R.string.no_greetings));
            messageView.setVisibility(View.VISIBLE);
            greetingImagesView.setVisibility(View.GONE);
            progressBar2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the compose dialog, this fragment does not request options-menu callbacks.
        setHasOptionsMenu(false);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menuArg, MenuInflater inflater) {
        // Keeps the menu reference without inflating any items into it.
        menu = menuArg;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.greetings_images, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        setupListeners();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has no methods; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {
    }
}
