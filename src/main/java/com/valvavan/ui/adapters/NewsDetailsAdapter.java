/*
 * Feeds a vertical pager of news stories, building one page per entry of the shared newsList. Each
 * page is inflated, themed light or dark and filled with the story, and it gets click handlers
 * that scroll back to the top, jump to the first unread story, open the source in a web view or
 * share a screenshot. Binding a page can also start background work: on every fifth page
 * NewsSyncTask fetches up to 12 more stories and saves them, and markAsRead runs ReadStatusTask to
 * flag a story and refresh the "New" badge. Several view fields live on the adapter rather than in
 * the holder, so they point at the most recently built page. Starting a new sync or read task
 * requests cancellation of the one before it.
 */
package com.valvavan.ui.adapters;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.activity.NewsDetailsActivity;
import com.valvavan.ui.activity.WebViewActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.VerticalViewPager;
import com.valvavan.ws.beans.NewsContentBeanInput;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailsAdapter extends PagerAdapter {

	/**
	 * Each page's findTextViews overwrites these views, so the theme, text size and indicator
	 * calls act on the page being built, which is not always the page on screen.
	 */
	TextView messageView, descriptionView, newsCountTotalView, newsCountView;

	LayoutInflater inflater;
	/**
	 * Stored by reference from the caller; getCount, every bind step and ReadStatusTask index into
	 * this same list.
	 */
	List<ContentBean> newsList;

	String categoryName;

	int currentCategoryId, languageId, userId;
	int itemCategoryId;

	ImageView paperImage;
	RelativeLayout mainLayout, loadingLayout;
	View currentView;

	/**
	 * instantiateItem resets this to size - 1 and bindPageIndicator then increments it, so each
	 * newly built page shows the list size as its total.
	 */
	int visibleCount;
	int totalCount;
	List<ContentBean> categoryContent;
	int position, previousPosition;
	/**
	 * Index of the page whose share button was last tapped; getPendingPosition reads it back.
	 */
	int pendingPosition;

	String authToken, descriptionText;
	int pubId;

	TextView newCountBadge;
	Context context;

	/**
	 * Most recent sync task; syncNews cancels it before starting a new one.
	 */
	NewsSyncTask syncTask;

	/**
	 * Most recent read-status task; markAsRead cancels it before starting a new one.
	 */
	ReadStatusTask readTask;

	String TAG = NewsDetailsAdapter.class.getSimpleName();

	NewsDetailsActivity activity;

	/**
	 * Badge value from getNewsCountSince; updateNewCountView shows it only when it is above zero.
	 */
	int newCount = 0;

	int step = 1;

	/**
	 * After each sync that fetches stories, the local ids of every entry then in newsList are
	 * appended. Entries build up across syncs, and repeated ids stay in the list.
	 */
	List<Integer> syncedLocalIds = new ArrayList<Integer>();

	/**
	 * Copies the user, token, category and language ids from the activity once. itemCategoryId
	 * starts from the activity's selected category, and bindCategory later overwrites it for each
	 * page. newCount is computed here so the badge has a value before the first page is built.
	 */
	public NewsDetailsAdapter(NewsDetailsActivity activity,
			List<ContentBean> newsList, String categoryName) {
		visibleCount = newsList.size();
		totalCount = visibleCount;
		this.newsList = newsList;
		context = activity;
		this.categoryName = categoryName;
		this.activity = activity;
		newCountBadge = activity.getNewCountView();
		languageId = activity.getLanguageId();
		authToken = activity.getAuthToken();
		userId = activity.getUserId();
		currentCategoryId = activity.getCategoryId();
		itemCategoryId = activity.resolveCategoryId(activity.getSelectedCategory());
		newCount = getNewsCountSince(currentCategoryId);

	}

	// every fifth page triggers one more sync for that position
	private void maybeSyncMore(int position, ContentBean entry) {
		// Binding a page stores its position and pubId in adapter fields as a side effect.
		this.position = position;
		pubId = entry.getPubId();
		// Key for the page: for category 4 and position 9, (9 + 1) % 5 is 0 and the key is 13. If
		// the activity already holds 13 as its last sync position, nothing happens, so rebinding
		// that page does not sync twice.
		int newsID = currentCategoryId + position;
		if ((position + 1) % 5 == 0 && newsID != activity.getLastSyncPosition()) {
			activity.setLastSyncPosition(newsID);
			CommonUtility.logMsg(TAG, "position + 1) % 5  " + position);
			// The sync starts with showProgress false, so it shows no "updating" toast.
			activity.hideProgress();
			if (UiHelper.hasInternet(context)) {
				syncNews(false);
			}
		}

	}

	/**
	 * The tap scrolls the pager back to the first story with animation.
	 */
	private void bindImageClick(ImageView view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPagerItem(0);
			}
		});
	}

	/**
	 * Replaces the badge's listener on every page bind. A tap asks the news helper for the first
	 * unread pub id in this category and finds its index in newsList, with -1 meaning not found.
	 * It scrolls only when a match exists.
	 */
	private void bindNewCountClick(int position) {
		if (newCountBadge != null) {

			newCountBadge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int checkPubId = activity.getNewsHelper().getFirstUnreadPubId(
							activity.getLanguageId(), currentCategoryId);

					int DestinationPosition = UiHelper.getNewsPosition(
							checkPubId, newsList, -1);

					if (DestinationPosition > -1) {
						setPagerItem(DestinationPosition);
					}

				}

			});
		}
	}

	/**
	 * Smooth-scrolls the pager; this does nothing if there is no activity.
	 */
	private void setPagerItem(int position) {
		if (activity != null) {
			activity.getViewPager().setCurrentItem(position, true);
			activity.getViewPager().setSelected(true);
		}
	}

	/**
	 * Height of the inner layout, chosen by screen size class. For a height of 1280, a large
	 * screen gives 640 + 60 = 700, a small screen gives 620, and an unmatched class gives 640.
	 * Normal screens defer to adjustForScreen.
	 */
	private int computeOffset(int height) {

		int layout = activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		int offset;
		switch (layout) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			offset = height / 2 + 60;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			offset = adjustForScreen(height);
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			offset = height / 2 - 20;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			offset = height / 2 + 80;
			break;
		default:
			offset = height / 2;
		}
		return offset;
	}

	/**
	 * Recomputes the count; the badge view is touched only when it exists.
	 */
	public void refreshNewCount() {
		newCount = getNewsCountSince(currentCategoryId);
		if (newCountBadge != null) {
			updateNewCountView();
		}
	}

	/**
	 * Finds the page on screen by the "ScreenView" tag that instantiateItem sets. It takes that
	 * page's drawing cache as a bitmap, inserts a new MediaStore image row and writes the bitmap
	 * to it as JPEG at quality 100. It then opens a chooser for ACTION_SEND_MULTIPLE carrying that
	 * uri and the download text.
	 */
	public void shareScreen(int index) {

		String appStoreUrl = context.getString(R.string.download_valvavan);
		String extraText = appStoreUrl + "\n "
				+ context.getString(R.string.downloadlink);

		// This lookup depends on the tag that instantiateItem gives each page after binding it. If
		// no view carries the tag, the result is null.
		currentView = activity.getViewPager().findViewWithTag(
				"ScreenView" + activity.getViewPager().getCurrentItem());
		currentView.getRootView();

		// getDrawingCache returns a bitmap only once caching is enabled on the view.
		currentView.setDrawingCacheEnabled(true);

		Bitmap bitmap = currentView.getDrawingCache();

		final Intent shareIntent = new Intent();
		shareIntent.setType("image/jpeg");
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, "title");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		// The insert returns the content uri of the new row, and the JPEG bytes are written into
		// that uri.
		Uri uri = activity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream outstream;
		try {
			outstream = activity.getContentResolver().openOutputStream(uri);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		ArrayList<Uri> uris = new ArrayList<Uri>();

		uris.add(uri);
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

		shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);

		activity.startActivity(Intent.createChooser(shareIntent, "Share via"));

	}

	/**
	 * Readable layouts go into the holder. mainLayout and loadingLayout are adapter fields and are
	 * replaced with each page built.
	 */
	public void findLayouts(View container, DetailsViewHolder holder) {
		holder.readMoreLayout = (RelativeLayout) container
				.findViewById(R.id.readMoreLayout);
		mainLayout = (RelativeLayout) container
				.findViewById(R.id.newsDetailsMainLayout);
		holder.descriptionLayout = (RelativeLayout) container
				.findViewById(R.id.newsDescriptionLayout);
		holder.innerLayout = (RelativeLayout) container
				.findViewById(R.id.newsDetailsInnerLayout2);
		holder.headingLayout = (RelativeLayout) container
				.findViewById(R.id.newsHeadingLayout);
		loadingLayout = (RelativeLayout) container
				.findViewById(R.id.loadingLayout);
		holder.scrollLayout = (RelativeLayout) container
				.findViewById(R.id.ScrollView);
		holder.bottomImageLayout = (RelativeLayout) container
				.findViewById(R.id.bottomImageLay);

	}

	/**
	 * White text on gray backgrounds. It needs findTextViews and findLayouts to have run for this
	 * page first, as the holder constructor does.
	 */
	public void applyDarkTheme(DetailsViewHolder holder) {

		holder.headingView.setTextColor(ContextCompat.getColor(context,R.color.white));
		descriptionView.setTextColor(ContextCompat.getColor(context,R.color.white));
		holder.categoryView.setTextColor(ContextCompat.getColor(context,R.color.white));
		newsCountView.setTextColor(ContextCompat.getColor(context,R.color.white));
		newsCountTotalView.setTextColor(ContextCompat.getColor(context,R.color.white));
		holder.dateView.setTextColor(ContextCompat.getColor(context,R.color.white));
		holder.authorView.setTextColor(ContextCompat.getColor(context,R.color.white));
		holder.readMoreLayout.setBackgroundResource(R.color.gray);
		mainLayout.setBackgroundResource(R.color.gray);
		holder.descriptionLayout.setBackgroundResource(R.color.gray);
		holder.innerLayout.setBackgroundResource(R.color.gray);
		holder.scrollLayout.setBackgroundResource(R.color.gray);
		holder.bottomImageLayout.setBackgroundResource(R.color.gray);

	}

	/**
	 * Black text on white backgrounds, except the category and date text, which stay white in both
	 * themes.
	 */
	public void applyLightTheme(DetailsViewHolder holder) {

		holder.headingView.setTextColor(ContextCompat.getColor(context,R.color.black));
		descriptionView.setTextColor(ContextCompat.getColor(context,R.color.black));
		holder.categoryView.setTextColor(ContextCompat.getColor(context,R.color.white));
		newsCountView.setTextColor(ContextCompat.getColor(context,R.color.black));
		newsCountTotalView.setTextColor(ContextCompat.getColor(context,R.color.black));
		holder.dateView.setTextColor(ContextCompat.getColor(context,R.color.white));
		holder.authorView.setTextColor(ContextCompat.getColor(context,R.color.black));
		holder.readMoreLayout.setBackgroundResource(R.color.white);
		mainLayout.setBackgroundResource(R.color.white);
		holder.descriptionLayout.setBackgroundResource(R.color.white);
		holder.innerLayout.setBackgroundResource(R.color.white);
		holder.scrollLayout.setBackgroundResource(R.color.white);
		holder.bottomImageLayout.setBackgroundResource(R.color.white);

	}

	public void bindDownloadClick(DetailsViewHolder holder, int position) {
		holder.shareButton
				.setOnClickListener(new DownloadButtonClickListener(holder,
						position));

	}

	/**
	 * Hides the share button, up button and read-more area and shows the logo and bottom image
	 * around the share call. Afterwards it restores them.
	 */
	class DownloadButtonClickListener implements View.OnClickListener {

		DetailsViewHolder holder;
		int currentPosition;

		public DownloadButtonClickListener(DetailsViewHolder holder,
				int currentPosition) {
			this.holder = holder;
			this.currentPosition = currentPosition;
		}

		@Override
		public void onClick(View v) {

			holder.shareButton.setVisibility(View.INVISIBLE);
			holder.upButton.setVisibility(View.INVISIBLE);
			holder.readMoreLayout.setVisibility(View.INVISIBLE);
			holder.logoView.setVisibility(View.VISIBLE);
			holder.bottomImageLayout.setVisibility(View.VISIBLE);
			pendingPosition = currentPosition;

			// The screenshot is shared at once only when requestPermissionIfNeeded returns true.
			// Otherwise pendingPosition still holds this page.
			if (UiHelper.requestPermissionIfNeeded(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.storage_permission, 106, 14)) {
				shareScreen(currentPosition);
			}

			holder.logoView.setVisibility(View.INVISIBLE);
			holder.shareButton.setVisibility(View.VISIBLE);
			holder.readMoreLayout.setVisibility(View.VISIBLE);
			holder.bottomImageLayout.setVisibility(View.INVISIBLE);

			// Same rule as bindItem: the up button shows from index 3 onward. Index 2 keeps it
			// hidden.
			if (currentPosition > 2) {
				holder.upButton.setVisibility(View.VISIBLE);
			} else {
				holder.upButton.setVisibility(View.INVISIBLE);
			}

		}
	}

	public int getPendingPosition() {
		return pendingPosition;
	}

	/**
	 * The author/source line opens the story's source url through SourceAuthorClickListener.
	 */
	public void bindShareClick(DetailsViewHolder holder, int position) {
		holder.authorView
				.setOnClickListener(new SourceAuthorClickListener(position));

	}

	/**
	 * Handles on click operation of both the source of news and author.
	 */
	private class SourceAuthorClickListener implements View.OnClickListener {

		/**
		 * List index captured when the page is bound, not when it is clicked.
		 */
		int idx;

		public SourceAuthorClickListener(int index) {
			this.idx = index;
		}

		@Override
		public void onClick(View source) {

			activity.hideProgress();

			// bindCategory disables the author view when the story has no source url, so taps
			// reach this code only for stories that have one.
			if (UiHelper.checkInternetOrToast(context)) {
				String url;

				url = newsList.get(idx).getSourceUrl();

				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("WebviewUrl", url);
				intent.putExtra("WebviewTitle", "News");
				context.startActivity(intent);
				activity.overridePendingTransition(R.anim.fadein,
						R.anim.fadeout);
			}

		}
	}

	/**
	 * Both arguments are dimension resource ids, resolved to pixels and applied in px units.
	 */
	public void applyTextSizes(DetailsViewHolder holder, int heading, int description) {

		holder.headingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
				.getResources().getDimension(heading));
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
				.getResources().getDimension(description));

	}

	/**
	 * Count from the news manager for the adapter's languageId, the given category and the
	 * current-date value from CommonUtility.
	 */
	public int getNewsCountSince(int categoryId) {
		return activity.getNewsManager().getIsReadFalseNewsCount(languageId, categoryId,
				CommonUtility.onlyCurrentDateInLong());

	}

	/**
	 * Builds a request for one language and one category and at most 12 results. It is bounded by
	 * the stored minimum and maximum pub ids for that category and language, and is sent with no
	 * last-sync date or sequence id.
	 */
	public void syncNews(boolean showProgress) {

		CommonUtility.logMsg(TAG, "callSyncNews");

		NewsContentBeanInput newsSyncNewDataTask = new NewsContentBeanInput();

		newsSyncNewDataTask.setStatus(activity.getNewsStatus());
		newsSyncNewDataTask.setNewsId(new ArrayList<Integer>());

		List<Integer> langIds = new ArrayList<Integer>();

		langIds.add(activity.getLanguageId());

		newsSyncNewDataTask.setLanguageId(langIds);

		List<Integer> catIds = new ArrayList<Integer>();
		catIds.add(currentCategoryId);
		newsSyncNewDataTask.setCategoryId(catIds);
		newsSyncNewDataTask.setUserId(userId);
		newsSyncNewDataTask.setAuthToken(authToken);
		newsSyncNewDataTask.setLastSyncDate(null);
		newsSyncNewDataTask.setSequenceId(null);
		newsSyncNewDataTask.setIsAllSync(false);
		newsSyncNewDataTask.setMaxPubId(activity.getNewsManager().getNewsMaxPubId(
				currentCategoryId, activity.getLanguageId()));
		newsSyncNewDataTask.setMinPubId(activity.getNewsManager().getNewsMinPubId(
				currentCategoryId, activity.getLanguageId()));
		newsSyncNewDataTask.setMaxResult(12);

		// If either stored bound is 0, the request is flagged as a first sync. For example, min 0
		// and max 57 give true.
		if (newsSyncNewDataTask.getMinPubId() != 0
				&& newsSyncNewDataTask.getMaxPubId() != 0)
			newsSyncNewDataTask.setFirstSyncFlag(false);
		else
			newsSyncNewDataTask.setFirstSyncFlag(true);

		/******************* news download ****************/

		newsSyncNewDataTask.setAllnewsCategoryId(itemCategoryId);

		// Only the latest request is followed; the earlier task gets cancel(true).
		if (syncTask != null) {

			syncTask.cancel(true);

		}

		syncTask = new NewsSyncTask(showProgress);
		syncTask.execute(newsSyncNewDataTask);

	}


	public class NewsSyncTask extends AsyncTask<NewsContentBeanInput, Void, Integer> {

		boolean showProgress;

		public NewsSyncTask(boolean showProgress) {
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			if (showProgress) {
				UiHelper.makeToastWithGravity(context, activity.getString(R.string.upadatingLatestNews), Toast.LENGTH_SHORT, Gravity.BOTTOM);
			}
			CommonUtility.logMsg(TAG, "onPreExecute");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(NewsContentBeanInput... param) {
			int newsCount = 0;
			CommonUtility.logMsg(TAG, "doInBackground");

			try {
				NewsContentBeanInput newsSyncNewDataTask = param[0];
				List<ContentBean> syncNews = new ArrayList<ContentBean>();
				syncNews = activity
						.getNewsManager()
						.getNewsContentList(userId, newsSyncNewDataTask, authToken);

				if (syncNews.size() > 0) {

					newsCount = syncNews.size();
					activity.getNewsManager().saveNewsContent(syncNews, activity.getUserId());
					// This loop walks the adapter's existing newsList, not the freshly fetched
					// syncNews.
					for (ContentBean newContent : newsList) {

						syncedLocalIds.add(newContent.getNewsLocalID());

					}
					// The reloaded list is kept only in categoryContent; this method ignores the
					// return value.
					loadContentList(activity.getCategoryId());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return newsCount;

		}

		@Override
		protected void onPostExecute(Integer newsCount) {
			super.onPostExecute(newsCount);
			CommonUtility.logMsg(TAG, "onPostExecute" + newsCount);

			refreshNewCount();

			try {
				// paperImage is set by the first page built; a sync into an empty pager has none.
				if (paperImage != null)
					paperImage.clearAnimation();
				if (newsCount > 0) {
					activity.onNewsSynced();
				} else {
					activity.hideProgress();
					if (showProgress) {
						UiHelper.makeToastWithGravity(context, context.getResources().getString(R.string.no_more_news_available), Toast.LENGTH_SHORT, Gravity.BOTTOM);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Callers check newCountBadge for null first. A count of 3 shows "3 New ", and zero or less
	 * hides the badge.
	 */
	public void updateNewCountView() {
		if (newCount > 0) {
			newCountBadge.setVisibility(View.VISIBLE);
			newCountBadge.setText(newCount + " New ");
		} else {
			newCountBadge.setVisibility(View.GONE);
			newCountBadge.setText("");
		}

	}

	/**
	 * Marks newsList[index] read in the background.
	 */
	public void markAsRead(int index) {

		CommonUtility.logMsg(TAG, "isRead==>" + index);

		if (readTask != null) {

			readTask.cancel(true);

		}

		readTask = new ReadStatusTask();
		readTask.execute(index);

	}

	public class ReadStatusTask extends AsyncTask<Integer, Void, Void> {

		int position;
		boolean isChange;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Integer... param) {
			// Changes the shared list entry on the background thread. It writes to storage only
			// when the entry is not already marked read, so repeat calls for the same story skip
			// the update.
			position = param[0];

			try {
				isChange = false;

				if (newsList.get(position).getIsRead() != 1) {
					isChange = true;
					newsList.get(position).setIsRead(1);

					activity.getNewsManager().updateIsRead(
							newsList.get(position),
							activity.getUserId());

				}

				// Updates the adapter's languageId, which getNewsCountSince uses for the next
				// count.
				languageId = activity.getLanguageId();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The badge count is recomputed after the read flag is saved.
			refreshNewCount();
			if (position == position - 1)
				notifyDataSetChanged();
			super.onPostExecute(result);

		}
	}

	/**
	 * Text views that vary by page go into the holder. messageView, descriptionView and both count
	 * views are adapter fields and are replaced on each page build.
	 */
	public void findTextViews(View container, DetailsViewHolder holder) {

		holder.headingView = (TextView) container
				.findViewById(R.id.newsDetailsHeading);
		messageView = (TextView) container.findViewById(R.id.messageView);
		descriptionView = (TextView) container
				.findViewById(R.id.newsDetailsDescription);
		holder.categoryView = (TextView) container
				.findViewById(R.id.newsCategory);
		newsCountView = (TextView) container.findViewById(R.id.newsCount);
		newsCountTotalView = (TextView) container
				.findViewById(R.id.newsCountTotalSize);
		holder.dateView = (TextView) container
				.findViewById(R.id.newsPublishedTime);

		holder.authorView = (TextView) container.findViewById(R.id.authorName);

	}

	/**
	 * Fills the page from newsList[position]. Read titles follow the theme (white at night, black
	 * by day), and unread titles are holo purple.
	 */
	public void bindItem(DetailsViewHolder holder, int position) {

		CommonUtility.logMsg(TAG, "setValuesToFields");

        ContentBean entry = newsList.get(position);

        holder.headingView.setText(entry.getNewsTitle());

        if (entry.getIsRead() == 1) {
            if (UiHelper.isNightMode(context))
                holder.headingView.setTextColor(Color.WHITE);
            else
                holder.headingView.setTextColor(Color.BLACK);

        } else
            holder.headingView.setTextColor(activity.getResources().getColor(
                    android.R.color.holo_purple));

        descriptionText = entry.getNewsDescription();

        descriptionView.setText(descriptionText);

        bindCategory(holder, position);

        // Checks for the fifth-page sync while the page is being built.
        maybeSyncMore(position, entry);

        // Line spacing is 4sp while the header is visible. Otherwise it is 7sp, except for
        // language id 3, which keeps the spacing adjustForScreen set when the holder was built
        // (3sp on normal-size screens).
        if (activity.getHeaderView().getVisibility() == View.VISIBLE)
            descriptionView.setLineSpacing(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 4,
                    activity.getResources().getDisplayMetrics()), 1);
        else {
            if (activity.getLanguageId() != 3)
                descriptionView.setLineSpacing(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 7,
                        activity.getResources().getDisplayMetrics()), 1);
        }

		// The up button is gone on the first three pages (indices 0 to 2).
		if (position > 2)
			holder.upButton.setVisibility(View.VISIBLE);
		else
			holder.upButton.setVisibility(View.GONE);

        bindImageClick(holder.upButton);
        bindNewCountClick(position);
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	public List<ContentBean> getNewsList() {
		return newsList;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the inflated root view itself, so identity
		// comparison matches it.
		return view == ((RelativeLayout) object);
	}

	/**
	 * The branch is chosen by the adapter's currentCategoryId, while the default branch loads by
	 * the categoryId argument. Category 0 loads stories across all of the activity's all-news
	 * category ids.
	 */
	public List<ContentBean> loadContentList(int categoryId) {

		switch (currentCategoryId) {

		case 0:
			categoryContent = activity.getNewsManager().getAllNewsContentListFromDao(
					activity.getLanguageId(), activity.getAllNewsCategoryIds());

			break;

		default:
			categoryContent = activity.getCategoryNewsList(categoryId);


		}

		return categoryContent;
	}

	/**
	 * Binds the image, date, page indicator and author line. When the pager shows category 0, each
	 * story's own category name is looked up; otherwise the name passed to the constructor is
	 * used.
	 */
	public void bindCategory(DetailsViewHolder holder, int position) {

		bindImage(holder, position);
		bindDate(holder, position);
		bindPageIndicator(holder, position);
		bindSourceAndAuthor(holder, position);

		itemCategoryId = newsList.get(position).getCategoryId();
		if (currentCategoryId == 0) {
			categoryName = activity.getNewsManager()
					.getCategoryNameBasedOnId(itemCategoryId,
							activity.getLanguageId());

		}

		if (!CommonUtility.checkIfNull(categoryName)) {

			holder.categoryView.setText(categoryName.toUpperCase());

		} else {
			holder.categoryView.setVisibility(View.INVISIBLE);

		}

		if (!CommonUtility.checkIfNull(newsList.get(position).getSourceUrl())) {
			holder.authorView.setEnabled(true);
			holder.authorView.setTextColor(ContextCompat.getColor(context,R.color.blue_lt));
		} else {
			holder.authorView.setEnabled(false);
			holder.authorView.setTextColor(Color.GRAY);
		}

		// Cancels the notification whose id is one less than the pub id; pub id 42 cancels
		// notification 41.
		UiHelper.cancelNotification(activity,
				newsList.get(position).getPubId() - 1);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((VerticalViewPager) container).removeView((RelativeLayout) object);

	}

	/**
	 * Sets the description line spacing, then returns an offset by height band. Above 2000 it
	 * returns half. From 1001 to 2000 it returns half minus 70 when the header is GONE, or minus
	 * 90 otherwise. At 1000 or less it returns half minus 100. For example, 1920 with the header
	 * visible gives 870.
	 */
	public int adjustForScreen(int height) {
		if (activity.getLanguageId() == 3)
			descriptionView.setLineSpacing(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 3,
					activity.getResources().getDisplayMetrics()), 1);
		else
			descriptionView.setLineSpacing(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 7,
					activity.getResources().getDisplayMetrics()), 1);
		if (height > 2000)
			return height / 2;
		else if (height > 1000)
			return (activity.getHeaderView().getVisibility() == View.GONE) ? height / 2 - 70
					: height / 2 - 90;
		else
			return height / 2 - 100;

	}

	/**
	 * Joins the source and " / By " plus the author: source A and author B give "A / By B", and
	 * author alone gives " / By B". The click listener is bound only when the joined text passes
	 * checkIfNull; otherwise the line is hidden.
	 */
	public void bindSourceAndAuthor(DetailsViewHolder holder, int position) {

		String source = "", byType = "";
		if (!CommonUtility.checkIfNull(newsList.get(position).getSource())) {

			source = newsList.get(position).getSource();
		}
		if (!CommonUtility.checkIfNull(newsList.get(position).getAuthorName())) {

			byType = " / By " + newsList.get(position).getAuthorName();
		}
		if (!CommonUtility.checkIfNull(source + byType)) {
			bindShareClick(holder, position);
			holder.authorView.setText(source + byType);

		} else {
			holder.authorView.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Index 0 shows "1 of " followed by the total that the next line writes.
	 */
	public void bindPageIndicator(DetailsViewHolder holder, int position) {
		String page = (position + 1) + " of ";

		previousPosition = position - 1;
		newsCountView.setText(page);

		// With 10 stories, instantiateItem leaves visibleCount at 9, and this increment shows 10.
		newsCountTotalView.setText(String.valueOf(++visibleCount));

	}

	/**
	 * Shows a relative "days ago" text, or removes the date view when the story has no date
	 * string.
	 */
	public void bindDate(DetailsViewHolder holder, int position) {
		if (!CommonUtility.checkIfNull(newsList.get(position)
				.getLastModifiedDateStr())) {
			String date = CommonUtility.getNewsDaysAgo(newsList.get(position)
					.getLastModifiedDateStr());
			holder.dateView.setText(date);
		} else {
			holder.dateView.setVisibility(View.GONE);
		}
	}

	/**
	 * The share button stays hidden until Picasso reports a successful load, and stays hidden on
	 * error. Without a url, the default drawable is used and the button's visibility is not
	 * changed here.
	 */
	public void bindImage(DetailsViewHolder holder, int position) {
        String imageUrl = newsList.get(position).getImageUrl();

		if (!CommonUtility.checkIfNull(imageUrl)) {
			holder.shareButton.setVisibility(View.INVISIBLE);

			com.squareup.picasso.Picasso.with(activity).load(imageUrl)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.news_loading))
                    .error(ContextCompat.getDrawable(context, R.drawable.news_default))
                    .into(holder.imageView, new com.squareup.picasso.Callback() {

				@Override
				public void onSuccess() {
					holder.shareButton.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError() {
					holder.shareButton.setVisibility(View.INVISIBLE);
				}

			});

		} else {
			holder.imageView.setImageResource(R.drawable.news_default);
		}
	}

	/**
	 * Holds one page's views. The constructor runs the lookups before computeOffset, because
	 * adjustForScreen uses descriptionView.
	 */
	class DetailsViewHolder {

		TextView headingView;
		TextView categoryView;
		TextView dateView;
		TextView authorView;

		RelativeLayout readMoreLayout, descriptionLayout, innerLayout,
				headingLayout, scrollLayout, bottomImageLayout;

		ImageView imageView, upButton, logoView;
		Button shareButton;

		DetailsViewHolder(View container) {

			findTextViews(container, this);
			findLayouts(container, this);

			imageView = (ImageView) container
					.findViewById(R.id.newsDetailsImage);

			// Shared adapter field; NewsSyncTask stops its animation after a sync.
			paperImage = (ImageView) container.findViewById(R.id.newsPaper);
			upButton = (ImageView) container.findViewById(R.id.newsUp);
			logoView = (ImageView) container.findViewById(R.id.valvavanLogo);
			shareButton = (Button) container.findViewById(R.id.shareButton);

			int deviceDisplay = activity.getWindowManager().getDefaultDisplay()
					.getHeight();

			// The inner layout height comes from computeOffset, and the heading is always half the
			// display height.
			innerLayout.getLayoutParams().height = computeOffset(deviceDisplay);

			headingLayout.getLayoutParams().height = deviceDisplay / 2;

			// An empty newsList hides the main layout and shows messageView instead.
			if (newsList.size() > 0) {

				mainLayout.setVisibility(View.VISIBLE);
				messageView.setVisibility(View.GONE);

			} else {
				messageView.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = null;
		DetailsViewHolder holder = null;
		if (itemView == null) {
			// Reset before binding so the page indicator's increment yields the list size.
			visibleCount = newsList.size() - 1;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			itemView = inflater.inflate(R.layout.news_details_activity,
					container, false);
			holder = new DetailsViewHolder(itemView);
			itemView.setTag(holder);
		} else {

		}

		applyTextSizes(holder, R.dimen.newstxtHeading, R.dimen.newstxtSize);

		if (UiHelper.isNightMode(context)) {
			applyDarkTheme(holder);
        } else {
			applyLightTheme(holder);

		}

		bindItem(holder, position);

		bindDownloadClick(holder, position);

		((ViewPager) container).addView(itemView);
		// Replaces the holder tag with the string that shareScreen searches for.
		itemView.setTag("ScreenView" + position);

		// Refreshes the badge only when building the first page.
		if (position == 0 && newCountBadge != null) {
			updateNewCountView();
		}
		return itemView;
	}

}
