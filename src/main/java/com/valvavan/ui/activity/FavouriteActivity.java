/*
 * Lists the user's favourites for a city passed in the launching intent. onCreate wires the DAO
 * and services, reads the profile and the authCode preference used as the sync key, then starts a
 * FavouriteLoadTask with this activity. onResume starts another each time the activity comes to
 * the foreground. showEmptyMessage offers a sync action whose SyncTask calls syncFav in the
 * background, then dismisses its dialog and loads the list again.
 */
package com.valvavan.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.FavouriteLoadTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ws.CommonWebService;

public class FavouriteActivity extends Activity {
    ListView favouriteList;
    UserService userService;
    UserDao userDao;
    ValvavanDbHelper dbHelper;
    AppDao commonDao;
    CommonService commonService;
    UiHelper session;
    UserProfile userProfile;
    /**
     * Taken from the "cityName" intent extra; it is null when the launcher sets none and is passed
     * as is to syncFav.
     */
    String cityName;
    /**
     * The authCode preference, or null when it is absent.
     */
    String syncKey;
    /**
     * Created on the first sync and reused for later ones.
     */
    ProgressDialog progressDialog;
    TextView messageView;
    Context context = this;

    public void loadFavourites(){
        new FavouriteLoadTask(this).execute("");

    }

    /**
     * Shows a Snackbar on the first child of the content view. Duration 0 is Snackbar.LENGTH_LONG.
     * It has a red sync action that starts a SyncTask, and its message text is recoloured white.
     */
    public void showEmptyMessage(){
        /* Message Container */
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        Snackbar snackbar= Snackbar.make(viewGroup, getString(R.string.no_favourite), 0);
        snackbar.setAction(getString(R.string.sync), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SyncTask().execute();
            }
        });


        snackbar.setActionTextColor(ContextCompat.getColor(context,android.R.color.holo_red_light)).show();
        android.widget.TextView textView = (android.widget.TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

    }

    public void bindViews(){
        favouriteList = (ListView)findViewById(R.id.favouriteList);
        messageView = (TextView)findViewById(R.id.msgView);

    }

    /**
     * These getters return what initServices and bindViews set up, or null before those have run.
     */
    public ListView getFavouriteList(){
        return favouriteList;
    }

    void initServices(){
        dbHelper = new ValvavanDbHelper(context);
        commonDao = new AppDao(dbHelper);
        userDao = new UserDao(dbHelper);
        userDao.setWriter(commonDao);
        commonService = new CommonService();
        commonService.setCommonDao(new AppDao(dbHelper));
        commonService.setCommonWs(new CommonWebService());
        userService = new UserService();
        userService.setCommonService(commonService);
        userService.setUserDao(userDao);
        session = new UiHelper();
        userProfile = session.loadUserProfile(context);
        syncKey = session.getStringPrefInstance(context, "user_preference", "authCode", null);
        commonService.saveAppLog(UiHelper.createAppLogEntry(userProfile.getUserId(), "TAXITFAV"));
        Intent intent = getIntent();
        cityName = intent.getStringExtra("cityName");
    }

    /**
     * doInBackground and onPostExecute hand off to syncInBackground and onSyncDone.
     */
    public class SyncTask extends AsyncTask<Void,Void,Void> {

        protected Void syncInBackground(Void... voids) {
            // Failures are only printed, so onSyncDone still dismisses the dialog and reloads
            // whatever is stored.
            try {
                commonService.syncFav(userProfile.getUserId(), cityName, syncKey);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onSyncDone(Void v){
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            new FavouriteLoadTask(FavouriteActivity.this).execute("");
        }


        @Override
        protected void onPreExecute() {
            if(progressDialog == null){
                progressDialog = new ProgressDialog(FavouriteActivity.this);
            }
            progressDialog.setMessage(context.getString(R.string.processingRequest));
            progressDialog.setIndeterminate(true);
            // The dialog can be cancelled with the back button but not by touching outside it.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return syncInBackground(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSyncDone(aVoid);
        }

    }


    public CommonService getCommonService(){
        return commonService;
    }

    public UiHelper getSession(){
        return session;
    }

    public Context getAppContext(){
        return context;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public TextView getMessageView() {
        return messageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_favourite);
        initServices();
        bindViews();
        loadFavourites();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // On a fresh start this follows onCreate's own call, so two loads begin.
        loadFavourites();

    }
}
