/*
 * Lists languages as checkable rows; tapping a row flips the checked state and sets the isActive
 * flag of the bean at that index. saveSelections writes every bean through the news manager. Then,
 * if the stored selected language is not among the active languages, it stores the first active
 * one under the key newsSelectedLangId in news_lang_pref. languageList and languageListCopy refer
 * to the same list, so changes made by a toggle reach getView, countActive and saveSelections
 * alike.
 */
package com.valvavan.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valvavan.R;
import com.valvavan.ui.activity.NewsPrefferedLanguage;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.LanguageBean;

import java.util.ArrayList;
import java.util.List;

public class NewsLanguageAdapter extends BaseAdapter {
	LayoutInflater inflator;

	NewsPrefferedLanguage activity;
	List<LanguageBean> languageList = new ArrayList<LanguageBean>();
	List<LanguageBean> languageListCopy = new ArrayList<LanguageBean>();

	public NewsLanguageAdapter(NewsPrefferedLanguage newsPrefferedLanguage,
			List<LanguageBean> languageList) {
		this.activity = newsPrefferedLanguage;
		this.languageList = languageList;
		languageListCopy = languageList;
		inflator = (LayoutInflater) newsPrefferedLanguage
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	// counts active languages
	public int countActive() {
		// Only beans with isActive exactly 1 are counted.
		int count = 0;

		for (LanguageBean lang : languageListCopy) {
			if (lang.getIsActive() == 1) {
				count++;
			}
		}

		return count;
	}

	// sets the value of isActive of the language at the given position in the copy list
	public void setActive(int position, int active) {
		languageListCopy.get(position).setIsActive(active);
	}

	// This saves the value of isActive in database
	public void saveSelections() {
		for (LanguageBean language : languageListCopy) {
			// Each save has its own try, so one failing language does not stop the rest.
			try {

				activity.getNewsManager().saveNewsLanguageObj(
						language, activity.getUserId());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// saving the default one
		List<LanguageBean> activeLanguages = new ArrayList<LanguageBean>();
		activeLanguages = activity.getNewsManager().getNewsIsActiveLanguageListFromDao();

		// With no active languages, the stored selection is left unchanged.
		if (activeLanguages.size() > 0) {
			LanguageBean currLangBean = getSelectedLanguage();
			if (!activeLanguages.contains(currLangBean)) {

				int languageId = activeLanguages.get(0).getLanguageId();
				UiHelper.putIntPref(activity, "newsSelectedLangId", languageId, "news_lang_pref");

				}

		}

	}

	/**
	 * Compares each id with the stored preference, which defaults to 1; if several match, the last
	 * one wins. With no match, it returns a new empty LanguageBean.
	 */
	public LanguageBean getSelectedLanguage() {
		List<LanguageBean> languageList = this.languageList;
		LanguageBean selectedLanguage = new LanguageBean();
		for (LanguageBean lang : languageList) {
			if (lang.getLanguageId().equals(
					new UiHelper().getIntPrefInstance(activity,
							"news_lang_pref",
							"newsSelectedLangId", 1))) {
				selectedLanguage = lang;
			}
		}

		return selectedLanguage;
	}

	@Override
	public int getCount() {

		return languageList.size();

	}

	@Override
	public Object getItem(int position) {

		return languageList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LanguageViewHolder holder;
		// Rows are reused through convertView, with the holder kept in the tag.
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.news_language_list_item,
					null);
			holder = new LanguageViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LanguageViewHolder) convertView.getTag();
		}
		final LanguageViewHolder clickedHolder = holder;
		holder.checkedText.setText(languageList.get(position).getLanguageName());

		// isActive 0 shows the row unchecked, and any other value shows it checked.
		if (languageList.get(position).getIsActive() == 0) {
			holder.checkedText.setChecked(false);

		} else {
			holder.checkedText.setChecked(true);
		}
		// The listener is replaced on each getView so that it captures the row's current position.
		holder.checkedText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickedHolder.checkedText.isChecked()) {

					clickedHolder.checkedText.setChecked(false);
					setActive(position, 0);
				} else {

					clickedHolder.checkedText.setChecked(true);
					setActive(position, 1);
				}

			}
		});

		return convertView;
	}

	public class LanguageViewHolder {
		CheckedTextView checkedText;

		public LanguageViewHolder(View view) {
			checkedText = (CheckedTextView) view
					.findViewById(R.id.my_checkedtextview);
		}

	}

}
