/*
 * Shows a dialog of text greeting templates in a single-column list, with a language spinner in
 * the toolbar menu that narrows the list. The fragment obtains its GreetingsActivity from the
 * constructor or from onAttach; onCreateView binds the views and shows a loading state.
 * onCreateOptionsMenu takes the spinner from the menu. The templates come in from outside through
 * onTemplatesLoaded, which shows them and then loads the languages used by "Text" templates into
 * the spinner, with "All" first. The fields templates, filteredTemplates and languages are shared
 * between these steps, and spinner position p maps to languages[p - 1].
 */
package com.valvavan.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvavan.R;
import com.valvavan.ui.adapters.GreetingMsgAdapter;
import com.valvavan.ui.activity.GreetingsActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.WishTemplateUI;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.beans.WishLanguageBean;

import java.util.ArrayList;
import java.util.List;

public class GreetingTextFragment extends DialogFragment {
    private static final String TAG = GreetingTextFragment.class.getSimpleName();

    Spinner languageSpinner;
    Dialog dialog;
    Activity activity;
    @BindView(R.id.greetingImagesView)
    RecyclerView greetingTextView;
    GreetingMsgAdapter adapter;
    WishTemplateUI selectedTemplate;
    private FragmentInteractionListener listener;
    private Menu menu;
    @BindView(R.id.messageView)
    TextView messageView;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    List<WishLanguageBean> languages = new ArrayList<>();
    List<WishTemplateUI> templates = new ArrayList<>();
    List<WishTemplateUI> filteredTemplates = new ArrayList<>();
    GreetingsActivity greetingsActivity;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GreetingTextFragment() {
    }


    /**
     * When the framework recreates the fragment it uses the empty constructor, so
     * greetingsActivity is then filled in by onAttach instead.
     */
    @SuppressLint("ValidFragment")
    public GreetingTextFragment(GreetingsActivity greetingsActivity) {
        this.greetingsActivity = greetingsActivity;
    }

    /**
     * Position 0 is the "All" entry added in updateLanguageSpinner, so every other position is one
     * ahead of its index in languages; e.g. with languages [A, B] the spinner reads All, A, B and
     * position 2 filters by B's id.
     */
    private void showLanguageTemplates(int selectedIndex) {
        if (selectedIndex == 0) {
            showTemplates(templates);
        } else {
            filteredTemplates = getTemplatesByLanguage(languages.get(selectedIndex - 1).getId());
            showTemplates(filteredTemplates);
        }
    }

    private void setupViews() {
        messageView.setText(getString(R.string.pleaseWait));
        greetingTextView.setLayoutManager(new GridLayoutManager(activity, 1));
        greetingTextView.setHasFixedSize(true);
        // The dialog is kept so that the toolbar's navigation click can dismiss it.
        dialog = getDialog();
        activity = this.getActivity();
        setupToolbar();
        showLoading();
        // Null when the host is not a GreetingsActivity, so the
        // log entry is skipped then.
        if(greetingsActivity!=null){
            // Records that the greeting text screen was opened, tagged with the current user's id.
            greetingsActivity.getCommonService().saveAppLog(UiHelper.createAppLogEntry(greetingsActivity.getUserId(), "GREETING_TEXT_N"));
        }
    }

    private void prepareContent() {
    }

    /**
     * Casts the host to AppCompatActivity, so any other host fails here; the toolbar becomes the
     * action bar, and its up indicator is the cancel arrow tinted white.
     */
    private void setupToolbar() {
        android.support.v7.app.AppCompatActivity aCompatActivity = (android.support.v7.app.AppCompatActivity) getActivity();
        aCompatActivity.setSupportActionBar(toolbar);
        aCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.cancel_arrow);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        aCompatActivity.getSupportActionBar().setHomeAsUpIndicator(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        toolbar.setTitle(getString(R.string.select_greeting_text));

    }


    private void loadLanguages() {
        // Only when some language ids exist for "Text" templates are the language beans fetched
        // and the spinner refreshed; otherwise languages and the spinner stay as they were.
        final List languagesIdsByTypeFromTemplate = this.greetingsActivity.getGreetingServices().getLanguagesIdsByTypeFromTemplate("Text");
        if (languagesIdsByTypeFromTemplate != null && languagesIdsByTypeFromTemplate.size() > 0) {
            CommonUtility.logMsg(TAG, "getLanguageDetails===>" + languagesIdsByTypeFromTemplate);
            languages = this.greetingsActivity.getGreetingServices().getGreetLanguagesByIds(languagesIdsByTypeFromTemplate);
            updateLanguageSpinner();
        }
    }


    public WishTemplateUI getSelectedTemplate() {
        return this.selectedTemplate;
    }

    /**
     * Builds a new list of the templates whose language id matches, keeping their order; it is
     * empty when templates is null, empty or has no match.
     */
    public List<WishTemplateUI> getTemplatesByLanguage(Integer languageId) {
        List<WishTemplateUI> filteredTemplates = new ArrayList<>();
        if (templates != null && templates.size() > 0) {
            for (WishTemplateUI temp : templates) {
                if (temp.getLanguageId() == languageId) {
                    filteredTemplates.add(temp);
                }
            }
        }
        return filteredTemplates;
    }

    public void setupLanguageSpinner(Spinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections are acted on only once languages holds entries, so that the position
                // minus one indexes a real language.
                if (parent.getId() == R.id.language_spinner && languages != null && languages.size() > 0) {
                    showLanguageTemplates(position);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setSelectedTemplate(WishTemplateUI template) {
        this.selectedTemplate = template;
    }

    public void onTemplatesLoaded(List<WishTemplateUI> templates) {
        setTemplateList(templates);
        // Languages are looked up only when at least one template arrived, since the spinner has
        // nothing to filter otherwise.
        if (templates != null && templates.size() > 0) {
            loadLanguages();
        }
    }


    public void setLanguageSpinnerVisible(boolean visible) {
        // Before onCreateOptionsMenu has run there is no menu, and the call does nothing.
        if (menu != null) {
            menu.findItem(R.id.language_spinner).setVisible(visible);
            if (languageSpinner != null && visible == true) {
                languageSpinner.setVisibility(View.VISIBLE);
            } else {
                languageSpinner.setVisibility(View.GONE);
            }
        }

    }

    public void showLoading() {
        messageView.setText(getString(R.string.pleaseWait));
        progressBar2.setVisibility(View.VISIBLE);
    }

    public void setTemplateList(List<WishTemplateUI> templates) {
        this.templates = templates;
        // Until a language is picked, filteredTemplates refers to the same list as templates.
        this.filteredTemplates = this.templates;
        showTemplates(filteredTemplates);
    }

    /**
     * Called both from onCreateOptionsMenu and after languages load, so whichever of the two
     * happens later fills the spinner; if either the spinner or the languages is missing, the
     * spinner is hidden.
     */
    public void updateLanguageSpinner() {
        CommonUtility.logMsg(TAG, "getLanguageDetails setLanguageSpinnerAdapter===>");
        if (languageSpinner != null) {
            CommonUtility.logMsg(TAG, "getLanguageDetails setLanguageSpinnerAdapter===> spinner != null");
            if (languages != null && languages.size() > 0) {
                CommonUtility.logMsg(TAG, "getLanguageDetails setLanguageSpinnerAdapter===>" + languages.toString());
                List<String> list = new ArrayList<String>();

                for (WishLanguageBean wishLanguageBean : languages) {
                    list.add(wishLanguageBean.getLanguageName());
                }
                //Add item to set selection on top
                list.add(0, "All");
                CommonUtility.setSpinnerCustom1(languageSpinner, list, greetingsActivity);
                setLanguageSpinnerVisible(true);


            } else {
                CommonUtility.logMsg(TAG, "getLanguageDetails setLanguageSpinnerAdapter===> wishLanguageBeanLis == null");
                setLanguageSpinnerVisible(false);

            }
        } else {
            CommonUtility.logMsg(TAG, "getLanguageDetails setLanguageSpinnerAdapter===> spinner == null");
            setLanguageSpinnerVisible(false);

        }
    }

    /**
     * A fresh adapter is built on each call; a null or empty list shows the no-greetings message
     * and hides the list, and either way the progress bar is hidden.
     */
    public void showTemplates(List<WishTemplateUI> templates) {
        if (templates != null && templates.size() > 0) {
            adapter = new GreetingMsgAdapter(greetingsActivity, templates);
            greetingTextView.setAdapter(adapter);
            messageView.setVisibility(View.GONE);
            greetingTextView.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
        } else {
            messageView.setText(getString(R.string.no_greetings));
            messageView.setVisibility(View.VISIBLE);
            greetingTextView.setVisibility(View.GONE);
            progressBar2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity passed to the constructor takes precedence; a context is used only when none
        // was given and it is a GreetingsActivity.
        if (greetingsActivity == null && context instanceof GreetingsActivity) {
            greetingsActivity = (GreetingsActivity) context;
        }
        // Attaching fails with a RuntimeException unless the host implements
        // FragmentInteractionListener.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu, so the language spinner
        // would never be created.
        setHasOptionsMenu(true);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.greeting_text_menu, menu);
        if (menu != null) {
            // The spinner is the action view of the language_spinner menu item, not part of the
            // fragment layout.
            languageSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.language_spinner));
            setupLanguageSpinner(languageSpinner);
            updateLanguageSpinner();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.greetings_images, container, false);
        // Binding must come before setupViews, which uses the bound toolbar, list, message and
        // progress views.
        ButterKnife.bind(this, fragmentView);
        setupViews();
        prepareContent();
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps on the spinner's menu item are consumed here; choosing a language is handled by the
        // spinner's own listener.
        if (item.getItemId() == R.id.language_spinner) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hosts must implement this to attach, though it requires no methods.
     */
    public interface FragmentInteractionListener {
        // Unused for now
    }
}
