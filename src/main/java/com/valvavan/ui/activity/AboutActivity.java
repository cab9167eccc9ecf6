/*
 * Shows an about screen with the app version and two links that open the terms of use and the
 * privacy policy in WebViewActivity. onCreate installs a crash handler and makes the window
 * fullscreen without a title. It then inflates the layout and records an "ABOUT" app-log entry for
 * the current user. Finally it finds the views, fills in the version text and attaches the link
 * listeners. The views are found in bindViews, so setting the version text and binding the
 * listeners must follow it.
 */
package com.valvavan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.services.CommonService;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CommonWebService;

public class AboutActivity extends Activity {
	TextView versionView, termsView, privacyView;
	Context context = this;
	LinearLayout privacyLayout;
	UiHelper utility = new UiHelper();
	String appVersion;
	CommonService commonService;

	/**
	 * One listener type serves both links: the click switches on the id of the captured view, so a
	 * view whose id matches neither link does nothing.
	 */
	private void bindClickListener(final TextView textView) {
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (textView.getId()) {
				case R.id.termsAndCondition:
					openTermsOfUse();
					break;
				case R.id.privacyPolicy:
					openPrivacyPolicy();
					break;
				}
			}
		});
	}

	private void initServices() {
		AppDao commonDao = new AppDao(new ValvavanDbHelper(context));
		commonService = new CommonService();
		commonService.setCommonDao(commonDao);
		commonService.setCommonWs(new CommonWebService());
		// The log entry needs the stored user profile, whose user id is paired with the screen
		// name "ABOUT".
		commonService.saveAppLog(UiHelper.createAppLogEntry(utility.loadUserProfile(context).getUserId(), "ABOUT"));
	}

	private void bindListeners() {
		bindClickListener(privacyView);
		bindClickListener(termsView);
	}

	void bindViews() {
		versionView = (TextView) findViewById(R.id.versionTv);
		privacyLayout = (LinearLayout) findViewById(R.id.valvaVanPrivacyLayout);
		privacyLayout.setVisibility(View.VISIBLE);
		versionView.setVisibility(View.VISIBLE);
		termsView = (TextView) findViewById(R.id.termsAndCondition);
		privacyView = (TextView) findViewById(R.id.privacyPolicy);
	}

	public void openTermsOfUse() {
		// Nothing opens when the connectivity check fails.
		if (UiHelper.checkInternetOrToast(context)) {
			try {
				Intent i = new Intent(AboutActivity.this, WebViewActivity.class);
				i.putExtra("WebviewUrl", ConstantUtility.TERMS_OF_USE_URL);
				i.putExtra("WebviewTitle", context.getString(R.string.valvavan_terms_of_use));
				startActivity(i);
				// Replaces the default activity transition with a fade, which is why it is called
				// right after startActivity.
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void openPrivacyPolicy() {
		if (UiHelper.checkInternetOrToast(context)) {
			try {
				Intent i = new Intent(AboutActivity.this, WebViewActivity.class);
				i.putExtra("WebviewUrl", ConstantUtility.PRIVACY_POLICY_URL);
				i.putExtra("WebviewTitle", context.getString(R.string.valvavan_privacy_policy));
				startActivity(i);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		// The title is removed before setContentView, because Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The splash layout is inflated here, and bindViews then makes its version text and
		// privacy block visible.
		setContentView(R.layout.activity_splash);
		initServices();
		bindViews();
		appVersion = UiHelper.getAppVersionName(context);
		versionView.setText(context.getString(R.string.version) + " - " + appVersion);
		bindListeners();
	}
}
